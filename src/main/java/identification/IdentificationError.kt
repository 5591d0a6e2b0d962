/*
 * Gives each image problem the recognizer reports its drawable and its title and subtitle strings
 * for the result screen's error panel, so the panel reads all three straight from the enum value.
 */
package identification

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import rock.identifier.stone.gem.crystal.mineral.R

/**
 * Image problems the recognizer reports, with the picture and texts of the result screen's error
 * panel.
 */
enum class IdentificationError(
    @DrawableRes val image: Int,
    @StringRes val title: Int,
    @StringRes val subtitle: Int,
) {
    /**
     * Arguments go image, title, subtitle. All three are plain Ints, so only the resource
     * annotations' lint checks catch a swapped id.
     */
    BLUR(R.drawable.img_identification_error_blur, R.string.identification_error_blur_title, R.string.identification_error_blur_subtitle),
    DARK(R.drawable.img_identification_error_dark, R.string.identification_error_dark_title, R.string.identification_error_dark_subtitle),
    BRIGHT(R.drawable.img_identification_error_bright, R.string.identification_error_bright_title, R.string.identification_error_bright_subtitle),
    SMALL(R.drawable.img_identification_error_small, R.string.identification_error_small_title, R.string.identification_error_small_subtitle),
    NOT_A_ROCK(R.drawable.img_identification_error_not_a_rock, R.string.identification_error_not_a_rock_title, R.string.identification_error_not_a_rock_subtitle),
}
