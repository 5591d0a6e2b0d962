/*
 * Dialog asking for a collection name, used either to create a new name or to edit an existing
 * one, as chosen by its arguments. onCreateDialog inflates the binding and wraps it in an alert
 * dialog, and onCreateView returns that same root; the binding is cleared in onDestroyView. OK is
 * enabled only while the text is non-blank, checked on each text change and again in onStart. The
 * back key sends a CANCEL result and dismisses, and the keyboard is shown on open and hidden on
 * dismiss.
 */
package rock.identifier.features.collections.ui.collection.name

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.dialog.FragmentClickListener
import collection.name.listeners.CollectionNameClickListener
import collection.name.listeners.CollectionNameResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import extensions.KeyboardFocusListener
import extensions.getWindowInsetsController
import extensions.hideKeyboard
import `in`.sendCancel
import androidx.core.view.WindowInsetsCompat
import extensions.setOnBackKeyListener
import rock.identifier.features.collections.ui.databinding.DialogFragmentRockCollectionNameBinding
import rock.identifier.stone.gem.crystal.mineral.R

class RockCollectionNameDialogFragment : DialogFragment() {

    private var binding: DialogFragmentRockCollectionNameBinding? = null
    /**
     * Throws IllegalArgumentException if read before onCreateDialog inflates the binding or after
     * onDestroyView clears it.
     */
    internal val requiredBinding: DialogFragmentRockCollectionNameBinding get() = requireNotNull(binding)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val initialValue = arguments?.getString(ARGUMENTS_INITIAL_VALUE)
        // A missing arguments bundle counts as a new name; a bundle without this key makes
        // getBoolean return false, so the edit texts are shown.
        val isNewName = arguments?.getBoolean(ARGUMENTS_IS_NEW_NAME) ?: true

        binding = DialogFragmentRockCollectionNameBinding.inflate(layoutInflater)
        requiredBinding.apply {
            title.setText(
                if (isNewName) R.string.rock_collection_create_name_title
                else R.string.rock_collection_edit_name_title
            )
            subtitle.setText(
                if (isNewName) R.string.rock_collection_create_name_subtitle
                else R.string.rock_collection_edit_name_subtitle
            )
            textInput.apply {
                setText(initialValue)
                // Puts the cursor after the prefilled name; with no initial value the text is
                // empty and the selection is 0.
                setSelection(text.length)
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) = Unit
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        updateSaveButton(s)
                    }
                })
            }
        }

        // Not cancelable, so only the buttons or the back-key handler close it.
        return MaterialAlertDialogBuilder(requireContext(), R.style.ThemeOverlay_RockID_MaterialAlertDialog_RockCollectionName)
            .setView(requiredBinding.root)
            .setCancelable(false)
            .setPositiveButton(R.string.ok, FragmentClickListener(this, 1))
            .setNegativeButton(R.string.cancel, CollectionNameClickListener(this))
            .create()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return requiredBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The keyboard belongs to the dialog's window, so that window is used; requireDialog
        // throws if there is no dialog.
        hideKeyboard(window = requireDialog().window!!)
    }

    override fun onStart() {
        super.onStart()
        // getButton returns null until the dialog is shown, so the initial enabled state is set
        // here rather than in onCreateDialog.
        updateSaveButton(newName = requiredBinding.textInput.text)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.let { dialog ->
            dialog.setCanceledOnTouchOutside(false)
            // setCancelable(false) blocks the default back cancel, so the CANCEL result is sent
            // here before dismissing.
            dialog.setOnBackKeyListener {
                sendCancel(CollectionNameResult.CANCEL)
                dialog.dismiss()
            }
        }

        val textInput = requiredBinding.textInput
        val window = requireDialog().window!!
        val activity = requireActivity()
        // Show the keyboard right away if the input is focused, otherwise once it gains focus
        if (textInput.hasFocus()) {
            activity.getWindowInsetsController(textInput, window).show(WindowInsetsCompat.Type.ime())
        } else {
            textInput.viewTreeObserver.addOnGlobalFocusChangeListener(KeyboardFocusListener(activity, textInput, window))
            textInput.post { textInput.requestFocus() }
        }
    }

    /**
     * Null or whitespace-only names, such as "  ", disable OK; the as? cast and ?. calls make this
     * do nothing while there is no dialog or button.
     */
    private fun updateSaveButton(newName: CharSequence?) {
        (dialog as? AlertDialog)
            ?.getButton(DialogInterface.BUTTON_POSITIVE)
            ?.isEnabled = !newName.isNullOrBlank()
    }

    companion object {
        const val ARGUMENTS_INITIAL_VALUE = "CURRENT_NAME"
        const val ARGUMENTS_IS_NEW_NAME = "IS_NEW_NAME"
    }

}
