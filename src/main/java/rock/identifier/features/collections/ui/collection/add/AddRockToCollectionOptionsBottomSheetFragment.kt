/*
 * Bottom sheet offering two ways to add a rock to a collection, by identifying it or by searching
 * for it.
 */
package rock.identifier.features.collections.ui.collection.add

import app.navigation.BaseOptionSheetFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import rock.identifier.features.collections.ui.databinding.DialogFragmentAddRockToCollectionOptionsBinding
import rock.identifier.stone.gem.crystal.mineral.R
import rockoptions.AddRockOption
import rockoptions.AddRockRequest

class AddRockToCollectionOptionsBottomSheetFragment : BaseOptionSheetFragment(
    R.layout.dialog_fragment_add_rock_to_collection_options
) {

    private val binding by viewBinding(DialogFragmentAddRockToCollectionOptionsBinding::bind)

    /**
     * bindOption pairs each row view with the COLLECTION request and that row's own option, so
     * both choices are tagged with the same request and differ only in the option.
     */
    override fun setupViews() {
        bindOption(
            binding.optionIdentify,
            AddRockRequest.COLLECTION,
            AddRockOption.IDENTIFY
        )

        bindOption(
            binding.optionSearch,
            AddRockRequest.COLLECTION,
            AddRockOption.SEARCH
        )
    }

}
