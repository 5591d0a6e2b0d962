package confirmedit

import app.dialog2.ResultKey

/** Answers to the question whether to keep edits made to the profile. */
enum class ConfirmEditedProfile {
    EXIT_WITHOUT_SAVING,
    SAVE_DATA,
    CANCEL,
}

/** Result key of that question: the chosen [ConfirmEditedProfile]. */
object ConfirmEditedProfileKey : ResultKey<ConfirmEditedProfile>("ConfirmEditedProfile")
