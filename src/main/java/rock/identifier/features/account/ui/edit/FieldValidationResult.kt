/*
 * A field is either valid or in error with a string-resource message.
 */
package rock.identifier.features.account.ui.edit

import app.dialog2.UiText

sealed class FieldValidationResult {
    data object Valid : FieldValidationResult()
    data class Error(val message: UiText.TextRes) : FieldValidationResult()
}
