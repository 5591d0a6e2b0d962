package navigation

sealed class Navigation {
    /**
     * Defaults to OpenTarget.LetMeChoose when no target is given.
     */
    data class Open(
        val target: OpenTarget = OpenTarget.LetMeChoose
    ) : Navigation()
}
