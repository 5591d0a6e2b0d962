package network

/** A sign-in ended in a state the app cannot go on from. */
class InvalidStateError(message: String) : Exception(message)
