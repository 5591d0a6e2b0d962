/*
 * Delegates a consent info refresh to googleUmpManager, returning its Result.
 */
package app.consent

suspend fun UserConsentStatusInteractor.requestConsentInfoUpdate(): Result<Unit> {
    return googleUmpManager.requestConsentInfoUpdateSuspend()
}
