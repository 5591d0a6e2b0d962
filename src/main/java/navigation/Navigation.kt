package navigation

sealed class Navigation {
    /**
     * Defaults to OpenAction.NONE when no action is given.
     */
    data class Open(
        val action: OpenAction = OpenAction.NONE
    ) : Navigation()
}
