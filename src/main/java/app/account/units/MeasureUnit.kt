package app.account.units

import androidx.annotation.StringRes
import rock.identifier.stone.gem.crystal.mineral.R

/** The units the measurement units dialog offers, with their titles. */
enum class MeasureUnit(@StringRes val title: Int) {
    METRIC(R.string.measure_units_metric),
    IMPERIAL(R.string.measure_units_imperial),
}
