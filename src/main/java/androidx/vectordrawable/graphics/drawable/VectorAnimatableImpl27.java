/*
 * Drives named targets inside the framework VectorDrawable that a VectorDrawableCompat wraps. It
 * reaches setAllowCaching, getTargetByName and the targets' float setters by reflection. maybeInit
 * runs once before the first lookup, turning caching off and resolving getTargetByName. Each
 * setter call registers this object as the wrapped drawable's callback, and the three callback
 * methods forward requests to the supplied callback, passing the compat drawable as the source.
 */
package androidx.vectordrawable.graphics.drawable;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;

import com.qualezo.lib.Logger2;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.O_MR1)
public class VectorAnimatableImpl27 implements VectorAnimatable, Drawable.Callback {
    /**
     * Shared across instances and separate from the cache in VectorAnimatableImpl23; keyed by
     * target class name plus setter name.
     */
    public static Map<String, Method> methods = new HashMap();
    public final Drawable.Callback callback;
    public Method getTargetByNameMethod;
    public boolean inited = false;
    public Object rotateObj;
    public final VectorDrawableCompat drawable;

    public VectorAnimatableImpl27(Drawable.Callback cb, VectorDrawableCompat vdc) {
        this.callback = cb;
        this.drawable = vdc;
    }

    private void invoke(Object anim, String name, float f) {
        // Re-registered on every call so invalidations raised by the wrapped drawable reach this
        // object and are forwarded.
        this.drawable.mDelegateDrawable.setCallback(this);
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
        this.drawable.invalidateSelf();
    }

    private void maybeInit() {
        if (!this.inited) {
            // Set before the lookups, so if setAllowCaching throws, init is not retried and
            // getTargetByNameMethod stays null. Later lookups then fail inside the try and are
            // rethrown as RuntimeException.
            this.inited = true;
            Method setAllowCaching = Logger2.findMethod(VectorDrawable.class, "setAllowCaching", new Class[]{Boolean.TYPE});
            try {
                setAllowCaching.invoke(this.drawable.mDelegateDrawable, new Object[]{Boolean.valueOf(false)});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            this.getTargetByNameMethod = Logger2.findMethod(VectorDrawable.class, "getTargetByName", new Class[]{String.class});
        }
    }

    public Object getTargetByName(String name) {
        maybeInit();
        try {
            return this.getTargetByNameMethod.invoke(this.drawable.mDelegateDrawable, new Object[]{name});
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void invalidateDrawable(Drawable who) {
        if (this.callback != null) {
            // With a null callback this is a no-op; the compat drawable, not who, is reported as
            // the source.
            this.callback.invalidateDrawable(this.drawable);
        }
    }

    public void rotate(Object anim, float rotation) {
        invoke(anim, "setRotation", rotation);
    }

    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        if (this.callback != null) {
            this.callback.scheduleDrawable(this.drawable, what, when);
        }
    }

    public void setPivotX(Object anim, float pivotX) {
        invoke(anim, "setPivotX", pivotX);
    }

    public void setPivotY(Object anim, float pivotY) {
        invoke(anim, "setPivotY", pivotY);
    }

    public void setTranslationX(Object anim, float translationX) {
        invoke(anim, "setTranslateX", translationX);
    }

    public void setTranslationY(Object anim, float translationY) {
        invoke(anim, "setTranslateY", translationY);
    }

    public void unscheduleDrawable(Drawable who, Runnable what) {
        if (this.callback != null) {
            this.callback.unscheduleDrawable(this.drawable, what);
        }
    }

    public void rotate(float rotation) {
        if (this.rotateObj == null) {
            // Resolved once and cached. If the lookup returns null it is retried on the next call,
            // and the setter fails with a wrapped exception.
            this.rotateObj = getTargetByName("rotate");
        }
        rotate(this.rotateObj, rotation);
    }
}
