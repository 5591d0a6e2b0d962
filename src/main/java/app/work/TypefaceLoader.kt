package app.work

object TypefaceLoader : BaseLoader() {
    /**
     * Accepts every name and never throws.
     */
    fun validateClassName(className: String) {
        // Nothing to validate.
    }
}
