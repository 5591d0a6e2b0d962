package app.welvetra

/**
 * Remembers whether the snap tips were already shown.
 */
interface WelveTraRepository {
    suspend fun markWelveTraShown()

    suspend fun isWelveTraShown(): Boolean
}
