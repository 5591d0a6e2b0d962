/*
 * Decides whether a user may run another rock recognition and counts the ones that use up a free
 * allowance. Premium users skip both the check and the counting. Otherwise the remote-config limit
 * state decides. consumeRecognition stores the id only under a limited state, and
 * canMakeNewRecognition compares the repository's stored count with that state's count, so both
 * depend on the same counter.
 */
package rock.recognition.limits

import app.config.RecognitionLimitState
import app.recognition.RockRecognitionLimitsRepository
import app.session.Billing
import app.session.Settings

class RockRecognitionLimitsInteractorImpl(
    private val premiumStateRepository: Billing,
    private val remoteConfigRepository: Settings,
    private val rockRecognitionLimitsRepository: RockRecognitionLimitsRepository
) : RockRecognitionLimitsInteractor {

    override suspend fun consumeRecognition(
        recognitionId: Long
    ) {
        // Не учитываем премиум пользоватаелей
        if (premiumStateRepository.isEnabled()) return

        // Under UnlimitedRecognitions nothing is stored, so the count does not grow while the
        // config stays unlimited.
        when (remoteConfigRepository.identificationsLimit) {
            RecognitionLimitState.UnlimitedRecognitions -> return
            is RecognitionLimitState.LimitedRecognitions ->
                rockRecognitionLimitsRepository.consumeRecognition(
                    recognitionId = recognitionId
                )
        }
    }

    override suspend fun canMakeNewRecognition() =
        when {
            premiumStateRepository.isEnabled() ->
                // Премиум можно всегда
                true
            else -> {
                // The premium check runs first, so the config is read only for free users. The
                // comparison is strict: with a limit of 3, counts 0, 1 and 2 allow a new
                // recognition and 3 does not.
                when (val state = remoteConfigRepository.identificationsLimit) {
                    RecognitionLimitState.UnlimitedRecognitions ->
                        // Бесплатно, но неограниченно можно всегда
                        true
                    is RecognitionLimitState.LimitedRecognitions ->
                        // Бесплатно, но у нас лимит, так что смотрим на текущий лимит
                        rockRecognitionLimitsRepository.getRecognitionCount() < state.count
                }
            }
        }
}
