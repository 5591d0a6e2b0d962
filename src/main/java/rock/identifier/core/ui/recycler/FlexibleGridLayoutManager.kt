/*
 * Sets the grid's span count to the width divided by the column width, rounded down but never
 * below two, so a width of 700 and a column width of 200 give 3.
 */
package rock.identifier.core.ui.recycler

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import kotlin.math.floor
import kotlin.math.max

class FlexibleGridLayoutManager(context: Context, width: Int, columnWidth: Int) : GridLayoutManager(
    context,
    max(2.0, floor(width.toFloat() / columnWidth.toFloat()).toInt().toDouble()).toInt()
)
