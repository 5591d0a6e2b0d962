package rock.identifier.core.ui.model

import android.content.Context
import androidx.annotation.StringRes
import rock.identifier.stone.gem.crystal.mineral.R

/**
 * The maker's other apps that the cross-promo screen shows: its toolbar title, the app's name and
 * description, and its store page. The first commit names only the plant app (its store link);
 * the other two are stand-ins.
 */
enum class CrossPromoAppUi(
    @StringRes val titleRes: Int,
    @StringRes val nameRes: Int,
    @StringRes private val descriptionRes: Int,
    @StringRes val storeLinkRes: Int,
) {
    PLANTS(R.string.cross_promo_plants_title, R.string.cross_promo_plants_name, R.string.cross_promo_plants_description, R.string.plantum_app_store_link),
    INSECTS(R.string.cross_promo_insects_title, R.string.cross_promo_insects_name, R.string.cross_promo_insects_description, R.string.cross_promo_insects_store_link),
    COINS(R.string.cross_promo_coins_title, R.string.cross_promo_coins_name, R.string.cross_promo_coins_description, R.string.cross_promo_coins_store_link);

    fun describe(context: Context): String = context.getString(descriptionRes)
}
