/*
 * Shows one rock collection: a header card with preview images and a rock count, a swipeable list
 * of the rocks, an add button and an options menu that can switch the screen into a selection mode
 * for moving rocks. The view model's uiState is collected while the view is STARTED and drives the
 * menu, the titles, the card and the adapter. Its side effects stream turns remove and move
 * messages into undo snackbars. Results from dialogs and bottom sheets come back through fragment
 * result listeners keyed by ResultKey and are forwarded to the view model. The snackbar and app
 * bar listener fields are shared between callbacks and are released in onDestroyView.
 */
package rock.identifier.features.collections.ui.collection

import rockoptions.AddRockRequest
import rockoptions.AddRockOption
import collection.analytics.CollectionAnalytics
import android.os.Build
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import app.ui.appbar.AppBarOffsetListener
import app.ui.appbar.getCollapsedHeight
import app.navigation.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import collection.DeleteCollectionDialog
import collection.DeleteRockCollectionWarningDestination
import collection.UndoRockDeleteCallback
import collection.UndoRocksMoveCallback
import collection.name.listeners.CollectionNameResult
import collection.RockRemovedFromCollectionMessage
import collection.RocksMovedMessage
import collectionoptions.RockCollectionOption
import collectionoptions.RockCollectionOptionsRequest
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.transition.MaterialContainerTransform
import app.dialog2.NavCommand.NavAction
import app.dialog2.ResultKey
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import menu.OptionsMenuProvider
import app.collections.RockCollectionSelectionKey
import results.CaptureRockSource
import results.CaptureMode
import results.ActionSource
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import adapter.FabScrollListener
import adapter.TopItemInsertObserver
import adapter.lazyAdapter
import rock.identifier.core.ui.view.subs.FloatingSubscriptionBanner
import app.collection.adapter.RockInCollectionAdapter as RocksInCollectionAdapter
import rock.identifier.features.collections.ui.collection.RockCollectionItemState as RockInCollectionUi
import rock.identifier.features.collections.ui.databinding.FragmentRockCollectionBinding
import rock.identifier.features.collections.ui.view.CollectionCardView
import rock.identifier.stone.gem.crystal.mineral.R
import jalratec.RockCollection
import settings.ui.HapticsHost
import settings.ui.SettingsViewModel
import ui.theme.createBackgroundShape
import app.ui.visibility.FloatingSubscriptionBannerBehaviour
import app.ui.visibility.FloatingSubscriptionBannerWidgetViewModel
import `in`.applyExitReenterTransitions
import `in`.resolve
import `in`.dpToPx as dp
import extensions.makeSnackbar
import `in`.observeOk
import app.transform.setupNavigation
import views.systemBarsInsets
import views.updateMargin
import kotlin.math.roundToInt

/**
 * A result bundle holds a status string under KEY_STATUS and, for RESULT_OK, a nested bundle
 * stored under KEY_DATA_BUNDLE whose payload sits under that same key again; setResultListener
 * reads exactly this layout.
 */
private const val KEY_STATUS = "key_status"
private const val RESULT_OK = "result_ok"
private const val RESULT_CANCEL = "result_cancel"
private const val KEY_DATA_BUNDLE = "key_data_bundle"

class RockCollectionFragment : BaseFragment<RockCollectionViewModel>(R.layout.fragment_rock_collection),
    HapticsHost, FloatingSubscriptionBannerBehaviour {

    /**
     * Read once from the "RockCollectionArgs" argument, using the typed getParcelable on API 33
     * and up and the deprecated one below; requireNotNull throws if the argument is missing. NONE
     * means there is no locking, so the first read must come from a single thread.
     */
    private val args: RockCollectionArgs by lazy(LazyThreadSafetyMode.NONE) {
        val bundle = requireArguments()
        val parcelable: RockCollectionArgs? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable("RockCollectionArgs", RockCollectionArgs::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<RockCollectionArgs>("RockCollectionArgs")
        }
        requireNotNull(parcelable)
    }

    /**
     * The view model is built with args as a Koin parameter, so arguments must already be set when
     * viewModel is first touched.
     */
    override val viewModel: RockCollectionViewModel by viewModel { parametersOf(args) }
    override val settingsViewModel: SettingsViewModel by viewModel()
    override val bannerVm: FloatingSubscriptionBannerWidgetViewModel by viewModel {
        parametersOf(CaptureMode.COLLECTION)
    }

    private val binding by viewBinding(FragmentRockCollectionBinding::bind)

    /**
     * Remove actions from a row go through RemoveRockHandler bound to this fragment; selection
     * toggles go straight to the view model.
     */
    private val rocksAdapter by lazyAdapter {
        RocksInCollectionAdapter(
            RemoveRockHandler(this),
            viewModel::onItemSelectionClicked
        )
    }

    /**
     * Only the more item acts, and only outside selection mode once the collection has loaded.
     * Rename and delete are offered only for RockCollection.User, and move only when rocks exist;
     * for example, a saved collection with 3 rocks gets only the move option. The lambda returns
     * true for every item, so each click counts as handled.
     */
    internal val optionsMenuProvider = OptionsMenuProvider { menuItem ->
        if (menuItem.itemId == R.id.option_more) {
            if (!viewModel.isSelectionMode.value) {
                val collection = viewModel.collection.value
                if (collection != null) {
                    val isUserCollection = collection is RockCollection.User
                    viewModel.navigate(
                        R.id.action_rockCollectionFragment_to_rockCollectionOptionsBottomSheetFragment,
                        bundleOf(
                            "HAS_EDIT_NAME_OPTION" to isUserCollection,
                            "HAS_MOVE_ROCKS_OPTION" to collection.rocks.isNotEmpty(),
                            "HAS_DELETE_OPTION" to isUserCollection
                        )
                    )
                }
            }
        }
        true
    }

    /**
     * Kept so that navigation or a new swipe can dismiss the undo snackbar still showing.
     */
    private var snackbar: Snackbar? = null
    /**
     * Stored only so onDestroyView can unregister it from the app bar.
     */
    private var appBarOffsetListener: AppBarOffsetListener? = null

    override fun hideBanner(banner: FloatingSubscriptionBanner) {
        super.hideBanner(banner)
        // Re-anchors the FAB to its bottom spacer with a short animation
        with(binding) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(root)
            constraintSet.connect(fab.id, ConstraintSet.BOTTOM, spaceFabBottom.id, ConstraintSet.TOP)
            val transition = AutoTransition()
            transition.setInterpolator(AccelerateDecelerateInterpolator())
            transition.setDuration(
                root.context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            )
            // beginDelayedTransition must come before applyTo so the FAB's constraint change is
            // animated; the duration is the platform's short animation time.
            TransitionManager.beginDelayedTransition(root, transition)
            constraintSet.applyTo(root)
        }
    }

    override fun handleCommand(command: NavAction) {
        // Dismissed before every navigation command so an undo action is not left on screen when
        // the screen navigates.
        snackbar?.dismiss()
        super.handleCommand(command)
    }

    override fun onDestroyView() {
        // Views are touched before super.onDestroyView while the binding still refers to a live
        // view.
        binding.rocksList.clearOnScrollListeners()
        appBarOffsetListener?.let { binding.appBarLayout.removeOnOffsetChangedListener(it) }
        appBarOffsetListener = null
        snackbar = null
        super.onDestroyView()
    }

    override fun setupData() {
        super.setupData()
        setupBanner(this, binding.floatingSubscriptionBanner)

        viewLifecycleOwner.lifecycleScope.launch {
            // The collectors are cancelled on stop and started again on each return to STARTED.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collect { state ->
                        requireActivity().removeMenuProvider(optionsMenuProvider)
                        binding.optionsMenuBgCard.isVisible = state.hasOptionsMenu
                        if (state.hasOptionsMenu) {
                            requireActivity().addMenuProvider(optionsMenuProvider, viewLifecycleOwner)
                        }
                        val rocks = state.rocks
                        // While rocks is null nothing below runs, so titles, card and list keep
                        // their previous content.
                        if (rocks != null) {
                            with(binding) {
                                // A collection named "Quartz" holding 3 rocks shows "Quartz (3)"
                                // in both the toolbar and the header.
                                val name = "${state.collectionName.resolve(root.context)} (${rocks.size})"
                                if (state.isSelectionMode) {
                                    selectionTitleBarView.isVisible = true
                                    // The main action is enabled only when at least one rock is
                                    // selected; the add button is hidden for the whole selection
                                    // mode.
                                    selectionTitleBarView.mainActionView?.isEnabled = rocks.any { it.isSelected }
                                    fab.isVisible = false
                                } else {
                                    selectionTitleBarView.isVisible = false
                                    fab.isVisible = true
                                }
                                collapsingToolbarLayout.title = name
                                collectionName.text = name

                                // The card previews at most the first five images but counts every
                                // rock: with 8 rocks it gets 5 images and a count of 8.
                                val rockImages = rocks.take(5).map { it.image }
                                collectionCard.setImages(rockImages)
                                collectionCard.setCount(rocks.size)
                                // An empty list is replaced by the single Empty item so the
                                // adapter always has a row to show.
                                rocksAdapter.submitList(rocks.ifEmpty { listOf(RockInCollectionUi.Empty) })
                            }
                        }
                    }
                }
                launch {
                    // The effect is reset to null right after it arrives so a restart of this
                    // collector does not show it again; filterNotNull skips that reset value.
                    viewModel.sideEffects.effects.filterNotNull().collect { message ->
                        viewModel.sideEffects.mutableEffects.value = null
                        // Only remove and move messages get a snackbar here, each anchored to the
                        // add button with an undo action; other messages are ignored.
                        when (message) {
                            is RockRemovedFromCollectionMessage -> makeSnackbar(
                                message,
                                view = binding.fab,
                                action = UndoRockDeleteCallback(this@RockCollectionFragment, message)
                            ).also { snackbar = it }.show()

                            is RocksMovedMessage -> makeSnackbar(
                                message,
                                view = binding.fab,
                                action = UndoRocksMoveCallback(this@RockCollectionFragment, message)
                            ).also { snackbar = it }.show()

                            else -> Unit
                        }
                    }
                }
            }
        }
    }

    override fun setupViewModel() {
        // The container transform pairs with the root's transitionName set in bindViews.
        sharedElementEnterTransition = MaterialContainerTransform()
    }

    /**
     * The theme argument is ignored; only the exit and reenter transitions are applied.
     */
    override fun setTheme(theme: Int) = applyExitReenterTransitions()

    override fun setupListeners() {
        setResultListener(RockCollectionOptionsRequest) { option ->
            when (option) {
                RockCollectionOption.EDIT_NAME -> {
                    // Renaming applies only to user collections; analytics are logged before
                    // opening the name dialog with IS_NEW_NAME false.
                    val collection = viewModel.collection.value as? RockCollection.User
                    if (collection != null) {
                        viewModel.analytics.onEditCollectionButton(CollectionAnalytics.EditOption.RENAME)
                        viewModel.navigate(
                            R.id.action_rockCollectionFragment_to_rockCollectionNameDialogFragment,
                            bundleOf(
                                "CURRENT_NAME" to collection.name,
                                "IS_NEW_NAME" to false
                            )
                        )
                    }
                }

                RockCollectionOption.MOVE_ROCKS -> {
                    viewModel.analytics.onEditCollectionButton(CollectionAnalytics.EditOption.MOVE_TO)
                    // This only enters selection mode; the move itself happens after the main
                    // action opens the move sheet and its RockCollectionSelectionKey result
                    // arrives.
                    viewModel.isSelectionMode.value = true
                }

                RockCollectionOption.DELETE -> {
                    // Delete only shows a confirmation; the collection is removed in the observeOk
                    // handler below once the warning returns OK.
                    val collection = viewModel.collection.value as? RockCollection.User
                    val collectionName = collection?.name
                    if (collectionName != null) {
                        viewModel.analytics.onEditCollectionButton(CollectionAnalytics.EditOption.DELETE)
                        viewModel.showMessage(DeleteCollectionDialog(collectionName))
                    }
                }
            }
        }
        setResultListener(AddRockRequest.COLLECTION) { option ->
            when (option) {
                AddRockOption.IDENTIFY -> {
                    viewModel.analytics.onAddRockButton(CollectionAnalytics.AddSource.CAMERA)
                    val source = CaptureRockSource.COLLECTION
                    // The identified rock is added to this collection.
                    val uuid = args.collectionLocalId
                    viewModel.sendCommand(viewModel.captureRockNavigationCommandFactory.create(source, uuid))
                }

                AddRockOption.SEARCH -> {
                    viewModel.analytics.onAddRockButton(CollectionAnalytics.AddSource.SEARCH)
                    val mode = ActionSource.SEARCH
                    // The current collection id is passed so that found rocks are added here.
                    val uuid = args.collectionLocalId
                    viewModel.sendCommand(viewModel.searchRocksNavigationCommandFactory.create(mode, uuid, null))
                }
            }
        }
        setResultListener(CollectionNameResult.ENTERED) { newName ->
            val collection = viewModel.collection.value as? RockCollection.User
            if (collection != null) {
                // Launched in viewModelScope so the rename is not tied to the view's lifecycle.
                viewModel.viewModelScope.launch { viewModel.renameCollection(collection, newName) }
            }
        }
        observeOk(DeleteRockCollectionWarningDestination.instance) {
            val collection = viewModel.collection.value as? RockCollection.User
            if (collection != null) {
                viewModel.viewModelScope.launch { viewModel.deleteCollection(collection) }
            }
        }
        // The selected ids are read when the result arrives, and the rocks move from this
        // collection to the chosen one, which isNew marks as freshly created.
        setResultListener(RockCollectionSelectionKey.KEY) { rocksMovedResult ->
            val collection = viewModel.collection.value
            if (collection != null) {
                val rocksToMove = viewModel.selectedIds.value.ids
                viewModel.viewModelScope.launch {
                    viewModel.moveRocks(
                        collection,
                        rocksMovedResult.collectionLocalId,
                        rocksToMove,
                        rocksMovedResult.isNew
                    )
                }
            }
        }
        // Only results whose source is the add-rock limit of a collection are handled; other
        // results on this key are ignored.
        setResultListener(viewModel.navigationToDynamicSubscriptionFactory.resultKey) { result ->
            if (result.source == CaptureMode.ADD_ROCK_TO_COLLECTION_LIMIT) {
                if (result.isSubscriptionPurchased) {
                    viewModel.onSubscriptionPurchased()
                } else {
                    viewModel.onSubscriptionCancelled()
                }
            }
        }
    }

    override fun setupBackPress() {
        // System back still goes to the view model, which leaves selection mode first.
        super.setupBackPress()
        // A local copy of binding is captured by the insets listener instead of reading the
        // delegate on every call.
        val binding = binding
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insetPadding = systemBarsInsets(view, windowInsets)
            val rocksBg = binding.rocksBg
            val rocksBgLayoutParams = rocksBg.layoutParams as ConstraintLayout.LayoutParams
            // The background grows by the top inset: at density 2 with a 24px status bar it
            // becomes 700 + 24 = 724px.
            rocksBgLayoutParams.height = 350.dp.roundToInt() + insetPadding.top
            rocksBg.layoutParams = rocksBgLayoutParams

            binding.collectionCardContainer.updatePadding(top = insetPadding.top)
            binding.toolbar.updateMargin(top = insetPadding.top)
            // Both round buttons sit 12dp below the status bar.
            binding.backArrowBgCard.updateMargin(top = 12.dp.roundToInt() + insetPadding.top)
            binding.optionsMenuBgCard.updateMargin(top = 12.dp.roundToInt() + insetPadding.top)
            binding.rocksList.updatePadding(bottom = insetPadding.bottom)
            binding.floatingSubscriptionBanner.updatePadding(bottom = insetPadding.bottom)
            binding.spaceFabBottom.updateMargin(bottom = insetPadding.bottom)

            // Insets are returned unconsumed so child views still receive them.
            windowInsets
        }
    }

    override fun bindViews() {
        setupBackPress()
        with(binding) {
            // The collection id as a string is the shared element name for the container
            // transform.
            root.transitionName = args.collectionLocalId.toString()
            // The card style follows the args subtype; the when is exhaustive over Saved and User.
            collectionCard.setCollectionType(
                when (args) {
                    is RockCollectionArgs.Saved -> CollectionCardView.CollectionType.SAVED
                    is RockCollectionArgs.User -> CollectionCardView.CollectionType.USER
                }
            )
            toolbar.setupNavigation(this@RockCollectionFragment) { handleBack() }

            val shapeDrawable = createBackgroundShape(requireContext())
            ViewCompat.setBackground(rocksList, shapeDrawable)
            val collapsedHeight = appBarLayout.getCollapsedHeight()
            // The scrim appears once the visible height drops to 48dp above the collapsed height;
            // at density 2 with a 112px collapsed height the trigger is 96 + 112 = 208px.
            val scrimTrigger = 48.dp.roundToInt() + collapsedHeight
            collapsingToolbarLayout.scrimVisibleHeightTrigger = scrimTrigger
            val offsetListener = object : AppBarOffsetListener(collapsedHeight) {
                // The first collapse callback sets the divider alpha at once; later callbacks
                // animate it over 300ms.
                private var isSetup: Boolean = false

                override fun updateOffset(offset: Float) {
                    // The shape's interpolation is the inverse of the offset: an offset of 0.25
                    // gives 0.75.
                    shapeDrawable.interpolation = 1 - offset
                }

                override fun onCollapsedChanged(isCollapsed: Boolean) {
                    val alpha = if (isCollapsed) 1f else 0f
                    if (isSetup) {
                        binding.divider.animate().alpha(alpha).setDuration(300).start()
                    } else {
                        binding.divider.alpha = alpha
                    }
                    isSetup = true
                }
            }
            appBarOffsetListener = offsetListener
            appBarLayout.addOnOffsetChangedListener(offsetListener)

            selectionTitleBarView.setOnBackClickListener { viewModel.onSelectionModeCanceled() }
            // The main action moves the selected rocks: selection mode is only entered to move them.
            selectionTitleBarView.mainActionView?.setOnClickListener {
                viewModel.showMoveRocksSheet()
            }

            initBannerView(this@RockCollectionFragment, floatingSubscriptionBanner)
            floatingSubscriptionBanner.cardView.setOnClickListener {
                viewModel.onBannerClicked()
            }
            // Called on every bind, so the idle banner is hidden whenever the view is recreated.
            bannerVm.hideIdleBanner()

            rocksList.addOnScrollListener(FabScrollListener(fab))
            rocksList.adapter = rocksAdapter
            // A swipe first dismisses any undo snackbar, then removes the rock in viewModelScope.
            val itemTouchHelper = ItemTouchHelper(
                RocksInCollectionAdapter.SwipeToDeleteCallback { item ->
                    snackbar?.dismiss()
                    viewModel.viewModelScope.launch { viewModel.removeRock(item) }
                }
            )
            itemTouchHelper.attachToRecyclerView(rocksList)

            // Scroll to top when a new rock is added
            rocksAdapter.registerAdapterDataObserver(
                TopItemInsertObserver({ _ -> rocksList.scrollToPosition(0) }, 0)
            )

            // Adding is delegated to the view model.
            fab.setOnClickListener { viewModel.onAddRocks() }
        }
    }

    // Listens for a dialog result and hands its typed payload to onResult
    private inline fun <reified T> setResultListener(
        key: ResultKey<T>,
        crossinline onResult: (T) -> Unit
    ) {
        // Registered on the parent manager with this fragment as lifecycle owner. A missing or
        // unknown status, a cancel, or an OK without a data bundle all end without calling
        // onResult.
        parentFragmentManager.setFragmentResultListener(key.requestKey, this) { _, bundle ->
            when (bundle.getString(KEY_STATUS)) {
                RESULT_OK -> {
                    val dataBundle = bundle.getBundle(KEY_DATA_BUNDLE)
                    if (dataBundle != null) {
                        @Suppress("DEPRECATION")
                        val data = dataBundle.get(KEY_DATA_BUNDLE)
                        // T is reified, so the payload's type is checked at runtime; a payload of
                        // another type, null included, throws IllegalAccessException naming the
                        // request key.
                        if (data !is T) {
                            throw IllegalAccessException("Wrong data type! ${key.requestKey} $data")
                        }
                        onResult(data)
                    }
                }

                RESULT_CANCEL -> Unit
            }
        }
    }

    companion object
}
