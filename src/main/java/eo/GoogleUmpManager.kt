/*
 * Wraps Google's User Messaging Platform callbacks as suspend functions that return Result. Each
 * call suspends until UMP's success or error callback resumes it, and a FormError becomes an
 * IllegalStateException carrying its code and message. A form loaded by loadForm is cached in
 * loadedForm. showForm uses that cached form once and then clears it, loading a new one when none
 * is cached.
 */
package eo

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The user's consent through Google's User Messaging Platform: asks for the status, loads and
 * shows the consent and privacy-options forms.
 */
class GoogleUmpManager(context: Context) {

    enum class Status { REQUIRED, OBTAINED, NOT_REQUIRED, UNKNOWN }

    /**
     * getApplicationContext can return null for some contexts, so the passed context is the
     * fallback; otherwise the form loader uses the application context rather than the activity.
     */
    private val appContext = context.applicationContext ?: context
    private val consentInformation = UserMessagingPlatform.getConsentInformation(appContext)
    private var loadedForm: ConsentForm? = null

    /**
     * Maps UMP's integer status to Status; any other value, including UMP's UNKNOWN, becomes
     * UNKNOWN.
     */
    val consentStatus: Status
        get() = when (consentInformation.getConsentStatus()) {
            ConsentInformation.ConsentStatus.REQUIRED -> Status.REQUIRED
            ConsentInformation.ConsentStatus.OBTAINED -> Status.OBTAINED
            ConsentInformation.ConsentStatus.NOT_REQUIRED -> Status.NOT_REQUIRED
            else -> Status.UNKNOWN
        }

    /**
     * Updates the consent information and answers the status. [underAgeOfConsent] tags the
     * request (null leaves it untagged).
     */
    suspend fun requestConsentStatus(activity: Activity, underAgeOfConsent: Boolean?): Result<Status> {
        val params = ConsentRequestParameters.Builder()
            .apply { if (underAgeOfConsent != null) setTagForUnderAgeOfConsent(underAgeOfConsent) }
            .build()
        // The success listener reads consentStatus only after the update finishes, so the answer
        // reflects the fresh information.
        return suspendCancellableCoroutine { cont ->
            consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                { cont.resume(Result.success(consentStatus)) },
                { error -> cont.resume(Result.failure(error.toException())) },
            )
        }
    }

    /** Loads the consent form ahead of showing it. */
    suspend fun updateConsentInfo(): Result<Unit> = loadForm().map { }

    /** Whether a privacy-options entry point must be offered. */
    fun isAvailable(): Boolean =
        consentInformation.getPrivacyOptionsRequirementStatus() ==
            ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    fun isFormAvailable(): Boolean = consentInformation.isConsentFormAvailable()

    /** Loads the consent form and shows it if consent is required. */
    suspend fun loadAndShowForm(activity: Activity): Result<Unit> = suspendCancellableCoroutine { cont ->
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { error ->
            cont.resume(error?.let { Result.failure(it.toException()) } ?: Result.success(Unit))
        }
    }

    /** Shows the consent form, loading it first if needed. */
    suspend fun showForm(activity: Activity): Result<Unit> {
        // A cached form is used if present; otherwise a load failure returns early as this call's
        // failure.
        val form = loadedForm ?: loadForm().getOrElse { return Result.failure(it) }
        // Cleared before showing because a UMP consent form can be shown only once; the next
        // showForm loads a fresh one.
        loadedForm = null
        return suspendCancellableCoroutine { cont ->
            form.show(activity) { error ->
                cont.resume(error?.let { Result.failure(it.toException()) } ?: Result.success(Unit))
            }
        }
    }

    suspend fun showPrivacyOptionsForm(activity: Activity): Result<Unit> = suspendCancellableCoroutine { cont ->
        UserMessagingPlatform.showPrivacyOptionsForm(activity) { error ->
            cont.resume(error?.let { Result.failure(it.toException()) } ?: Result.success(Unit))
        }
    }

    /**
     * Loads with the application context; on success it also caches the form in loadedForm for a
     * later showForm.
     */
    private suspend fun loadForm(): Result<ConsentForm> = suspendCancellableCoroutine { cont ->
        UserMessagingPlatform.loadConsentForm(
            appContext,
            { form ->
                loadedForm = form
                cont.resume(Result.success(form))
            },
            { error -> cont.resume(Result.failure(error.toException())) },
        )
    }

    private fun FormError.toException() = IllegalStateException("UMP error $errorCode: $message")
}
