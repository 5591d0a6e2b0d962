package rock.identifier.features.rock_info.ui

/**
 * A profile section that the user expands or collapses (Kotlin form of the decompiled
 * EnabledState.java; sealed, so the view model's `when` over it is exhaustive).
 */
sealed interface EnabledState {
    val expanded: Boolean
}
