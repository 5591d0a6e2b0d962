/*
 * Per-field validation results for name and e-mail, both valid by default.
 */
package rock.identifier.features.account.ui.edit

data class EditProfileValidationStateUi(
    val name: FieldValidationResult = FieldValidationResult.Valid,
    val email: FieldValidationResult = FieldValidationResult.Valid,
)
