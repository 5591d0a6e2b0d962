/*
 * Stores the SaveMediaFiles item's checked flag; any other AccountItem subtype throws
 * ClassCastException.
 */
package rock.identifier.features.account.ui

suspend fun AccountSettingsViewModel.AccountSettingsItemClickedStep2(item: AccountItem) {
    val item = item as AccountItem.SaveMediaFiles
    userSettingsRepository.setSaveMediaFiles(item.checked)
}
