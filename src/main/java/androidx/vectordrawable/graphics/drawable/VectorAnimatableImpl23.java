/*
 * Drives named targets of a VectorDrawableCompat by calling their float setters through
 * reflection, then invalidating the drawable so the change is redrawn. Every setter goes through
 * invoke, which caches each looked-up Method in a static map shared by all instances. The
 * constructor turns caching off on the drawable. rotate(float) resolves the target named "rotate"
 * once and reuses it.
 */
package androidx.vectordrawable.graphics.drawable;

import android.annotation.TargetApi;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.N)
public class VectorAnimatableImpl23 implements VectorAnimatable {
    /**
     * Shared by every instance; the key is the target's class name concatenated with the setter
     * name.
     */
    public static Map<String, Method> methods = new HashMap();
    public VectorDrawableCompat drawable;
    public Object rotateObj;

    public VectorAnimatableImpl23(VectorDrawableCompat vdc) {
        this.drawable = vdc;
        this.drawable.setAllowCaching(false);
    }

    private void invoke(Object anim, String name, float f) {
        try {
            String key = anim.getClass().getName() + name;
            Method m = methods.get(key);
            if (m == null) {
                m = anim.getClass().getMethod(name, new Class[]{Float.TYPE});
                methods.put(key, m);
            }
            m.invoke(anim, new Object[]{Float.valueOf(f)});
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Reached only when the setter succeeded; any failure, including a null target, is
        // rethrown wrapped in RuntimeException first.
        this.drawable.invalidateSelf();
    }

    public Object getTargetByName(String name) {
        return this.drawable.getTargetByName(name);
    }

    public void rotate(Object anim, float rotation) {
        invoke(anim, "setRotation", rotation);
    }

    public void setPivotX(Object anim, float pivotX) {
        invoke(anim, "setPivotX", pivotX);
    }

    public void setPivotY(Object anim, float pivotY) {
        invoke(anim, "setPivotY", pivotY);
    }

    public void setTranslationX(Object anim, float translationX) {
        // The setter on the target is named setTranslateX, not setTranslationX.
        invoke(anim, "setTranslateX", translationX);
    }

    public void setTranslationY(Object anim, float translationY) {
        invoke(anim, "setTranslateY", translationY);
    }

    public void rotate(float rotation) {
        if (this.rotateObj == null) {
            this.rotateObj = getTargetByName("rotate");
        }
        rotate(this.rotateObj, rotation);
    }
}
