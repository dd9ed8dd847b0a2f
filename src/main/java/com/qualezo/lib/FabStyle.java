package com.qualezo.lib;

/**
 * How a floating action button looks when idle and when pressed.
 */
public class FabStyle {
    public final FabLook normal;
    public final FabLook pressed;

    public FabStyle(FabLook normal, FabLook pressed) {
        this.normal = normal;
        this.pressed = pressed;
    }

    @Override
    public String toString() {
        return "FabStyle[normal=" + normal + ", pressed=" + pressed + "]";
    }

    /**
     * The button fill, the icon tint and the ring around the button. A ring width of 0 draws no
     * ring; a ring colour of {@link ColorItem#NO_RING} (3) is fully transparent.
     */
    public static class FabLook {
        public final int normalColor;
        public final int iconColor;
        public final int ringColor;
        public final float ringWidth;

        public FabLook(int normalColor, int iconColor, int ringColor, float ringWidth) {
            this.normalColor = normalColor;
            this.iconColor = iconColor;
            this.ringColor = ringColor;
            this.ringWidth = ringWidth;
        }

        @Override
        public String toString() {
            return "FabLook[color=" + Integer.toHexString(normalColor) + ", icon=" + Integer.toHexString(iconColor)
                    + ", ring=" + Integer.toHexString(ringColor) + "/" + ringWidth + "]";
        }
    }
}
