package app.crypto

/** Characters of generated request ids: a-z, A-Z, 0-9. */
internal val charPool: List<Char> = ('a'..'z') + ('A'..'Z') + ('0'..'9')
