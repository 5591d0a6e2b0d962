/*
 * Shows a bottom sheet with up to three collection actions: edit name, move rocks and delete. Each
 * row's visibility is read from the fragment arguments. Each row is then handed to the base
 * sheet's bindOption, together with the shared RockCollectionOptionsRequest key and its own
 * RockCollectionOption value.
 */
package rock.identifier.features.collections.ui.collection.options

import androidx.core.view.isVisible
import app.navigation.BaseOptionSheetFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import collectionoptions.RockCollectionOption
import collectionoptions.RockCollectionOptionsRequest
import rock.identifier.features.collections.ui.databinding.DialogFragmentRockCollectionOptionsBinding
import rock.identifier.stone.gem.crystal.mineral.R

class RockCollectionOptionsBottomSheetFragment
    : BaseOptionSheetFragment(R.layout.dialog_fragment_rock_collection_options) {

    private val binding by viewBinding(DialogFragmentRockCollectionOptionsBinding::bind)

    override fun setupViews() {
        // requestKey refers to the RockCollectionOptionsRequest object itself, not a string, and
        // all three options share it.
        val requestKey = RockCollectionOptionsRequest

        // Every option is shown unless the arguments explicitly disable it
        binding.optionEditName.isVisible = arguments?.getBoolean(
            HAS_EDIT_NAME_OPTION, true
        ) ?: true
        binding.optionMoveRocks.isVisible = arguments?.getBoolean(
            HAS_MOVE_ROCKS_OPTION, true
        ) ?: true
        binding.optionDelete.isVisible = arguments?.getBoolean(
            HAS_DELETE_OPTION, true
        ) ?: true

        // Rows are bound whether or not they are visible, but a row left gone by the flags above
        // cannot be tapped.
        bindOption(binding.optionEditName, requestKey, RockCollectionOption.EDIT_NAME)
        bindOption(binding.optionMoveRocks, requestKey, RockCollectionOption.MOVE_ROCKS)
        bindOption(binding.optionDelete, requestKey, RockCollectionOption.DELETE)
    }

    companion object {
        /**
         * Argument keys read in setupViews; a key absent from the bundle reads as true.
         */
        private const val HAS_EDIT_NAME_OPTION = "HAS_EDIT_NAME_OPTION"
        private const val HAS_MOVE_ROCKS_OPTION = "HAS_MOVE_ROCKS_OPTION"
        private const val HAS_DELETE_OPTION = "HAS_DELETE_OPTION"
    }

}
