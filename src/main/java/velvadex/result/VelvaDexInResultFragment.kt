/*
 * Shows one result's info inside a parent fragment as a single RecyclerView that joins a header
 * image adapter and a list adapter built by an AdapterStateHolder. The view model is created from
 * parcelable arguments; setupData collects its content state to switch between progress, list and
 * error dialog, and its elements to fill the list adapter. The vertical scroll offset is reported
 * both to a Sizable parent and through getCount. List layout state goes into the view model when
 * the view is destroyed, while adapter state is saved to and restored from the instance-state
 * Bundle.
 */
package velvadex.result

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import rock.identifier.features.rock_info.ui.VelvaDexState2
import cyvavex.CyvaVexAdapter
import cyvavex.RockHeaderImagesAdapter
import results.CaptureMode
import app.ui.showColorBalloon
import rock.identifier.features.rock_info.ui.databinding.FragmentRockInfoInResultBinding
import rock.identifier.stone.gem.crystal.mineral.R
import adapter.AdapterStateHolder
import adapter.Counted
import adapter.Sizable
import adapter.lazyAdapter
import app.dialog.ErrorMessageDialogFragment
import app.dialog2.ErrorMessage
import app.dialog2.NavCommand
import `in`.dpToPx
import app.navigation.BaseFragment
import app.velvadex.ProfileImage
import app.transform.getInsetsFrom
import settings.ui.HapticsHost
import settings.ui.SettingsViewModel
import by.kirich1409.viewbindingdelegate.viewBinding

internal class VelvaDexInResultFragment : BaseFragment<VelvaDexInResultViewModel>(R.layout.fragment_rock_info_in_result), HapticsHost, Counted {

    /**
     * Returns 0 while detached or without a view, so the view binding is never touched then;
     * otherwise returns the current vertical scroll offset in pixels.
     */
    override fun getCount(): Int =
         if (!isAdded || view == null) 0 else binding.recyclerView.computeVerticalScrollOffset()

    private val args: VelvaDexInResultArgs by lazy {
        val bundle = requireArguments()
        // API 33 added the class-typed getParcelable overload; older versions use the generic
        // form, and both read the same key.
        val parcelable = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable("VelvaDexInResultArgs", VelvaDexInResultArgs::class.java)
        } else {
            bundle.getParcelable<VelvaDexInResultArgs>("VelvaDexInResultArgs")
        }
        // Because args is lazy, a missing argument throws IllegalArgumentException on first
        // access, which includes creating the view model.
        requireNotNull(parcelable)
    }

    private val binding: FragmentRockInfoInResultBinding by viewBinding(FragmentRockInfoInResultBinding::bind)

    /**
     * The args are handed to the view model as a Koin definition parameter.
     */
    override val viewModel: VelvaDexInResultViewModel by viewModel {
        parametersOf(args)
    }

    override val settingsViewModel: SettingsViewModel by viewModel()

    private val profileHeaderImagesAdapter: RockHeaderImagesAdapter by lazyAdapter {
        RockHeaderImagesAdapter(ImageListChangedHandler(this))
    }

    /**
     * The holder builds the list adapter from its states, and each handler is given this fragment.
     */
    private val adapterHolder = AdapterStateHolder { states ->
        CyvaVexAdapter(
            states,
            ColorUiBinder(this),
            ImagesChangedHandler(this),
            {
                // The capture mode passed on a banner click depends on whether the arguments came
                // from history.
                viewModel.onSubscriptionBannerClicked(
                    if (viewModel.args.fromHistory) CaptureMode.SNAP_HISTORY else CaptureMode.CAROUSEL
                )
            },
            ActionHandler(this),
            ItemActionHandler(this),
            DetailActionHandler(this),
            ResultActionHandler(this),
            LinkActionHandler(this),
            MediaActionHandler(this),
            SimilarRockClickHandler(this),
            VideoClickHandler(this),
            WikiLinkHandler(this)
        )
    }

    /**
     * Commands are forwarded to the parent only when it is a BaseFragment; otherwise they are
     * dropped.
     */
    override fun handleCommand(command: NavCommand.NavAction) {
        (parentFragment as? BaseFragment<*>)?.handleCommand(command)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Restores the adapter state that onSaveInstanceState wrote into the Bundle.
        adapterHolder.restoreState(savedInstanceState)
    }

    override fun onDestroyView() {
        if (isAdded) {
            // The layout manager state is kept in the view model so the scroll position can
            // outlive this view, and the adapter is detached before the view goes away.
            viewModel.resultListState.value = binding.recyclerView.layoutManager?.onSaveInstanceState()
            binding.recyclerView.adapter = null
        }
        super.onDestroyView()
    }

    override fun bindViews() {
        val viewBinding = binding
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { view, windowInsets ->
            val insetting = view.getInsetsFrom(windowInsets)
            // Bottom padding is 30dp plus the bottom inset; at density 2 with a 48px inset this
            // gives 60 + 48 = 108px. The insets are returned unconsumed.
            viewBinding.recyclerView.updatePadding(bottom = 30.dpToPx.roundToInt() + insetting.bottom)
            windowInsets
        }
    }

    override fun setupData() {
        super.setupData()
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors run only while the view is at least STARTED and are restarted each
            // time it returns to that state.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.content.collect { state ->
                        when (state) {
                            VelvaDexState2.Loading -> {
                                binding.progressIndicator.root.visibility = View.VISIBLE
                                binding.recyclerView.visibility = View.GONE
                            }

                            is VelvaDexState2.Content -> {
                                binding.progressIndicator.root.visibility = View.GONE
                                binding.recyclerView.visibility = View.VISIBLE
                                profileHeaderImagesAdapter.submitList(
                                    listOf(
                                        ProfileImage.ProfileImageWithUserImage(
                                            image = state.rockImage,
                                            userImage = state.rockUserImage
                                        )
                                    )
                                )
                            }

                            is VelvaDexState2.Error -> {
                                binding.progressIndicator.root.visibility = View.GONE
                                binding.recyclerView.visibility = View.GONE
                                val manager = parentFragment?.parentFragmentManager
                                // Leaves the collector when there is no grandparent manager or a
                                // dialog with this tag already exists, so repeated Error emissions
                                // show only one dialog.
                                if (manager == null || manager.findFragmentByTag("ErrorDialogFragment") != null) return@collect
                                val dialog = ErrorMessageDialogFragment()
                                // The error is passed as its enum name, and the dialog is made
                                // non-cancelable.
                                dialog.arguments = bundleOf(
                                    "ErrorMessage" to ErrorMessage.fromThrowable(state.error).name,
                                    "ErrorMessageCancelable" to false
                                )
                                dialog.show(manager, "ErrorDialogFragment")
                            }
                        }
                    }
                }
                launch {
                    // The header adapter is fed from content, while this list adapter is fed from
                    // elements.
                    viewModel.elements.collect { elements ->
                        adapterHolder.getAdapter().submitList(elements.profileItems)
                    }
                }
            }
        }
    }

    override fun setupListeners() {}

    override fun setupViews() {
        bindViews()
        binding.progressIndicator.progressBg.visibility = View.GONE
        // The header images come first in the concatenated list, followed by the info items.
        binding.recyclerView.adapter = ConcatAdapter(profileHeaderImagesAdapter, adapterHolder.getAdapter())
        // Without a Sizable parent the method returns here, so neither the scroll listener nor the
        // delayed scroll restore is set up.
        val sizable = parentFragment as? Sizable ?: return
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val verticalScroll = recyclerView.computeVerticalScrollOffset()
                // Each scroll event reports the new offset together with this page's position.
                sizable.onResize(verticalScroll, args.position)
            }
        })
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs in the view lifecycle scope, so it is cancelled when the view is destroyed.
            restoreScrollStateWithDelay(this@VelvaDexInResultFragment)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Adapter state is saved only while added; the view lookup allows a null view.
        if (!isAdded) return
        val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView)
        adapterHolder.saveState(outState, recyclerView)
    }

    companion object
}
