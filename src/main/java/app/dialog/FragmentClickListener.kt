/*
 * Handles a positive click for one of two dialog fragments, picked by the type code given at
 * construction. The error type dismisses and reports CONFIRMED; any other code treats the owner as
 * RockCollectionNameDialogFragment, pops the back stack and sends ENTERED with the typed text.
 */
package app.dialog

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import collection.name.listeners.CollectionNameResult
import `in`.sendOk
import `in`.sendResultData
import rock.identifier.features.collections.ui.collection.name.RockCollectionNameDialogFragment

class FragmentClickListener(
    private val owner: DialogFragment,
    private val type: Int,
) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (type) {
            TYPE_ERROR_MESSAGE -> {
                // The cast throws if the owner does not match the type code.
                owner as ErrorMessageDialogFragment
                dialogInterface.dismiss()
                owner.sendOk(ErrorMessageResult.CONFIRMED)
            }

            // Any other type belongs to the rock collection name dialog
            else -> {
                owner as RockCollectionNameDialogFragment
                owner.findNavController().popBackStack()
                owner.sendResultData(
                    CollectionNameResult.ENTERED,
                    owner.requiredBinding.textInput.text?.toString() ?: ""
                )
            }
        }
    }

    companion object {
        const val TYPE_ERROR_MESSAGE = 0

        const val TYPE_ROCK_COLLECTION_NAME = 1
    }
}
