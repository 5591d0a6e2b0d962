package di

import ak.a_2
import dk.c_2
import app.imaging.ImageSizeReader
import kotlin.jvm.internal.Lambda

class EmptyServiceFactory() : Lambda<ImageSizeReader>(2), Function2<c_2, a_2, ImageSizeReader> {
    override fun invoke(scope: c_2, parameters: a_2): ImageSizeReader {
        // Needs nothing from the scope or the parameters, so every call returns a fresh
        // ImageSizeReader.
        return ImageSizeReader()
    }
    companion object {
        val instance = EmptyServiceFactory()
    }
}
