/*
 * Image origin: either an open InputStream or a filepath.
 */
package app.crop

sealed class ImageSource {
    data class InputStream(val inputStream: java.io.InputStream) : ImageSource()
    data class Filepath(val filepath: String) : ImageSource()
}
