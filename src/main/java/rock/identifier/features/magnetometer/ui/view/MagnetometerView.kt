/*
 * Draws a half-circle gauge for a magnetic reading: a three-colour band from the left end (angle
 * 180) to the right end (360), ticks with value labels, level names, a shaded wedge and a needle.
 * Setting magneticValue clamps the value and asks for a redraw. onMeasure fixes the size,
 * onSizeChanged derives gaugeRadius and center from it, and onDraw uses both, so drawing depends
 * on onSizeChanged having run first. onDraw turns the value into one sweep angle, which sets both
 * the wedge and the needle rotation.
 */
package rock.identifier.features.magnetometer.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import rock.identifier.stone.gem.crystal.mineral.R
import rock.identifier.features.magnetometer.ui.MagneticRange
import `in`.dpToPx as dp

class MagnetometerView(
    context: Context,
    attrs: AttributeSet?,
) : View(context, attrs, 0) {
    // ==================================================================================
    // region Public properties
    // ==================================================================================
    var magneticValue = 0f
        set(value) {
            // Values outside 0 to 10000 are pinned to the ends, so 10000 is the largest reading
            // the sweep formulas in onDraw ever see; invalidate schedules onDraw with the new
            // value.
            field = value.coerceIn(0f..10_000f)
            invalidate()
        }
    // endregion
    // ==================================================================================

    // ==================================================================================
    // region Private properties
    // ==================================================================================
    private var gaugeRadius = 0f

    private val minWidth = 300.dp
    private val maxWidth = 360.dp
    /**
     * With the height set in onMeasure, the band's outer edge ends sideMargin + halfBandWidth
     * below the top of the view, and that space holds the ticks and labels above it.
     */
    private val sideMargin = 38.dp

    private val tickLength = 17.dp

    // BAND
    private val bandWidth = 14.dp
    private val halfBandWidth = bandWidth / 2

    /**
     * Pivot for every angle drawn in onDraw; it is set in onSizeChanged and stays at (0, 0) until
     * the first layout.
     */
    private var center = PointF(0f, 0f)
    private val labelOffset = 40.dp

    // NEEDLE
    private val needleTipWidth = 12.dp
    private val needleBaseWidth = 2.dp

    /**
     * A Double, so each angle multiplied by it becomes a Double and is turned back to Float after
     * cos or sin.
     */
    private val degToRad = Math.PI / 180.0

    // LABELS
    private val labelLow = context.getString(R.string.mag_level_low)
    private val labelMid = context.getString(R.string.mag_level_medium)
    private val labelHigh = context.getString(R.string.mag_level_high)

    // COLORS
    private val colorsLow = intArrayOf(
        0x0097CDA4.toInt(),
        0xFF97CDA4.toInt(),
    )
    private val colorsMid = intArrayOf(
        0x00FFB01F.toInt(),
        0xFFFFB01F.toInt(),
    )
    private val colorsHigh = intArrayOf(
        0x00FA8126.toInt(),
        0xFFF98225.toInt(),
    )

    private val paints: PaintSet = PaintSet(bandWidth, 2.dp, 1.dp)

    /**
     * Scratch rectangle that each getTextBounds call in drawRotatedText overwrites; its size only
     * holds for the text measured just before.
     */
    private val textBounds = Rect()
    // endregion
    // ==================================================================================

    // ==================================================================================
    // region Public methods
    // ==================================================================================
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only the size of the spec is read, not its mode, so the width is always clamped between
        // minWidth and maxWidth, even when the parent asks for an exact or larger size.
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        val width: Int = parentWidth.coerceIn(minWidth.roundToInt(), maxWidth.roundToInt())
        // Height holds the upper half of the circle plus one band width; for example, a 1000 px
        // wide view gets 500 px + bandWidth.
        val height: Int = (width.toFloat() / 2 + bandWidth).roundToInt()

        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Radius of the band's centre line; the stroke is centred on it, so subtracting
        // halfBandWidth keeps the band's outer edge sideMargin in from each side.
        gaugeRadius = width.toFloat() / 2 - sideMargin - halfBandWidth
        // The pivot is raised halfBandWidth from the bottom so the band ends, which lie on the
        // pivot's horizontal line, keep their full stroke width inside the view.
        center = PointF(width.toFloat() / 2, height.toFloat() - halfBandWidth)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cw = canvas.width
        val ch = canvas.height.toFloat()
        val centerX = cw / 2
        // Same circle as center and gaugeRadius, rebuilt from the canvas size; with start angles
        // from 180 the arcs cover only its upper half.
        val arcRect = RectF(
            centerX - gaugeRadius,
            ch - halfBandWidth - gaugeRadius,
            centerX + gaugeRadius,
            ch - halfBandWidth + gaugeRadius
        )

        // =========================================
        // Gradient band & segments
        // =========================================
        canvas.drawArc(arcRect, 180f, 180f, false, paints.arc.background)

        // Segments run 180–237.1, 242.9–327.1 and 332.9–360 degrees, leaving 5.8-degree gaps
        // centred on the 240 and 330 ticks, where the sweep formulas switch from one range to the
        // next.
        canvas.drawArc(arcRect, 180f, 57.1f, false, paints.arc.low)
        canvas.drawArc(arcRect, 242.9f, 90f - 2.9f * 2, false, paints.arc.mid)
        canvas.drawArc(arcRect, 332.9f, 27.1f, false, paints.arc.high)

        // =========================================
        // Ticks & tick labels
        // =========================================

        // leave a small gap: start just outside the band
        val tickInnerR = gaugeRadius + bandWidth / 2 + 1.dp
        val tickOuterR = tickInnerR + tickLength

        // label distance (same for all)
        val labelR = tickOuterR + 1.dp

        // Angles follow the canvas convention, clockwise from the positive x axis with y pointing
        // down, so 180 is the left end, 270 straight up and 360 the right end.
        fun drawTick(angle: Float, paint: Paint) {
            val a = angle * degToRad
            val cosA = cos(a).toFloat()
            val sinA = sin(a).toFloat()
            val x1 = center.x + tickInnerR * cosA
            val y1 = center.y + tickInnerR * sinA
            val x2 = center.x + tickOuterR * cosA
            val y2 = center.y + tickOuterR * sinA
            canvas.drawLine(x1, y1, x2, y2, paint)
        }

        // Tick angles match the sweep mapping used for the needle: 210, 240, 270, 300 and 330
        // carry the labels 50, 100, 400, 700 and 1000; for example, 400 gives (400 − 100) × 90 /
        // 900 + 60 = 90 degrees of sweep, and 180 + 90 = 270.
        drawTick(180f, paints.tick.primary)
        drawTick(210f, paints.tick.primary)
        drawTick(240f, paints.tick.primary)

        drawTick(270f, paints.tick.secondary)
        drawTick(300f, paints.tick.secondary)
        drawTick(330f, paints.tick.secondary)

        drawTick(360f, paints.tick.accent)

        // values
        fun drawRotatedText(cx: PointF, text: String, angleDeg: Float, radius: Float, p: Paint) {
            // place along the ray
            p.getTextBounds(text, 0, text.length, textBounds)
            // The anchor is pushed outward by the whole bounds height of the text beyond radius,
            // which keeps the text clear of what lies at that radius.
            val heightHalf = textBounds.height()

            val adjustedR = radius + heightHalf

            val rad = angleDeg * degToRad
            val x = cx.x + adjustedR * cos(rad).toFloat()
            val y = cx.y + adjustedR * sin(rad).toFloat()

            // rotate so baseline runs along radial tangent
            val save = canvas.save()
            // Rotating by 90 + angle leaves text upright at 270, the top, and tilts it with the
            // ray elsewhere; at the 210 tick, for example, the rotation is 300 degrees.
            canvas.rotate(90f + angleDeg, x, y)

            try {
                // Half the bounds are subtracted so the text is centred on the rotated anchor
                // instead of starting at it.
                val tx = x - textBounds.width() / 2
                val ty = y + textBounds.height() / 2
                canvas.drawText(text, tx, ty, p)
            } finally {
                // Restoring in finally keeps the rotation from carrying over into later drawing,
                // even if drawText throws.
                canvas.restoreToCount(save)
            }
        }

        // zero at left end
        run {
            val p = paints.tick.text

            // The end labels are drawn unrotated beside the horizontal through center, 2 dp beyond
            // labelR, with the baseline 3 dp below center: "0" is right-aligned left of the left
            // end by subtracting its measured width, and "∞" starts right of the right end.
            val zeroX = center.x - labelR - p.measureText("0") - (2.dp)
            val zeroY = center.y + (3.dp)
            canvas.drawText("0", zeroX, zeroY, p)

            val l10X = center.x + labelR + (2.dp)
            val l10Y = center.y + (3.dp)
            canvas.drawText("∞", l10X, l10Y, p)
        }

        drawRotatedText(center, "50", 210f, labelR, paints.tick.text)
        drawRotatedText(center, "100", 240f, labelR, paints.tick.text)

        drawRotatedText(center, "400", 270f, labelR, paints.tick.text)
        drawRotatedText(center, "700", 300f, labelR, paints.tick.text)

        drawRotatedText(center, "1000", 330f, labelR, paints.tick.text)

        // =========================================
        // Band labels (levels)
        // =========================================

        val bandLabelR = gaugeRadius - labelOffset

        // Level names sit inside the band at bandLabelR, near the middle of each coloured segment.
        drawRotatedText(center, labelLow, 210f, bandLabelR, paints.label.low)
        drawRotatedText(center, labelMid, 285f, bandLabelR, paints.label.mid)
        drawRotatedText(center, labelHigh, 345f, bandLabelR, paints.label.high)

        // =========================================
        // Arcs
        // =========================================

        val value = magneticValue

        val range = MagneticRange.resolve(value)

        // The three formulas meet at value 100 (60 degrees) and 1000 (150 degrees), and 10000
        // gives 180; for example, 550 in MEDIUM gives 450 × 90 / 900 + 60 = 105 degrees.
        val sweep = when (range) {
            MagneticRange.LOW -> value * 60 / 100
            MagneticRange.MEDIUM -> (value - 100) * 90 / 900 + 60
            MagneticRange.HIGH -> (value - 1000) * 30 / 9_000 + 150
        }

        // shaded wedge inside the band, up to the current value
        val rInner = gaugeRadius - halfBandWidth

        val oval = RectF(
            center.x - rInner, center.y - rInner,
            center.x + rInner, center.y + rInner
        )

        val arcP = paints.shade
        // Alpha 76 out of 255 applies to the whole wedge on top of the gradient's own colours.
        arcP.alpha = 76

        // Gradient stops are 0 and sweep / 360 of a full turn, so the colour ramp ends at the
        // needle; for example, a sweep of 90 puts the second stop at 0.25.
        arcP.shader = SweepGradient(
            center.x,
            center.y,
            when (range) {
                MagneticRange.LOW -> colorsLow
                MagneticRange.MEDIUM -> colorsMid
                MagneticRange.HIGH -> colorsHigh
            },
            floatArrayOf(0.0f, (sweep / 180f) * 0.5f)
        )

        val m = Matrix()
        // A SweepGradient starts at angle 0, on the right; turning it 180 degrees about center
        // lines its start up with the wedge's start at the left end.
        m.preRotate(180f, center.x, center.y)
        arcP.shader.setLocalMatrix(m)

        // useCenter set to true fills a pie slice from center out to rInner, the band's inner
        // edge.
        canvas.drawArc(oval, 180f, sweep, true, arcP)

        // =========================================
        // Needle
        // =========================================

        // length from center to tip
        val needleR = gaugeRadius - halfBandWidth - (3.dp)
        val half = needleBaseWidth / 2f
        val roundBackX = center.x - needleR

        // The shape points left, needleTipWidth wide at center and narrowing to needleBaseWidth at
        // needleR, where a half circle of that width rounds the far end; unrotated, it points at
        // the "0" label, and rotating by sweep turns it clockwise to the value.
        val needle = Path().apply {
            moveTo(center.x - needleR, center.y - half)

            lineTo(center.x, center.y - (needleTipWidth / 2f))
            lineTo(center.x, center.y + (needleTipWidth / 2f))

            lineTo(center.x - needleR, center.y + half)
            arcTo(
                roundBackX - half,
                center.y - half,
                roundBackX + half,
                center.y + half,
                90f,
                180f,
                true
            )

            close()
        }

        val save = canvas.save()
        canvas.rotate(sweep, center.x, center.y)
        try {
            canvas.drawPath(needle, paints.needleFill)
            // The fill is drawn first and the stroke second, so the outline lies on top of the
            // fill's edge.
            canvas.drawPath(needle, paints.needleStroke)
        } finally {
            canvas.restoreToCount(save)
        }
    }
    // endregion
    // ==================================================================================
}
