/*
 * Stores the UseHaptic item's checked flag; any other AccountItem subtype throws
 * ClassCastException.
 */
package rock.identifier.features.account.ui

suspend fun AccountSettingsViewModel.AccountSettingsItemClickedStep3(item: AccountItem) {
    val item = item as AccountItem.UseHaptic
    userSettingsRepository.setUseHaptic(item.checked)
}
