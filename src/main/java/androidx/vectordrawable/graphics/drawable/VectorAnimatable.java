/*
 * Declares how to look up named targets inside a vector drawable and rotate, pivot or translate
 * them.
 */
package androidx.vectordrawable.graphics.drawable;

public interface VectorAnimatable {
    Object getTargetByName(String str);

    void rotate(float f);

    void rotate(Object obj, float f);

    void setPivotX(Object obj, float f);

    void setPivotY(Object obj, float f);

    void setTranslationX(Object obj, float f);

    void setTranslationY(Object obj, float f);
}
