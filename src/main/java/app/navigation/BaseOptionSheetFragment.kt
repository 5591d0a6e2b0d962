/*
 * Base for bottom-sheet dialogs that offer enum options. The layout is inflated from layoutId;
 * subclasses then wire views in setupViews before setupBottomSheet locks the sheet open.
 * bindOption attaches an OptionClickListener that closes the sheet and sends the chosen value
 * under a ResultKey.
 */
package app.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.dialog2.ResultKey
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import extensions.setOnBackKeyListener

abstract class BaseOptionSheetFragment(
    @LayoutRes val layoutId: Int
) : BottomSheetDialogFragment() {

    abstract fun setupViews()

    /**
     * Final, so every subclass gets exactly layoutId. attachToRoot is false because the fragment
     * attaches the returned view itself.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(layoutId, container, false)
        return view
    }

    /**
     * setupViews runs first, so an override of setupBottomSheet can rely on the views already
     * being set up.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupBottomSheet()
    }

    open fun setupBottomSheet() {
        // When dialog is null, nothing is configured. A dialog that is not a BottomSheetDialog
        // gets only the back-key handler.
        dialog?.let { dialog ->
            dialog.setOnBackKeyListener { dialog.cancel() }
            (dialog as? BottomSheetDialog)?.behavior?.let { bottomSheet ->
                bottomSheet.isDraggable = false
                // With dragging off and the sheet always expanded, it cannot be swiped away or
                // left half open. The back key cancels the dialog.
                bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    /**
     * Replaces any earlier click listener on optionView.
     */
    fun <T : Enum<T>> bindOption(optionView: TextView, key: ResultKey<T>, option: T) {
        optionView.setOnClickListener(OptionClickListener(this, key, option))
    }
}
