/*
 * Records text-bearing leaf views under a root together with their sizes at registration, and
 * rescales them together. register visits each leaf view. addView keeps views that are a
 * TextSizeAccessor, or a TextView wrapped in an adapter, and stores each original size at the same
 * position in a parallel list. setScale sets every size from those stored originals.
 */
package com.qualezo.lib;

import android.view.View;
import android.widget.TextView;

import com.qualezo.lib.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class TextSizeScaler implements ResultCallback3<View> {
    public List<TextSizeAccessor> views = new ArrayList<TextSizeAccessor>();
    public List<Float> originalSizes = new ArrayList<Float>();

    @Override
    public void onResult(View view) {
        addView(view);
    }

    public void register(View root) {
        ViewUtil.forEachLeafView(root, this);
    }

    public void addView(View view) {
        final TextSizeAccessor textSize;
        // TextSizeAccessor is checked first, so views that implement it are used directly rather
        // than wrapped.
        if (view instanceof TextSizeAccessor) {
            textSize = (TextSizeAccessor) view;
        }
        else if (view instanceof TextView) {
            textSize = new TextSizeAdapter((TextView) view);
        }
        else {
            textSize = null;
        }
        if (textSize != null) {
            views.add(textSize);
            originalSizes.add(textSize.getTextSizeDirect());
        }
    }

    public final float getScale() {
        return TypefaceManager.getInstance().getScale();
    }

    public void setScale(float newScale) {
        // Divides by the manager's scale at call time. With manager scale 1.0 and newScale 1.5, an
        // original size of 14 becomes 21. Each call starts from the stored originals, so repeated
        // calls do not compound.
        float relativeScale = newScale / TypefaceManager.getInstance().getScale();
        for (int i = 0, size = views.size(); i < size; i++) {
            TextSizeAccessor textView = views.get(i);
            float origSize = originalSizes.get(i);
            textView.setTextSizeDirect(origSize * relativeScale);
        }
    }

}
