package model

/** The device the app runs on, as sent with support requests. */
data class DeviceInfo(
    val androidVersion: String,
    val make: String,
    val model: String,
) {
    /** Maker and model, e.g. "google Pixel 7". */
    val deviceName: String
        get() = "$make $model"
}
