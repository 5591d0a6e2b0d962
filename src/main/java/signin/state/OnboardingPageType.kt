/*
 * Three constants, each bundling five resource ids: three drawables layered as background,
 * crystals and main image, then the title and subtitle strings. Ordinals run from PAGE_1 at 0 to
 * PAGE_3 at 2.
 */
package signin.state

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import rock.identifier.stone.gem.crystal.mineral.R

/**
 * The onboarding pages after the login page: background, crystals and main image, title and
 * subtitle of each.
 */
enum class OnboardingPageType(
    @DrawableRes val icon1: Int,
    @DrawableRes val icon2: Int,
    @DrawableRes val icon3: Int,
    @StringRes val title: Int,
    @StringRes val subtitle: Int
) {
    /**
     * Arguments follow the constructor order icon1, icon2, icon3, title, subtitle; swapping two
     * drawables still compiles but layers the page wrongly.
     */
    PAGE_1(
        R.drawable.img_onboarding_bg_1,
        R.drawable.img_onboarding_crystals_1,
        R.drawable.img_onboarding_image_1,
        R.string.onboarding_page_1_title,
        R.string.onboarding_page_1_subtitle
    ),
    PAGE_2(
        R.drawable.img_onboarding_bg_2,
        R.drawable.img_onboarding_crystals_2,
        R.drawable.img_onboarding_image_2,
        R.string.onboarding_page_2_title,
        R.string.onboarding_page_2_subtitle
    ),
    PAGE_3(
        R.drawable.img_onboarding_bg_3,
        R.drawable.img_onboarding_crystals_3,
        R.drawable.img_onboarding_image_3,
        R.string.onboarding_page_3_title,
        R.string.onboarding_page_3_subtitle
    )
}
