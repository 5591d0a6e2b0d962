/*
 * Builds every paint once, from the three widths given at construction. Bands are thick strokes,
 * ticks thinner strokes, text paints are 12 dp, and two fill paints serve the wedge and the
 * needle. The nested holders group the paints by what they draw.
 */
package rock.identifier.features.magnetometer.ui.view

import android.graphics.Paint
import `in`.dpToPx

/** The paints MagnetometerView draws with: the band, its ticks and labels, the value wedge and the needle. */
internal class PaintSet(bandWidth: Float, tickWidth: Float, strokeWidth: Float) {

    class Arc(val background: Paint, val low: Paint, val mid: Paint, val high: Paint)
    class Tick(val primary: Paint, val secondary: Paint, val accent: Paint, val text: Paint)
    class Label(val low: Paint, val mid: Paint, val high: Paint)

    /**
     * Arc holds a grey background band and one band for each range colour.
     */
    val arc = Arc(band(bandWidth, GREY), band(bandWidth, LOW), band(bandWidth, MID), band(bandWidth, HIGH))
    /**
     * The tick's primary, secondary and accent paints reuse the low, mid and high colours, and its
     * text paint is grey.
     */
    val tick = Tick(line(tickWidth, LOW), line(tickWidth, MID), line(tickWidth, HIGH), text(GREY))
    val label = Label(text(LOW), text(MID), text(HIGH))
    /**
     * Only the fill style is set, so the colour stays Paint's default until changed.
     */
    val shade = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    val needleFill = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL; color = NEEDLE }
    val needleStroke = line(strokeWidth, NEEDLE)

    /**
     * band is line with an explicit butt cap.
     */
    private fun band(width: Float, c: Int) = line(width, c).apply { strokeCap = Paint.Cap.BUTT }
    private fun line(width: Float, c: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = width; color = c
    }
    /**
     * The 12 dp text size is converted to pixels through dpToPx.
     */
    private fun text(c: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = c; textSize = 12.dpToPx }

    private companion object {
        const val GREY = 0xFFE0E0E0.toInt()
        const val LOW = 0xFF97CDA4.toInt()
        const val MID = 0xFFFFB01F.toInt()
        const val HIGH = 0xFFF98225.toInt()
        const val NEEDLE = 0xFF333333.toInt()
    }
}
