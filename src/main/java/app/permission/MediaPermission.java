/*
 * Picks the permission string for reading the user's images once, at class load: the
 * images-specific media permission on API level 33 and above, and the external-storage read
 * permission below that.
 */
package app.permission;

import android.os.Build;

import org.jetbrains.annotations.NotNull;

public final class MediaPermission {
    @NotNull
    public static final String MEDIA_PERMISSION;

    static {
        String permission;
        if (Build.VERSION.SDK_INT >= 33) {
            permission = "android.permission.READ_MEDIA_IMAGES";
        } else {
            permission = "android.permission.READ_EXTERNAL_STORAGE";
        }
        MEDIA_PERMISSION = permission;
    }
}
