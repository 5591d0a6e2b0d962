package model

/**
 * The sign-in provider of a user; [id] is the provider id Firebase Auth reports for it
 * (UNKNOWN: a guest or a provider the app does not know).
 */
enum class AuthProvider(val id: String) {
    GOOGLE("google.com"),
    FACEBOOK("facebook.com"),
    UNKNOWN(""),
}
