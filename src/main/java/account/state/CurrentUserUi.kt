/*
 * Holds the user's name, avatar, provider and premium flag for display.
 */
package account.state

import app.dialog2.ImageContent
import app.dialog2.UiText

data class CurrentUserUi(
    val name: UiText,
    val avatar: ImageContent,
    val provider: UiText,
    val premium: Boolean
)
