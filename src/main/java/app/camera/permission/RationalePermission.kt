/*
 * Base dialog arguments for a permission rationale prompt. It wraps the given title and text
 * resources as UiText, fixes the buttons to allow-access and cancel, and passes the result key
 * through to DialogArgs.
 */
package app.camera.permission

import androidx.annotation.StringRes
import app.dialog2.DialogArgs
import app.dialog2.ResultKey
import app.dialog2.UiText
import rock.identifier.stone.gem.crystal.mineral.R

abstract class RationalePermission(
    @StringRes title: Int,
    @StringRes text: Int,
    fragmentResultKey: ResultKey<*>,
) : DialogArgs(
    title = UiText.TextRes(title),
    text = UiText.TextRes(text),
    btnPositive = UiText.TextRes(R.string.permission_btn_allow_access),
    btnNegative = UiText.TextRes(R.string.cancel),
    resultKey = fragmentResultKey
)
