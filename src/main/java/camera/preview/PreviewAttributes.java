/*
 * Holds a fixed array of two attribute resource ids.
 */
package camera.preview;

public final class PreviewAttributes {
    /**
     * Attribute resource ids.
     */
    public static final int[] styleableAttributes = new int[] {2130903710, 2130904149};
}
