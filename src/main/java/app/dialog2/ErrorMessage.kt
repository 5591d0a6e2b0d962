package app.dialog2

import androidx.annotation.StringRes
import java.io.IOException
import network.AuthError
import network.RemoteHttpException
import retrofit2.HttpException
import rock.identifier.stone.gem.crystal.mineral.R

/**
 * Texts of the error dialog; a [titleRes] of 0 means no title. The dialog gets the constant by
 * name.
 */
enum class ErrorMessage(@StringRes val titleRes: Int, @StringRes val messageRes: Int) {
    NO_INTERNET(R.string.error_no_internet_title, R.string.error_no_internet_message),
    SERVER(R.string.error_server_title, R.string.error_server_message),
    UNKNOWN(R.string.error_unknown_title, R.string.error_unknown_message);

    companion object {
        /**
         * Network failures (the app's AuthError, or an IOException, which covers an unknown host)
         * → NO_INTERNET, HTTP error answers (RemoteHttpException, HttpException) → SERVER,
         * anything else or null → UNKNOWN.
         */
        fun fromThrowable(throwable: Throwable?): ErrorMessage = when (throwable) {
            is RemoteHttpException, is HttpException -> SERVER
            is AuthError, is IOException -> NO_INTERNET
            else -> UNKNOWN
        }
    }
}
