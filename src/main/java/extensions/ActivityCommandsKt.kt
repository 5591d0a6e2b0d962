/*
 * Carries out app-level commands on a FragmentActivity: finishing or backgrounding the task,
 * showing toasts, opening a share chooser, opening URLs in an external handler or a Custom Tab,
 * and opening this app's system settings page. Text arrives as UiText and is resolved against the
 * activity just before use. URL and settings launches catch ActivityNotFoundException. On failure
 * they log and either fall back to openUrl, show a "no browser" toast, or do nothing visible, so a
 * missing handler does not crash the caller.
 */
package extensions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.FragmentActivity
import app.logging.Logger
import rock.identifier.stone.gem.crystal.mineral.R
import app.dialog2.NavCommand
import app.dialog2.UiText
import `in`.resolve

public fun FragmentActivity.executeActivityCommand(command: NavCommand.AppCommand) {
    when (command) {
        NavCommand.CloseApp -> {
            finish()
        }

        NavCommand.HideApp -> {
            // Passing true moves the whole task back even when this activity is not the task root,
            // so the app is hidden without being finished.
            moveTaskToBack(true)
        }

        is NavCommand.ShowToastMessage -> {
            Toast.makeText(
                /* context = */ this,
                /* text = */ command.message.resolve(this),
                /* duration = */ if (command.isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT,
            ).also { it.show() }
        }

        is NavCommand.ShareContent -> {
            val messageText = command.content.resolve(this)
            // A null title leaves the chooser with no custom title.
            val chooserTitleText = command.title?.let { it.resolve(this) }

            val sendIntent = Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_TEXT, messageText)
                type = "text/plain"
            }
            val shareIntent = Intent.createChooser(
                /* target = */ sendIntent,
                /* title = */ chooserTitleText,
            )
            startActivity(shareIntent)
        }

        is NavCommand.OpenUrl -> {
            try {
                // resolve yields text that is turned into a String before parsing, since Uri.parse
                // takes a String.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(command.url.resolve(this).toString())))
            } catch (e: ActivityNotFoundException) {
                Logger.broadcaster.error("Activity.navigate: url=${command.url.resolve(this)}", e)
                // The toast appears here only when no fallback exists. With a fallback, openUrl
                // shows the same toast itself if that URL also has no handler.
                if (command.safeUrlVariant == null) {
                    Toast.makeText(this, R.string.error_no_browser_on_device_text, Toast.LENGTH_SHORT).show()
                }
                command.safeUrlVariant?.let { safeUrl ->
                    try {
                        openUrl(safeUrl)
                    } catch (e: ActivityNotFoundException) {
                        Logger.broadcaster.error("Activity.navigate: safeUrlVariant=${safeUrl.resolve(this)}", e)
                    }
                }
            }
        }

        is NavCommand.OpenUrlInApp -> {
            // Here the URL is a plain String, not UiText, so it is parsed directly and wrapped in
            // UiText.TextString for the fallback.
            val parsedUrl = command.url
            CustomTabsIntent.Builder()
                .setDefaultColorSchemeParams(
                    CustomTabColorSchemeParams.Builder()
                        .setToolbarColor(
                            getColor(
                                R.color.primary_black
                            )
                        )
                        .build()
                )
                .build().also {
                    try {
                        // The Custom Tab intent gets the URL as its data and is started with the
                        // builder's animation bundle as options. With no handler it falls back to
                        // openUrl, which reports its own failure.
                        it.intent.data = Uri.parse(parsedUrl)
                        startActivity(it.intent, it.startAnimationBundle)
                    } catch (_: ActivityNotFoundException) {
                        openUrl(UiText.TextString(parsedUrl))
                    }
                }
        }

        is NavCommand.OpenDeviceSettings -> {
            // The data is package:<packageName>, so the chosen settings action opens this app's
            // page. NEW_TASK starts it in its own task. A missing settings screen is only logged
            // at warn level.
            val openSettings = Intent(command.action.settingsAction)
                .setData(Uri.fromParts("package", packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                startActivity(openSettings)
            } catch (e: ActivityNotFoundException) {
                Logger.broadcaster.warn("openDeviceSettings: ${command.action.settingsAction}", e)
            }
        }
    }
}

/**
 * Opens a UiText URL with ACTION_VIEW. It never throws ActivityNotFoundException to the caller: it
 * logs the raw UiText and shows a short "no browser" toast instead.
 */
public fun FragmentActivity.openUrl(url: UiText) {
    val intent = Intent(Intent.ACTION_VIEW).apply {
        // Inside apply, `this` is the Intent, so the activity must be named explicitly to resolve
        // the text.
        data = Uri.parse(url.resolve(this@openUrl).toString())
    }
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Logger.broadcaster.warn("openUrl: $url", e)
        Toast.makeText(
            /* context = */ this,
            /* resId = */ R.string.error_no_browser_on_device_text,
            /* duration = */ Toast.LENGTH_SHORT,
        ).also { it.show() }
    }
}
