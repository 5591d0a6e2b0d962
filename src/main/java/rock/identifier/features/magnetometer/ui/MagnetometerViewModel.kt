package rock.identifier.features.magnetometer.ui

import app.navigation.BaseNavigationViewModel

/** The magnetometer screen: back, and a magnetic rock of its list. */
class MagnetometerViewModel : BaseNavigationViewModel() {

    fun onBackClicked() = goBack()

    /** The list only names the rocks; a tap leaves the screen as it is. */
    fun onMagneticRockClicked(name: String) = Unit
}
