/*
 * Base dialog arguments for a prompt leading to settings. It wraps the title and text resources as
 * UiText, uses the settings and cancel button labels, and forwards the result key to DialogArgs.
 */
package app.camera.permission

import androidx.annotation.StringRes
import app.dialog2.DialogArgs
import app.dialog2.ResultKey
import app.dialog2.UiText
import rock.identifier.stone.gem.crystal.mineral.R

abstract class SettingsPermission(
    @StringRes title: Int,
    @StringRes text: Int,
    fragmentResultKey: ResultKey<*>,
) : DialogArgs(
    title = UiText.TextRes(title),
    text = UiText.TextRes(text),
    btnPositive = UiText.TextRes(R.string.permission_btn_settings),
    btnNegative = UiText.TextRes(R.string.cancel),
    resultKey = fragmentResultKey
)
