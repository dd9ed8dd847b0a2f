/*
 * Picks the VectorAnimatable for the running platform: the compat drawable's own methods below
 * Android N, otherwise reflection on its wrapped framework drawable with the given callback.
 */
package androidx.vectordrawable.graphics.drawable;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

@SuppressLint({"PrivateApi"})
public class VectorAnimationHelper {
    public static VectorAnimatable makeAnimatable(ImageView iv) {
        return makeAnimatable(iv, (VectorDrawableCompat) iv.getDrawable());
    }

    public static VectorAnimatable makeAnimatable(Drawable.Callback cb, VectorDrawableCompat vdc) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return new VectorAnimatableImpl23(vdc);
        }
        return new VectorAnimatableImpl27(cb, vdc);
    }
}
