/*
 * Shows a swipeable gallery whose visible page is kept in step with a position held by the view
 * model. The start index and image list come from the fragment arguments and are passed to the
 * view model. The buttons and page swipes write that position. setupData then reads the image list
 * and the position flow to fill the adapter, scroll the pager and update the counter text.
 */
package rock.identifier.features.gallery.ui

import android.annotation.SuppressLint
import android.os.Build
import android.os.Parcelable
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import adapter.lazyAdapter
import by.kirich1409.viewbindingdelegate.viewBinding
import app.dialog2.ImageContent
import databinding.FragmentGalleryBinding
import app.gallery.ui.GalleryImageAdapter
import app.gallery.ui.GalleryScrollRunnable
import app.gallery.ui.GalleryViewModel
import common.applySystemBars
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.navigation.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import rock.identifier.stone.gem.crystal.mineral.R

class GalleryFragment : BaseFragment<GalleryViewModel>(R.layout.fragment_gallery) {

    /**
     * A missing start index reads as 0 through getInt, and the list is null when the key is
     * absent.
     */
    override val viewModel: GalleryViewModel by viewModel {
        parametersOf(
            requireArguments().getInt("START_POSITION"),
            requireArguments().let { arguments ->
                // On API 33+ the typed getter is used, older versions fall back to the untyped one
                if (Build.VERSION.SDK_INT >= 33) {
                    arguments.getParcelableArrayList("GALLERY_IMAGES", ImageContent::class.java)
                } else {
                    arguments.getParcelableArrayList<Parcelable>("GALLERY_IMAGES")
                }
            }
        )
    }

    internal val binding: FragmentGalleryBinding by viewBinding(FragmentGalleryBinding::bind)

    private val galleryImagesAdapter by lazyAdapter { GalleryImageAdapter() }

    override fun setupSystemBars() {
        applySystemBars(this)
    }

    override fun setTheme(action: Int) {
        // Do Nothing
    }

    override fun bindViews() {
        // Do Nothing
    }

    override fun setupViews() {
        with(binding) {
            closeBtn.setOnClickListener {
                viewModel.goBack()
            }

            nextBtn.setOnClickListener {
                // Example: with three images at position 2, the step gives 3 capped to lastIndex
                // 2, so it stays on the last page; a null position counts as 0.
                viewModel.currentPosition.update { current ->
                    val currentImages = viewModel.images.value
                    ((current ?: 0) + 1).coerceAtMost(currentImages.lastIndex)
                }
            }

            previousBtn.setOnClickListener {
                // A null position gives -1, which is raised to 0, so back never goes below the
                // first page.
                viewModel.currentPosition.update { current ->
                    ((current ?: 0) - 1).coerceAtLeast(0)
                }
            }


            // Set ViewPager2 adapter
            viewPager.adapter = galleryImagesAdapter

            // Swipes write the position back, so the position collector below finds the pager
            // already on that page and posts no scroll.
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    viewModel.currentPosition.update {
                        position
                    }
                }
            })
        }
    }

    @SuppressLint("SetTextI18n")
    override fun setupData() {
        super.setupData()
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors restart each time the view reaches STARTED and are cancelled when it
            // drops below.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.images.collect { list ->
                        binding.navigationControls.isVisible = list.size > 1

                        // Layout is requested in the commit callback, once the adapter has applied
                        // the new list.
                        galleryImagesAdapter.submitList(list) {
                            binding.root.requestLayout()
                        }
                    }
                }

                launch {
                    viewModel.positionFlow.collect { position ->
                        val newPos = position ?: 0
                        binding.viewPager.apply {
                            // Without this check, a position that came from a swipe would post a
                            // redundant scroll back to the page already shown.
                            if (currentItem != newPos) {
                                // The scroll goes on the pager's message queue rather than running
                                // at once.
                                post(GalleryScrollRunnable(this@GalleryFragment, newPos, true))
                            }
                        }

                        // Example: position 0 with five images shows "1/5".
                        binding.currentPosition.text = "${newPos + 1}/${viewModel.images.value.size}"
                    }
                }
            }
        }
    }

    companion object
}
