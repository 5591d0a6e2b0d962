package rock.identifier.features.cross_promo.ui

import android.os.Bundle
import androidx.core.os.BundleCompat
import app.dialog2.UiText
import app.navigation.BaseNavigationViewModel
import crosspromo.CrossPromoArgs
import rock.identifier.core.ui.model.CrossPromoAppUi

/** The cross-promo screen: the app it shows ([CrossPromoFragment.newInstance]'s bundle), the others, and their store pages. */
class CrossPromoViewModel(args: Bundle) : BaseNavigationViewModel() {

    val app: CrossPromoAppUi = BundleCompat.getParcelable(args, "CrossPromoArgs", CrossPromoArgs::class.java)!!.app

    /** The maker's other apps. */
    val apps: List<CrossPromoAppUi> = CrossPromoAppUi.entries - app

    fun download() = openStore(app)

    fun onCrossPromoAppClicked(app: CrossPromoAppUi) = openStore(app)

    /** Opens [app]'s store page. */
    private fun openStore(app: CrossPromoAppUi) = openUrl(UiText.TextRes(app.storeLinkRes), null)
}
