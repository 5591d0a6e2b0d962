/*
 * Turns a title string resource and a display value into one gemology row for the rock profile,
 * always painting the value in the same fixed colour.
 */
package rock.identifier.features.rock_info.ui

import rock.identifier.stone.gem.crystal.mineral.R
import app.dialog2.UiText

internal object RockGemologyFactory {

    @JvmStatic
    fun createGemologyRow(
        titleRes: Int,
        value: UiText,
    ): CyvaVexItemUi.GemologyInfo? {
        // An empty value gives null instead of a row with a blank value.
        if (value == UiText.Empty) return null
        val title = UiText.TextRes(titleRes)
        return CyvaVexItemUi.GemologyInfo(
            title = title,
            value = value,
            valueColorRes = R.color.rock_profile_info_gemology_value,
        )
    }
}
