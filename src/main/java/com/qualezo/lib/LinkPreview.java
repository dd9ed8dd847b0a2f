package com.qualezo.lib;

import android.graphics.Bitmap;
import android.text.TextUtils;

/**
 * What a web page says about itself, shown under a message that links to it: site name, title,
 * description and a picture, plus the page address.
 */
public class LinkPreview {
    public String url;
    public String providerName;
    public String title;
    public String descriptionText;
    public Bitmap image;

    public String description() {
        return descriptionText;
    }

    /** True when there is anything to show besides the address. */
    public boolean hasContent() {
        return !TextUtils.isEmpty(providerName) || !TextUtils.isEmpty(title)
                || !TextUtils.isEmpty(descriptionText) || image != null;
    }
}
