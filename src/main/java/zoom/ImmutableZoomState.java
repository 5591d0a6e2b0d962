/*
 * Value holder for four zoom floats set once in the constructor: current, maximum and minimum
 * ratio plus linear zoom. c, a and b return the current, maximum and minimum ratio; equals and
 * hashCode both use all four fields through their bit patterns, so equal states always hash alike.
 */
package zoom;

import zoom.e_2;

public final class ImmutableZoomState extends e_2 {
    public final float zoomRatio;
    public final float maxZoomRatio;
    public final float minZoomRatio;
    public final float linearZoom;

    public ImmutableZoomState(float zoomRatio, float maxZoomRatio, float minZoomRatio, float linearZoom) {
        this.zoomRatio = zoomRatio;
        this.maxZoomRatio = maxZoomRatio;
        this.minZoomRatio = minZoomRatio;
        this.linearZoom = linearZoom;
    }

    public final float c() {
        return this.zoomRatio;
    }

    public final float a() {
        return this.maxZoomRatio;
    }

    public final float b() {
        return this.minZoomRatio;
    }

    public final String toString() {
        return "ImmutableZoomState{zoomRatio=" + this.zoomRatio + ", maxZoomRatio=" + this.maxZoomRatio + ", minZoomRatio=" + this.minZoomRatio + ", linearZoom=" + this.linearZoom + "}";
    }

    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ImmutableZoomState)) {
            return false;
        }
        ImmutableZoomState that = (ImmutableZoomState) o;
        // Comparing floatToIntBits instead of == makes NaN equal to NaN and makes 0.0f differ from
        // -0.0f, whose bits are 0x80000000 rather than 0.
        if (Float.floatToIntBits(this.zoomRatio) == Float.floatToIntBits(that.zoomRatio) && Float.floatToIntBits(this.maxZoomRatio) == Float.floatToIntBits(that.maxZoomRatio) && Float.floatToIntBits(this.minZoomRatio) == Float.floatToIntBits(that.minZoomRatio) && Float.floatToIntBits(this.linearZoom) == Float.floatToIntBits(that.linearZoom)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Each step xors in the next field's bits and multiplies by 1000003; the int multiply
        // wraps on overflow, which still yields a stable hash.
        int h2 = (Float.floatToIntBits(this.zoomRatio) ^ 1000003) * 1000003;
        int h3 = (h2 ^ Float.floatToIntBits(this.maxZoomRatio)) * 1000003;
        int h4 = h3 ^ Float.floatToIntBits(this.minZoomRatio);
        return (h4 * 1000003) ^ Float.floatToIntBits(this.linearZoom);
    }
}
