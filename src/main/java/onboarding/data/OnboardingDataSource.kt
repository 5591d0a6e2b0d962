/*
 * Contract for recording and checking whether onboarding has been shown.
 */
package onboarding.data

interface OnboardingDataSource {

    suspend fun setOnboardingShown()

    suspend fun isOnboardingShown(): Boolean
}
