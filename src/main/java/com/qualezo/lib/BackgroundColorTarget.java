/*
 * Contract for objects whose background color is animated or set directly.
 */
package com.qualezo.lib;

public interface BackgroundColorTarget
{
    void setBackgroundColorAnimated(int color);

    void setBackgroundColorDirect(int color);

    int getBackgroundColorDirect();
}
