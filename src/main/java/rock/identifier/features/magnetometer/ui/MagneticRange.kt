package rock.identifier.features.magnetometer.ui

/** The gauge's three bands, in microtesla: under 100, under 1,000, and above. */
enum class MagneticRange {
    LOW, MEDIUM, HIGH;

    companion object {
        fun resolve(value: Float): MagneticRange = when {
            value < 100f -> LOW
            value < 1000f -> MEDIUM
            else -> HIGH
        }
    }
}
