package com.qualezo.lib;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.accessibility.CaptioningManager;

/**
 * Style information for captions.
 *
 * Any information that has not been explicitly specified will be taken from
 * {@link #DEFAULT}.
 */
public final class CaptionStyle {

    /**
     * The default caption style to use when individual properties are not specified.
     */
    public static final CaptionStyle DEFAULT = new CaptionStyle(
            Color.WHITE,                     // Foreground color.
            Color.BLACK,                     // Background color.
            Color.TRANSPARENT,               // Window color.
            0,                               // Edge type.
            Color.WHITE,                     // Edge color.
            null);                           // Typeface.

    /**
     * Foreground color to be used to render the captions, in ARGB format.
     */
    public final int foregroundColor;

    /**
     * Background color to be used to render the captions, in ARGB format.
     */
    public final int backgroundColor;

    /**
     * Window color to be used to render the captions, in ARGB format.
     */
    public final int windowColor;

    /**
     * Edge type to be used to render the captions.
     */
    public final int edgeType;

    /**
     * Edge color to be used to render the captions, in ARGB format.
     */
    public final int edgeColor;

    /**
     * The {@link Typeface} to be used to render the captions.
     */
    public final Typeface typeface;

    /**
     * Colours are ARGB ints and are not checked. typeface may be null, as it is in DEFAULT.
     */
    public CaptionStyle(int foregroundColor, int backgroundColor, int windowColor,
                        int edgeType, int edgeColor, Typeface typeface) {
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        this.windowColor = windowColor;
        this.edgeType = edgeType;
        this.edgeColor = edgeColor;
        this.typeface = typeface;
    }

    /**
     * Creates a new {@link CaptionStyle} from a platform one.
     *
     * @param captionStyle A {@link android.view.accessibility.CaptioningManager.CaptionStyle}.
     * @return The corresponding {@link CaptionStyle}.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static CaptionStyle fromCaptionStyle(CaptioningManager.CaptionStyle captionStyle) {
        // Requires API 19, where CaptioningManager was added. From API 21, only properties the
        // platform style marks as set are copied, and the rest come from DEFAULT.
        if (SdkVersion.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new CaptionStyle(
                    captionStyle.hasForegroundColor()
                            ? captionStyle.foregroundColor : DEFAULT.foregroundColor,
                    captionStyle.hasBackgroundColor()
                            ? captionStyle.backgroundColor : DEFAULT.backgroundColor,
                    captionStyle.hasWindowColor()
                            ? captionStyle.windowColor : DEFAULT.windowColor,
                    captionStyle.hasEdgeType() ? captionStyle.edgeType : DEFAULT.edgeType,
                    captionStyle.hasEdgeColor() ? captionStyle.edgeColor : DEFAULT.edgeColor,
                    captionStyle.getTypeface());
        }
        // Below API 21, the platform fields are taken as they are, with no fallback to DEFAULT.
        // Window colour here is always transparent.
        return new CaptionStyle(
                captionStyle.foregroundColor,
                captionStyle.backgroundColor,
                Color.TRANSPARENT,
                captionStyle.edgeType,
                captionStyle.edgeColor,
                captionStyle.getTypeface());
    }

}
