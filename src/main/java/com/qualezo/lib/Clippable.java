/*
 * Lets a view expose its size and accept a path for clipping.
 */
package com.qualezo.lib;

import android.graphics.Path;
import android.view.View;

public interface Clippable {
    View getClippableView();
    int getWidth();
    int getHeight();
    void setClipPath(Path path);
}
