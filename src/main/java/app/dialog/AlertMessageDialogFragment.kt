/*
 * Shows a Material alert built from a DialogArgs in the fragment arguments and reports the user's
 * choice through the ResultKey those args carry. onCreateDialog keeps that key in pendingCallback,
 * and the button listeners, the back key and onCancel read it to call sendOk or sendCancel. Parts
 * whose UiText equals UiText.Empty are left off the dialog. Factory.show packs the args under the
 * key that onCreateDialog reads.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import `in`.resolve
import `in`.sendCancel
import extensions.setOnBackKeyListener
import app.dialog2.DialogArgs
import app.dialog2.ResultKey
import app.dialog2.UiText
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class AlertMessageDialogFragment : DialogFragment() {

    /**
     * Set from the args in onCreateDialog and null before that; every callback skips sending while
     * it is null.
     */
    var pendingCallback: ResultKey<*>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bundle = requireArguments()
        // API 33 added the typed getParcelable; older releases fall back to the deprecated untyped
        // overload.
        val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable("AlertMessage", DialogArgs::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable("AlertMessage")
        }
        // Throws if the arguments hold no "AlertMessage" entry, so the fragment has to be created
        // through Factory.show.
        val alertMessage = parcelable!! as DialogArgs
        pendingCallback = alertMessage.resultKey
        val context = requireContext()
        val builder = MaterialAlertDialogBuilder(context)
        alertMessage.iconRes?.let { builder.setIcon(it) }
        with(builder) {
            if (alertMessage.title != UiText.Empty) {
                setTitle(alertMessage.title.resolve(context))
            }
            if ((alertMessage.text as UiText) != UiText.Empty) {
                setMessage(alertMessage.text.resolve(context))
            }
            if ((alertMessage.btnPositive as UiText) != UiText.Empty) {
                setPositiveButton(
                    alertMessage.btnPositive.resolve(requireContext()),
                    PositiveClickListener(this@AlertMessageDialogFragment)
                )
            }
            if (alertMessage.btnNegative != UiText.Empty) {
                setNegativeButton(
                    alertMessage.btnNegative.resolve(requireContext()),
                    NegativeClickListener(this@AlertMessageDialogFragment)
                )
            }
        }

        val dialog = builder.create()
        // cancelable only governs touches outside the dialog; the back key is handled below
        // whatever its value.
        dialog.setCanceledOnTouchOutside(alertMessage.cancelable)

        dialog.setOnBackKeyListener {
            dialog.dismiss()
            pendingCallback?.let {
                sendCancel(it)
            }
        }
        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        pendingCallback?.let {
            sendCancel(it)
        }
    }

    companion object Factory {

        fun show(
            fragmentManager: FragmentManager,
            errorMessage: DialogArgs
        ) {
            val fragment = AlertMessageDialogFragment()
            // This key must match the one read in onCreateDialog.
            fragment.arguments = bundleOf(
                "AlertMessage" to errorMessage
            )
            fragment.show(fragmentManager, "AlertMessageDialog")
        }
    }
}
