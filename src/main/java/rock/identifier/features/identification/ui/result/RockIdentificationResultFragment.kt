/*
 * Shows the result of a rock identification as pages in a ViewPager2 and switches between loading,
 * success, recognition-error and other-error layouts as the view model's state changes. The view
 * model is built from RockIdentificationArgs, read from the fragment arguments under the same key
 * that newInstance writes. setupViews has to install the pager adapter before the collectors in
 * setupData run, because the state collector casts that adapter and fills it with items.
 * setupListeners turns results from the error dialog, the collection picker and the subscription
 * screen into view-model calls. The divider shows only while the current page reports a positive
 * count.
 */
package rock.identifier.features.identification.ui.result

import adapter.Counted
import adapter.Sizable
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import app.navigation.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import app.capture.ui.ImageSource
import app.collections.items.CollectionItemFactory
import app.dialog2.ErrorMessage
import app.dialog.ErrorMessageResult
import app.dialog.ErrorMessageDialogFragment
import `in`.applyExitReenterTransitions
import extensions.makeSnackbar
import `in`.observeStatus
import identification.result.RockIdentificationArgs
import identification.RockIdentificationKeys
import java.util.UUID
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import results.BuySubscriptionResult
import app.collections.RockCollectionSelectionKey
import app.transform.getInsetsFrom
import results.CaptureMode
import results.CaptureRockSource
import results.RockCollectionSelectionResult
import rock.identifier.features.identification.ui.databinding.FragmentRockIdentificationResultBinding
import rock.identifier.stone.gem.crystal.mineral.R
import settings.ui.HapticsHost
import settings.ui.SettingsViewModel
import views.recyclerView

class RockIdentificationResultFragment :
    BaseFragment<IdentificationResultViewModel>(R.layout.fragment_rock_identification_result),
    HapticsHost, Sizable, KoinComponent {

    /**
     * The typed getParcelable overload exists only from API 33, so older devices use the untyped
     * call. Both read the key that newInstance writes, and the result is handed to the view
     * model's factory as its only parameter.
     */
    override val viewModel: IdentificationResultViewModel by viewModel {
        val bundle = requireArguments()
        parametersOf(
            if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable("RockIdentificationArgs", RockIdentificationArgs::class.java)
            } else {
                bundle.getParcelable<RockIdentificationArgs>("RockIdentificationArgs")
            }
        )
    }
    override val settingsViewModel: SettingsViewModel by viewModel()
    /**
     * Resolved through Koin and passed only to the pager adapter, which uses it to build its
     * pages.
     */
    private val collectionItemFactory: CollectionItemFactory by inject()

    /**
     * Binds to requireView(), so it may only be read while the fragment's view exists.
     */
    val binding by viewBinding { fragment: RockIdentificationResultFragment ->
        FragmentRockIdentificationResultBinding.bind(fragment.requireView())
    }

    override fun setupData() {
        super.setupData()

        val lifecycleOwner = viewLifecycleOwner
        // The coroutine is tied to the view lifecycle and is cancelled when the view is destroyed.
        // repeatOnLifecycle stops the three collectors below STARTED and starts them again on the
        // next start.
        lifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.state.collect { state ->
                        with(binding) {
                            when {
                                // In each branch every one of the four views gets a visibility, so
                                // no view keeps a stale state from an earlier emission.
                                state == ResultState.Loading -> {
                                    titleBarView.setTitle(null as String?)
                                    viewPager.isVisible = false
                                    dotsIndicator.isVisible = false
                                    progressIndicator.root.isVisible = true
                                    errorLayout.root.isVisible = false
                                }

                                state is ResultState.Success -> {
                                    viewPager.isVisible = true
                                    dotsIndicator.isVisible = true
                                    progressIndicator.root.isVisible = false
                                    errorLayout.root.isVisible = false
                                    (viewPager.adapter as ResultPagerAdapter).items =
                                        state.data.orEmpty()
                                }

                                // Here even the error layout stays hidden, because the message is
                                // shown in a dialog instead.
                                state is ResultState.ResultError.OtherError -> {
                                    viewPager.isVisible = false
                                    dotsIndicator.isVisible = false
                                    progressIndicator.root.isVisible = false
                                    errorLayout.root.isVisible = false

                                    // The tag check stops a second dialog from stacking when the
                                    // same error is emitted again, for example when collection
                                    // restarts after the fragment comes back to STARTED.
                                    if (parentFragmentManager.findFragmentByTag("ErrorDialogFragment") == null) {
                                        val manager = parentFragmentManager
                                        val dialog = ErrorMessageDialogFragment()
                                        // The error travels as its enum name. The dialog cannot be
                                        // cancelled, so the user leaves it only by confirming,
                                        // which setupListeners turns into a retake.
                                        dialog.arguments = bundleOf(
                                            "ErrorMessage" to ErrorMessage.fromThrowable(
                                                state.throwable
                                            ).name,
                                            "ErrorMessageCancelable" to false
                                        )
                                        dialog.show(manager, "ErrorDialogFragment")
                                    }
                                }

                                state is ResultState.ResultError.RecognizeError -> {
                                    viewPager.isVisible = false
                                    dotsIndicator.isVisible = false
                                    progressIndicator.root.isVisible = false

                                    with(errorLayout) {
                                        root.isVisible = true
                                        // Image, title and subtitle are resource ids carried by
                                        // the recognition error.
                                        errorImage.setImageResource(state.error.image)
                                        errorTitle.setText(state.error.title)
                                        errorDescription.setText(state.error.subtitle)
                                    }
                                }
                            }

                            // Every state except Loading puts back the title that the Loading
                            // branch cleared and closes any open "AlertMessageDialog".
                            if (state != ResultState.Loading) {
                                titleBarView.setTitle(R.string.identification_result_title)
                                (parentFragmentManager.findFragmentByTag("AlertMessageDialog") as? DialogFragment)
                                    ?.dismiss()
                            }
                        }
                    }
                }

                launch {
                    viewModel.isBottomPanelVisible.collect {
                        binding.bottomPanel.isVisible = it
                    }
                }

                launch {
                    // Nulls are skipped, and the queue is cleared after each message so the same
                    // snackbar is not shown again when collection restarts.
                    viewModel.eventQueue.messageFlow.filterNotNull().collect {
                        makeSnackbar(it, binding.bottomPanel).show()
                        viewModel.eventQueue.clear()
                    }
                }
            }
        }
    }

    /**
     * Does nothing here, because all observation happens in setupData.
     */
    override fun setupViewModel() = Unit

    /**
     * The theme id is ignored and only the exit and reenter transitions are applied.
     */
    override fun setTheme(themeId: Int) {
        applyExitReenterTransitions()
    }

    override fun setupListeners() {
        with(viewModel) {
            with(parentFragmentManager) {
                // A confirmed error dialog sends the user back to capture with the camera-error
                // source.
                observeStatus(ErrorMessageResult.CONFIRMED) {
                    navigateToCaptureRock(CaptureRockSource.RETAKE_CAMERA_ERROR)
                }

                val collectionResultKey = RockCollectionSelectionKey.KEY
                // The listener is bound to this fragment's lifecycle. The payload is nested as a
                // bundle named "key_data_bundle" inside the result bundle under the same name. A
                // missing inner bundle or an unknown status is ignored, and a payload of any other
                // type throws.
                setFragmentResultListener(
                    collectionResultKey.requestKey, this@RockIdentificationResultFragment
                ) { _, bundle ->
                    when (bundle.getString("key_status")) {
                        "result_ok" -> {
                            val data = bundle.getBundle("key_data_bundle")
                            if (data != null) {
                                when (val parcelable = data.get("key_data_bundle")) {
                                    is RockCollectionSelectionResult -> viewModelScope.launch {
                                        rockCollectionSelected(parcelable.collectionLocalId)
                                    }

                                    else -> throw IllegalAccessException(
                                        "Wrong data type! ${collectionResultKey.requestKey} $parcelable"
                                    )
                                }
                            }
                        }

                        "result_cancel" -> Unit
                    }
                }

                // A cancel status from the identification keys is handled like a press on back.
                observeStatus(RockIdentificationKeys.statusKey) {
                    if (it == "result_cancel") {
                        handleBack()
                    }
                }

                // dynamicSubscriptionNavigation and args are read from the view model through the
                // outer with(viewModel).
                val limitResultKey = dynamicSubscriptionNavigation.resultKey
                setFragmentResultListener(
                    limitResultKey.requestKey, this@RockIdentificationResultFragment
                ) { _, bundle ->
                    when (bundle.getString("key_status")) {
                        "result_ok" -> {
                            val data = bundle.getBundle("key_data_bundle")
                            if (data != null) {
                                when (val parcelable = data.get("key_data_bundle")) {
                                    is BuySubscriptionResult -> {
                                        val data = args
                                        // All three must hold. For example, a purchase from the
                                        // collection-limit screen with collectionLocalIdToAdd null
                                        // does nothing.
                                        if (parcelable.source == CaptureMode.ADD_ROCK_TO_COLLECTION_LIMIT
                                            && parcelable.isSubscriptionPurchased
                                            && data.collectionLocalIdToAdd != null
                                        ) {
                                            viewModelScope.launch {
                                                buySubscriptionResult()
                                            }
                                        }
                                    }

                                    else -> throw IllegalAccessException(
                                        "Wrong data type! ${limitResultKey.requestKey} $parcelable"
                                    )
                                }
                            }
                        }

                        "result_cancel" -> Unit
                    }
                }
            }
        }
    }

    /**
     * Pages report their size with their index, and only the current page's report changes the
     * divider. For instance, index 2 reporting while page 0 is shown is ignored.
     */
    override fun onResize(height: Int, index: Int) {
        if (index == binding.viewPager.currentItem) {
            binding.divider.isVisible = height > 0
        }
    }

    override fun bindViews() {
        with(binding) {
            // Keep the bottom panel and the error layout above the system bars
            ViewCompat.setOnApplyWindowInsetsListener(root) { view, windowInsets ->
                val insets = view.getInsetsFrom(windowInsets)
                bottomPanel.updatePadding(bottom = insets.bottom)
                errorLayout.root.updatePadding(bottom = insets.bottom)
                // The insets are returned unconsumed, so child views still receive them.
                windowInsets
            }
        }
    }

    override fun setupViews() {
        // Installs the insets listener before the rest of the view setup.
        bindViews()
        with(binding) {
            titleBarView.setOnBackClickListener(this@RockIdentificationResultFragment::handleBack)
            progressIndicator.root.apply {
                isClickable = false
                isFocusable = false
            }
            with(viewPager) {
                // Keeps up to five pages on each side of the current one alive, so their fragments
                // can still be found by tag.
                offscreenPageLimit = 5
                recyclerView.overScrollMode = View.OVER_SCROLL_NEVER

                // The adapter is seeded with any success data already in the state, so a recreated
                // view shows its results before the first emission arrives.
                adapter = ResultPagerAdapter(
                    childFragmentManager,
                    viewLifecycleOwner.lifecycle,
                    (viewModel.state.value as? ResultState.Success)?.data.orEmpty(),
                    collectionItemFactory
                )
            }

            // Attached after the adapter is set, so the indicator sees the pages.
            dotsIndicator.setViewPager2(viewPager)

            viewPager.registerOnPageChangeCallback(object :
                ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    viewModel.currentPageState.update { position }
                    // Looks the page up by "f" followed by its item id, the tag ViewPager2's
                    // FragmentStateAdapter gives its page fragments.
                    val pageFragment = childFragmentManager.findFragmentByTag(
                        "f${viewPager.adapter?.getItemId(position)}"
                    )

                    // A page that is not found or is not Counted counts as 0, which hides
                    // the divider.
                    val height = (pageFragment as? Counted)
                        ?.getCount() ?: 0

                    divider.isVisible = height > 0
                }
            })
            // The callback is registered first, so moving back to the saved page here reaches it.
            // The jump is made without animation.
            viewPager.setCurrentItem(viewModel.currentPageState.value, false)
            retakeCameraBtn.setOnClickListener { viewModel.retake() }
            addToCollectionBtn.setOnClickListener { viewModel.addRockToCollection() }
            errorLayout.retakeBtn.setOnClickListener { viewModel.retake() }
        }
    }

    companion object {
        /**
         * Returns only the arguments bundle, not a fragment. The fifth field of
         * RockIdentificationArgs is always null here.
         */
        fun newInstance(
            croppedImagePath: String,
            originalImagePath: String,
            source: ImageSource,
            collectionLocalIdToAdd: UUID?
        ): Bundle {
            return bundleOf(
                "RockIdentificationArgs" to RockIdentificationArgs(
                    croppedImagePath,
                    originalImagePath,
                    source,
                    collectionLocalIdToAdd,
                    null
                )
            )
        }
    }
}
