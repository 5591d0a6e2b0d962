package language

/** Languages the rock content is stored in; [code] names its directory. */
enum class Language(val code: String) {
    EN("en"),
}
