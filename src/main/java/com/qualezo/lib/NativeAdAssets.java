/*
 * Pulls asset values out of a Flurry native ad by key and turns them into images or call-to-action
 * text. findFirstAsset tries keys in order and returns the first asset present. getValue turns a
 * missing asset into null, and the image helpers pass that value to a DrawableLoader2.
 */
package com.qualezo.lib;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.facebook.R;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeAsset;
import com.qualezo.lib.ui.main.App;

public class NativeAdAssets {

    public FlurryAdNative nativeAd;
    public DrawableLoader2 assetImages;

    public NativeAdAssets(FlurryAdNative nativeAd) {
        this.nativeAd = nativeAd;
        this.assetImages = new DrawableLoader2();
    }

    public Bitmap getBrandingLogo() {
        // secHqBrandingLogo is tried before secBrandingLogo.
        return assetImages.loadBitmap(getValue(findFirstAsset("secHqBrandingLogo", "secBrandingLogo")),
                Logger2.getPixelSize(R.color.bright_foreground_disabled_material_dark));
    }
	
    public Drawable loadDrawable(String[] imageKeys) {
        return assetImages.loadDrawable(getValue(findFirstAsset(imageKeys)));
    }

    public final String getValue(FlurryAdNativeAsset asset) {
        if (asset == null)
            return null;
        return asset.getValue();
    }

    /**
     * A null key array, or no key matching an asset, gives null.
     */
    public final FlurryAdNativeAsset findFirstAsset(String... keys) {
        if (keys == null)
            return null;
        for (String key : keys) {
            FlurryAdNativeAsset imageAsset = nativeAd.getAsset(key);
            if (imageAsset != null)
                return imageAsset;
        }
        return null;
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }

    /**
     * Reads from the ad argument, not from nativeAd; a non-empty callToAction asset is returned as
     * is, before any fallback label.
     */
    public CharSequence getCallToActionText(FlurryAdNative ad) {
        String callToAction = getAssetValue(ad, "callToAction");
        if (!TextUtils.isEmpty(callToAction)) {
            return callToAction;
        }
        Resources resources = App.app.getResources();
        // Ads with app category or rating info are app installs
        if (!TextUtils.isEmpty(getAssetValue(ad, "appCategory")) || !TextUtils.isEmpty(getAssetValue(ad, "appRating"))) {
            return resources.getString(com.cung.gintext.hollow.R.string.call_to_action_install);
        }
        return resources.getString(com.cung.gintext.hollow.R.string.call_to_action_learn_more);
    }

    /**
     * Returns null when the ad has no asset for the key, which TextUtils.isEmpty treats as empty
     * in getCallToActionText.
     */
    public String getAssetValue(FlurryAdNative ad, String key) {
        FlurryAdNativeAsset asset = ad.getAsset(key);
        if (asset == null) {
            return null;
        }
        return asset.getValue();
    }


}
