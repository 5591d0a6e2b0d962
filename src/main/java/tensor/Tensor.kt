/*
 * Allocates a flat, zero-filled float buffer whose length is the product of the shape's
 * dimensions.
 */
package tensor

class Tensor(
    var shape: IntArray
) {
    /**
     * Computed once at construction, so reassigning shape later doesn't resize data.
     */
    var size: Int = shape.product()
    var data: FloatArray = FloatArray(size)

    companion object ShapeUtils {
        fun IntArray.product(): Int {
            if (isEmpty()) throw UnsupportedOperationException("Empty array can't be reduced.")
            var product = get(0)
            for (i in 1..size - 1) product *= get(i)
            return product
        }
    }
}
