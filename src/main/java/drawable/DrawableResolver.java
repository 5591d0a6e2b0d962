/*
 * Resolves a drawable resource id for a context through the instance returned by l0_2.c(), with
 * RestrictedAPI lint suppressed for the class.
 */
package drawable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import app.tasks2.l0_2;

@SuppressLint({"RestrictedAPI"})
public final class DrawableResolver {
    public static Drawable getDrawable(@NonNull Context context, int resId) {
        l0_2 inflater = l0_2.c();
        return inflater.e(context, resId);
    }
}
