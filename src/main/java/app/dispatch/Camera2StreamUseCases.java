/*
 * Holds fixed tables from stream use-case numbers to the capture types each one permits, and uses
 * them to check a single capture type or a shared-stream set against a use case. The tables are
 * filled only on API 33 or newer. withStreamUseCase writes a use case into a configuration under
 * STREAM_USE_CASE_KEY. shouldUseStreamSharing reads two other options of a configuration.
 */
package app.dispatch;

import android.os.Build;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Camera2StreamUseCases {

    /**
     * A long-valued option key named "camera2.streamSpec.streamUseCase"; withStreamUseCase both
     * reads it and writes it.
     */
    public static final e0.d_2 STREAM_USE_CASE_KEY = e0.h0_2.a_2.a(long.class, "camera2.streamSpec.streamUseCase");

    public static final HashMap USE_CASE_CAPTURE_TYPES = new HashMap<>();

    public static final HashMap STREAM_SHARING_CAPTURE_TYPES = new HashMap<>();

    static {
        // Below API 33 both maps stay empty, so every lookup misses; isSupported also returns
        // false there before it reads them.
        if (Build.VERSION.SDK_INT >= 33) {
            HashSet tmp1 = new HashSet();
            e0.x1_2.b_2 tmp2 = e0.x1_2.b_2.PREVIEW;
            tmp1.add(tmp2);
            USE_CASE_CAPTURE_TYPES.put(4L, tmp1);
            HashSet tmp3 = new HashSet();
            tmp3.add(tmp2);
            tmp3.add(e0.x1_2.b_2.IMAGE_ANALYSIS);
            USE_CASE_CAPTURE_TYPES.put(1L, tmp3);
            HashSet tmp4 = new HashSet();
            e0.x1_2.b_2 tmp5 = e0.x1_2.b_2.IMAGE_CAPTURE;
            tmp4.add(tmp5);
            USE_CASE_CAPTURE_TYPES.put(2L, tmp4);
            HashSet tmp6 = new HashSet();
            e0.x1_2.b_2 tmp7 = e0.x1_2.b_2.VIDEO_CAPTURE;
            tmp6.add(tmp7);
            USE_CASE_CAPTURE_TYPES.put(3L, tmp6);
            HashSet tmp8 = new HashSet();
            tmp8.add(tmp2);
            tmp8.add(tmp5);
            tmp8.add(tmp7);
            // Shared-stream sets exist only for use cases 4 and 3, so any other number has no
            // entry and is rejected.
            STREAM_SHARING_CAPTURE_TYPES.put(4L, tmp8);
            HashSet tmp9 = new HashSet();
            tmp9.add(tmp2);
            tmp9.add(tmp7);
            STREAM_SHARING_CAPTURE_TYPES.put(3L, tmp9);
        }
    }

    /**
     * Returns null when config already holds this exact use case. Otherwise it builds a bundle
     * from config, sets the key to streamUseCase and wraps the bundle in a new t.a_2.
     */
    public static t.a_2 withStreamUseCase(e0.h0_2 config, long streamUseCase) {
        e0.d_2 key = STREAM_USE_CASE_KEY;
        if (config.g(key) && (Long) config.b(key) == streamUseCase) {
            return null;
        } else {
            e0.a1_2 bundle = e0.a1_2.Q(config);
            bundle.S(key, Long.valueOf(streamUseCase));
            return new t.a_2(bundle);
        }
    }

    public static boolean isSupported(e0.x1_2.b_2 captureType, long streamUseCase, List<e0.x1_2.b_2> captureTypes) {
        if (Build.VERSION.SDK_INT < 33) {
            return false;
        }
        // For STREAM_SHARING the list must match the stored set in size and membership, in any
        // order. Use case 3 accepts [VIDEO_CAPTURE, PREVIEW] but rejects [PREVIEW] and [PREVIEW,
        // IMAGE_CAPTURE].
        if (captureType == e0.x1_2.b_2.STREAM_SHARING) {
            HashMap sharingSets = STREAM_SHARING_CAPTURE_TYPES;
            if (!sharingSets.containsKey(Long.valueOf(streamUseCase))) {
                return false;
            }
            Set set = (Set) sharingSets.get(Long.valueOf(streamUseCase));
            if (captureTypes.size() != set.size()) {
                return false;
            }
            for (Object type : captureTypes) {
                if (!set.contains(type)) {
                    return false;
                }
            }
            return true;
        }
        // Any other capture type needs a direct entry, and the list is ignored on this path. Use
        // case 1 allows PREVIEW and IMAGE_ANALYSIS, so IMAGE_CAPTURE with 1 gives false.
        return USE_CASE_CAPTURE_TYPES.containsKey(Long.valueOf(streamUseCase)) && ((Set) USE_CASE_CAPTURE_TYPES.get(Long.valueOf(streamUseCase))).contains(captureType);
    }

    /**
     * Gives false when the boolean option e0.w1_2.w is true or option e0.r0_2.F is absent.
     * Otherwise it gives true only for the first capture-type constant with F equal to 2.
     */
    public static boolean shouldUseStreamSharing(e0.h0_2 config, e0.x1_2.b_2 captureType) {
        if (((Boolean) config.a(e0.w1_2.w, false)).booleanValue()) {
            return false;
        }
        e0.d_2 option = e0.r0_2.F;
        if (!config.g(option)) {
            return false;
        }
        int optionValue = ((Integer) config.b(option)).intValue();
        return captureType.ordinal() == 0 && optionValue == 2;
    }
}
