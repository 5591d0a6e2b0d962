/*
 * Stand-in for CameraX (androidx.camera:camera-core is not served here, and Robolectric has no
 * camera). Only the members the app calls; see ProcessCameraProvider for how the camera is faked.
 */
package androidx.camera.core.resolutionselector;

/** The preferred aspect ratio (AspectRatio.RATIO_4_3 = 0, RATIO_16_9 = 1) and its fallback rule. */
public final class AspectRatioStrategy {
    public static final int FALLBACK_RULE_NONE = 0;
    public static final int FALLBACK_RULE_AUTO = 1;

    public static final AspectRatioStrategy RATIO_4_3_FALLBACK_AUTO_STRATEGY = new AspectRatioStrategy(0, FALLBACK_RULE_AUTO);
    public static final AspectRatioStrategy RATIO_16_9_FALLBACK_AUTO_STRATEGY = new AspectRatioStrategy(1, FALLBACK_RULE_AUTO);

    private final int preferredAspectRatio;
    private final int fallbackRule;

    public AspectRatioStrategy(int preferredAspectRatio, int fallbackRule) {
        this.preferredAspectRatio = preferredAspectRatio;
        this.fallbackRule = fallbackRule;
    }

    public int getPreferredAspectRatio() {
        return preferredAspectRatio;
    }

    public int getFallbackRule() {
        return fallbackRule;
    }
}
