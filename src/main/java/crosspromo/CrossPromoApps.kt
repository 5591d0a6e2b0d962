package crosspromo

import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize
import rock.identifier.core.ui.model.CrossPromoAppUi
import rock.identifier.stone.gem.crystal.mineral.R

/** The cross-promo screen's argument: the app it shows. */
@Parcelize
data class CrossPromoArgs(val app: CrossPromoAppUi) : Parcelable

/** The app's icon. */
@get:DrawableRes
val CrossPromoAppUi.icon: Int
    get() = when (this) {
        CrossPromoAppUi.PLANTS -> R.drawable.ic_cross_promo_plants
        CrossPromoAppUi.INSECTS -> R.drawable.ic_cross_promo_insects
        CrossPromoAppUi.COINS -> R.drawable.ic_cross_promo_coins
    }

/** The colour of the app's logo, which the screen takes for its scrim and background. */
@get:ColorRes
val CrossPromoAppUi.logoColor: Int
    get() = when (this) {
        CrossPromoAppUi.PLANTS -> R.color.cross_promo_plants
        CrossPromoAppUi.INSECTS -> R.color.cross_promo_insects
        CrossPromoAppUi.COINS -> R.color.cross_promo_coins
    }
