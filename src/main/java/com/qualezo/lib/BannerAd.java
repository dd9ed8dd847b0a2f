package com.qualezo.lib;

/**
 * A banner ad shown as the conversation list's ad row. Its declared size tells the list how tall
 * the banner will be once loaded, since the row's view is measured before the banner fills it.
 */
public class BannerAd extends ConvoListAd {
    public final AdSize size;

    public BannerAd(AdViewController controller, Placement placement, AdSize size) {
        super(controller, placement);
        this.size = size;
    }

    public AdSize getSize() {
        return size;
    }
}
