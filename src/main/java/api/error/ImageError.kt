package api.error

/** Why the recognizer refused the uploaded image (HTTP 415 with its "cause"). */
sealed class ImageError(message: String) : Exception(message) {

    class Blur(message: String) : ImageError(message)

    class Dark(message: String) : ImageError(message)

    class Light(message: String) : ImageError(message)

    class Size(message: String) : ImageError(message)
}
