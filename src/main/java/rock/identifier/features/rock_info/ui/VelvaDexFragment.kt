/*
 * Shows one rock's details: a header image with a collapsing toolbar, a list of profile items and
 * an add-to-collection panel. Koin builds the view model from the VelvaDexArgs parcelable that
 * newInstance puts into the arguments. While the view is at least STARTED, three coroutines
 * collect the content state, the list elements and pending snackbar messages. Fragment results
 * from the collection picker, the subscription screen and the error dialog go back into the view
 * model. Window insets move the header views, and an app bar offset listener drives the list
 * background and the divider; onDestroyView unregisters that listener and detaches the adapter.
 */
package rock.identifier.features.rock_info.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.divider.MaterialDivider
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import rock.identifier.features.rock_info.ui.databinding.FragmentRockInfoBinding
import rock.identifier.stone.gem.crystal.mineral.R
import java.util.UUID
import kotlin.math.roundToInt
import app.navigation.BaseFragment
import app.dialog.ErrorMessageResult
import app.dialog.ErrorMessageDialogFragment
import app.dialog2.ErrorMessage
import app.transform.setupNavigation
import app.transform.bindImage
import app.transform.getInsetsFrom
import app.transform.setMargins
import app.ui.appbar.AppBarOffsetListener
import app.ui.appbar.getCollapsedHeight
import `in`.applyEnterReturnTransitions
import `in`.applyExitReenterTransitions
import `in`.dpToPx
import extensions.makeSnackbar
import `in`.observeStatus
import app.velvadex.onAddToCollectionClicked
import app.velvadex.onBuySubscriptionResult
import app.velvadex.onRockCollectionSelected
import app.velvadex.onSubscriptionBannerClicked
import app.velvadex.ImagePlaceholderSetter
import app.velvadex.VelvaDexArgs
import results.BuySubscriptionResult
import app.collections.RockCollectionSelectionKey
import ui.binding.ProgressBarBinding
import results.CaptureMode
import results.RockCollectionSelectionResult
import results.RockKind
import cyvavex.CyvaVexAdapter
import settings.ui.HapticsHost
import settings.ui.SettingsViewModel
import ui.theme.createBackgroundShape
import adapter.AdapterStateHolder

class VelvaDexFragment :
    BaseFragment<VelvaDexViewModel>(R.layout.fragment_rock_info),
    HapticsHost {

    /**
     * Reads the parcelable under "VelvaDexArgs", the key newInstance writes. API 33 and up use the
     * typed overload; older releases use the deprecated one. The `!!` throws if the arguments lack
     * that entry. The args are then handed to the Koin definition through parametersOf.
     */
    override val viewModel: VelvaDexViewModel by viewModel {
        val arguments = requireArguments()
        val args = if (Build.VERSION.SDK_INT >= 33) {
            arguments.getParcelable("VelvaDexArgs", VelvaDexArgs::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments.getParcelable<VelvaDexArgs>("VelvaDexArgs")
        }
        parametersOf(args!!)
    }

    override val settingsViewModel: SettingsViewModel by viewModel()

    /**
     * The delegate's binder is bindVelvaDex. It checks that each required child exists before the
     * generated binding is made.
     */
    private val binding by viewBinding { fragment: Fragment -> bindVelvaDex(fragment) }

    // Kept so the listener can be removed when the view is destroyed
    private var scrollListener: AppBarOffsetListener? = null

    /**
     * The holder builds the CyvaVexAdapter from this lambda and passes in `states`. Each handler
     * receives this fragment. saveState, restoreState and getAdapter all go through this same
     * holder.
     */
    private val adapter = AdapterStateHolder { states ->
        CyvaVexAdapter(
            states,
            ColorUiBindHandler(this),
            ImagesChangedHandler(this),
            { viewModel.onSubscriptionBannerClicked() },
            InfoItemHandler(this),
            InfoRowHandler(this),
            InfoCardHandler(this),
            InfoSectionHandler(this),
            InfoTileHandler(this),
            InfoBadgeHandler(this),
            SimilarRockClickHandler(this),
            VideoClickHandler(this),
            WikiUrlClickHandler(this)
        )
    }

    /**
     * Setting the adapter to null makes the RecyclerView unregister from it. The adapter lives in
     * a fragment field and outlives the view, so without this it would keep the destroyed view
     * reachable.
     */
    override fun onDestroyView() {
        binding.recyclerView.adapter = null

        // setupViews registers a new listener for each created view. Clearing the field means only
        // the current view's listener is tracked.
        scrollListener?.let { listener ->
            binding.appBarLayout.removeOnOffsetChangedListener(listener)
            scrollListener = null
        }

        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // `view` is null if state is saved after the view is gone. In that case the holder gets a
        // null RecyclerView.
        val recycler = view?.findViewById<RecyclerView>(R.id.recyclerView)
        adapter.saveState(outState, recycler)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // savedInstanceState is null on first creation, and that null goes straight to the holder.
        adapter.restoreState(savedInstanceState)
    }

    override fun setupData() {
        super.setupData()

        // repeatOnLifecycle cancels all three child collectors on STOP and launches them again on
        // START. Each restart re-collects the current state, so the Error branch can run more than
        // once for the same error.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {

                // Content flow (header + status)
                launch {
                    viewModel.contentState.collect { state ->
                        when (state) {
                            // While loading, the image, panel and list are hidden and the button
                            // is disabled. Only the progress overlay is shown.
                            VelvaDexState2.Loading -> {
                                binding.apply {
                                    progressIndicator.root.isVisible = true
                                    rockImage.isVisible = false
                                    bottomPanel.isVisible = false
                                    recyclerView.isVisible = false
                                    addToCollectionBtn.isEnabled = false
                                }
                            }

                            is VelvaDexState2.Content -> {
                                binding.apply {
                                    progressIndicator.root.isGone = true
                                    rockImage.isVisible = true
                                    // The bottom panel appears only when the screen was opened for
                                    // a rock not already in a collection (rockInCollectionLocalId
                                    // is null). setupViews applies the same rule.
                                    bottomPanel.isVisible = viewModel.args.rockInCollectionLocalId == null
                                    recyclerView.isVisible = true
                                    addToCollectionBtn.isEnabled = true
                                    collapsingToolbarLayout.title = state.velvaDex.name
                                    // The toolbar title and the header image both come from the
                                    // same Content state. ImagePlaceholderSetter supplies the
                                    // placeholder.
                                    rockImage.bindImage(state.rockImage, ImagePlaceholderSetter)
                                }
                            }

                            is VelvaDexState2.Error -> {
                                binding.apply {
                                    progressIndicator.root.isGone = true
                                    rockImage.isGone = true
                                    // The panel follows the same collection rule even on error.
                                    // The button stays disabled, so the panel cannot start an add.
                                    bottomPanel.isVisible = viewModel.args.rockInCollectionLocalId == null
                                    recyclerView.isGone = true
                                    addToCollectionBtn.isEnabled = false
                                    // The tag check keeps a restarted collector from stacking a
                                    // second error dialog. The dialog is not cancelable; its
                                    // result comes back through ErrorMessageResult.CONFIRMED, which
                                    // navigates back.
                                    if (parentFragmentManager.findFragmentByTag("ErrorDialogFragment") == null) {
                                        val errorDialog = ErrorMessageDialogFragment()
                                        // The dialog gets the ErrorMessage enum name mapped from
                                        // the throwable, not the throwable itself, and is marked
                                        // non-cancelable.
                                        errorDialog.arguments = bundleOf(
                                            "ErrorMessage" to ErrorMessage.fromThrowable(state.error).name,
                                            "ErrorMessageCancelable" to false
                                        )
                                        errorDialog.show(parentFragmentManager, "ErrorDialogFragment")
                                    }
                                }
                            }
                        }
                    }
                }

                // List items flow (adapter)
                launch {
                    // Each emission replaces the adapter's list with profileItems. The adapter
                    // comes from the holder, the same instance attached in setupViews.
                    viewModel.elements.collect { elements ->
                        adapter.getAdapter().submitList(
                            elements.profileItems
                        )
                    }
                }

                // Snackbar messages, cleared once shown
                launch {
                    // filterNotNull skips null messages. Each message is shown first, and
                    // pendingEvents.clear() is called afterwards in the same block.
                    viewModel.pendingEvents.messageFlow.filterNotNull().collect { message ->
                        makeSnackbar(message, binding.bottomPanel).show()
                        viewModel.pendingEvents.clear()
                    }
                }
            }
        }
    }

    override fun setupViewModel() {
        // Only the enter and return transitions are applied here; no view model work happens in
        // this method.
        applyEnterReturnTransitions()
    }

    override fun setTheme(action: Int) {
        // The `action` value is ignored. The method only applies the exit and reenter transitions.
        applyExitReenterTransitions()
    }

    override fun setupListeners() {
        // The error dialog's confirmation is the only way out of the Error state, and it leaves
        // the screen.
        observeStatus(ErrorMessageResult.CONFIRMED) {
            viewModel.goBack()
        }

        // The listener is scoped to this fragment's lifecycle on parentFragmentManager.
        // "key_status" holds "result_ok" or "result_cancel", and any other status is ignored. On
        // success the payload sits inside a nested bundle, under the same "key_data_bundle" key.
        parentFragmentManager.setFragmentResultListener(RockCollectionSelectionKey.KEY.requestKey, this) { _, bundle ->
            when (bundle.getString("key_status")) {
                "result_ok" -> {
                    val dataBundle = bundle.getBundle("key_data_bundle")
                    // A missing nested bundle is silently ignored. A value of any type other than
                    // RockCollectionSelectionResult throws, naming the request key and the value.
                    if (dataBundle != null) {
                        @Suppress("DEPRECATION")
                        val result = dataBundle.get("key_data_bundle")
                        if (result !is RockCollectionSelectionResult) {
                            throw IllegalAccessException("Wrong data type! ${RockCollectionSelectionKey.KEY.requestKey} $result")
                        }
                        viewModel.onRockCollectionSelected(result.collectionLocalId)
                    }
                }

                "result_cancel" -> Unit
            }
        }

        // The request key comes from the view model's subscription navigation factory, so the
        // listener matches whatever key that screen reports under.
        val subscription = viewModel.navigationToDynamicSubscriptionFactory.resultKey
        parentFragmentManager.setFragmentResultListener(subscription.requestKey, this) { _, bundle ->
            when (bundle.getString("key_status")) {
                "result_ok" -> {
                    val dataBundle = bundle.getBundle("key_data_bundle")
                    if (dataBundle != null) {
                        @Suppress("DEPRECATION")
                        val result = dataBundle.get("key_data_bundle")
                        if (result !is BuySubscriptionResult) {
                            throw IllegalAccessException("Wrong data type! ${subscription.requestKey} $result")
                        }
                        // The view model is notified only if three things hold: the purchase
                        // started from ADD_ROCK_TO_COLLECTION_LIMIT, it succeeded, and the screen
                        // was opened with a target collection. For example, a successful purchase
                        // from another CaptureMode, or one with no collectionLocalIdToAdd, does
                        // nothing.
                        if (result.source == CaptureMode.ADD_ROCK_TO_COLLECTION_LIMIT &&
                            result.isSubscriptionPurchased &&
                            viewModel.args.collectionLocalIdToAdd != null
                        ) {
                            viewModel.onBuySubscriptionResult()
                        }
                    }
                }

                "result_cancel" -> Unit
            }
        }
    }

    override fun bindViews() {
        with(binding) {
            // The listener sizes the header from the system bar insets. For example, if 240.dpToPx
            // rounds to 660 and the top inset is 63, rockImage becomes 723 px tall and the back
            // button card is pushed down by 63 plus 12 dp. The insets are returned unconsumed, so
            // child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(root) { view, windowInsets ->
                val systemBars = view.getInsetsFrom(windowInsets)
                val statusBarHeight = systemBars.top
                val bottomNavHeight = systemBars.bottom

                expandedToolbarSpace.setMargins(top = statusBarHeight)
                rockImage.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    height = 240.dpToPx.roundToInt() + statusBarHeight
                }
                toolbar.setMargins(top = statusBarHeight)
                bottomPanel.setPadding(
                    bottomPanel.paddingLeft, bottomPanel.paddingTop,
                    bottomPanel.paddingRight, bottomNavHeight
                )
                backArrowBgCard.setMargins(top = 12.dpToPx.roundToInt() + statusBarHeight)
                // When the rock is already in a collection the bottom panel is hidden. The list
                // then takes the bottom inset as padding instead, so its last items clear the
                // navigation bar.
                if (viewModel.args.rockInCollectionLocalId != null) {
                    recyclerView.setPadding(
                        recyclerView.paddingLeft, recyclerView.paddingTop,
                        recyclerView.paddingRight, bottomNavHeight
                    )
                }
                windowInsets
            }
        }
    }

    override fun setupViews() {
        // The insets listener is installed before the rest of the view setup.
        bindViews()

        // --- Toolbar & Progress ---
        binding.toolbar.setupNavigation(this) { handleBack() }
        // The overlay neither takes clicks nor takes focus, so it does not capture touches or
        // focus while shown.
        binding.progressIndicator.root.apply {
            isClickable = false
            isFocusable = false
        }

        // --- RecyclerView Background ---
        val backgroundDrawable = createBackgroundShape(requireContext())
        binding.recyclerView.background = backgroundDrawable

        val appBarLayout = binding.appBarLayout
        // The collapsed height becomes the scrim trigger. The listener below is built from that
        // same value, so the scrim and the divider switch at the same offset.
        val collapsedHeight = appBarLayout.getCollapsedHeight()
        binding.collapsingToolbarLayout.scrimVisibleHeightTrigger = collapsedHeight

        val newScrollListener = object : AppBarOffsetListener(binding.collapsingToolbarLayout.scrimVisibleHeightTrigger) {
            // This flag is per listener instance. The first collapse report after each view
            // creation therefore sets the divider alpha directly instead of animating it.
            private var isInitialLayout = true

            override fun updateOffset(progress: Float) {
                // The background interpolation is the inverse of the progress: progress 0 gives 1,
                // and progress 1 gives 0.
                backgroundDrawable.interpolation = 1f - progress
            }

            override fun onCollapsedChanged(isCollapsed: Boolean) {
                with(binding) {
                    if (isInitialLayout) {
                        // Instant update without animation on first call
                        divider.alpha = if (isCollapsed) 1f else 0f
                        isInitialLayout = false
                    } else {
                        // Animated update while scrolling
                        divider.animate().alpha(if (isCollapsed) 1f else 0f)
                            .setDuration(300L)
                            .start()
                    }
                }
            }
        }

        appBarLayout.addOnOffsetChangedListener(newScrollListener)
        scrollListener = newScrollListener

        // Tapping the expanded header plays haptic feedback and opens the image gallery.
        binding.expandedToolbarSpace.setOnClickListener {
            performHaptic(it)
            viewModel.showImagesGalleryAction()
        }

        // The same adapter instance is reattached to every new view, so its list survives view
        // recreation.
        binding.recyclerView.adapter = adapter.getAdapter()

        // Hides the panel up front by the same rule the content state uses, before any state
        // arrives.
        binding.bottomPanel.isGone = viewModel.args.rockInCollectionLocalId != null
        binding.addToCollectionBtn.setOnClickListener {
            performHaptic(it)
            viewModel.onAddToCollectionClicked()
        }
    }

    companion object {
        /**
         * Returns the arguments Bundle, not a fragment. The "VelvaDexArgs" key here must match the
         * one the view model delegate reads.
         */
        fun newInstance(
            rockServerObjectId: String,
            rockInCollectionLocalId: UUID?,
            collectionLocalIdToAdd: UUID?,
            source: RockKind
        ): Bundle {
            val args = VelvaDexArgs(
                rockServerObjectId,
                rockInCollectionLocalId,
                collectionLocalIdToAdd,
                source
            )
            return bundleOf("VelvaDexArgs" to args)
        }
    }
}

/**
 * Checks each required child in turn, so the first absent one names its resource in a
 * NullPointerException. The binding actually returned comes from FragmentRockInfoBinding.bind on
 * the whole view.
 */
private fun bindVelvaDex(fragment: Fragment): FragmentRockInfoBinding {
    // requireView throws if the fragment has no view yet, or no longer has one.
    val view = fragment.requireView()

    // Fails with the resource name of the first missing view
    fun <T : View> requireChild(id: Int): T =
        ViewBindings.findChildViewById<T>(view, id)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(id))
            )

    val addToCollectionBtn = requireChild<MaterialButton>(R.id.addToCollectionBtn)
    val appBarLayout = requireChild<AppBarLayout>(R.id.appBarLayout)
    val backArrowBgCard = requireChild<MaterialCardView>(R.id.backArrowBgCard)
    val bottomPanel = requireChild<FrameLayout>(R.id.bottomPanel)
    val collapsingToolbarLayout = requireChild<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout)
    requireChild<CoordinatorLayout>(R.id.coordinatorLayout)
    val divider = requireChild<MaterialDivider>(R.id.divider)
    val expandedToolbarSpace = requireChild<FrameLayout>(R.id.expandedToolbarSpace)
    requireChild<View>(R.id.expandedToolbarView)
    // progressIndicator is an included layout, so its root view is wrapped in ProgressBarBinding.
    val progressIndicator = ProgressBarBinding.bind(requireChild<View>(R.id.progressIndicator))
    val recyclerView = requireChild<RecyclerView>(R.id.recyclerView)
    val rockImage = requireChild<AppCompatImageView>(R.id.rockImage)
    val toolbar = requireChild<Toolbar>(R.id.toolbar)

    return FragmentRockInfoBinding.bind(view)
}
