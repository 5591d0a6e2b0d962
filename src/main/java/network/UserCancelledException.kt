package network

/** The user backed out of a sign-in screen. */
class UserCancelledException : Exception()
