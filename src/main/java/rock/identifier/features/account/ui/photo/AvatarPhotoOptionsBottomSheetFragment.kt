/*
 * Bottom sheet offering camera, gallery and delete photo options, each bound through the base
 * class with ImageCropUtils and its PhotoOption. The delete row is hidden when the caller passes
 * false under HAS_DELETE_OPTION.
 */
package rock.identifier.features.account.ui.photo

import androidx.core.view.isVisible
import by.kirich1409.viewbindingdelegate.viewBinding
import app.navigation.BaseOptionSheetFragment
import photo.ImageCropUtils
import photo.PhotoOption
import rock.identifier.features.account.ui.databinding.DialogFragmentAccountPhotoOptionsBinding
import rock.identifier.stone.gem.crystal.mineral.R

internal class AvatarPhotoOptionsBottomSheetFragment :
    BaseOptionSheetFragment(R.layout.dialog_fragment_account_photo_options) {
    private val binding by viewBinding(DialogFragmentAccountPhotoOptionsBinding::bind)

    override fun setupViews() {
        // Missing arguments or a missing key both default to showing delete.
        val hasDeleteOption = arguments?.getBoolean("HAS_DELETE_OPTION", true) ?: true
        with(binding) {
            optionDelete.isVisible = hasDeleteOption
            bindOption(optionCamera, ImageCropUtils, PhotoOption.TAKE_FROM_CAMERA)
            bindOption(optionGallery, ImageCropUtils, PhotoOption.CHOOSE_FROM_GALLERY)
            bindOption(optionDelete, ImageCropUtils, PhotoOption.DELETE)
        }
    }
}
