/*
 * Exposes an emoji set that comes from a separately installed package, tracked by emojiPackage.
 * resolve, isEligible and accepts all go to one provider that getProvider builds on first use and
 * keeps until reset(). The kind of provider depends on the package's version code. The preview
 * text from getSummary is also built on first use.
 */
package com.qualezo.lib;

import android.content.pm.PackageManager;
import android.graphics.Typeface;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.main.App;

public class BlobEmojiPlugin extends BaseComponent implements ApiCompat, MessageSource {
    public ItemProcessor emojiProvider;

    public EmojiSpanBuilder fallbackProvider;

    public PluginInfo emojiPackage;

    public BlobEmojiPlugin() {
        super(App.app.appContext);
        this.emojiPackage = new PluginInfo(context, "com.textra.emojis.android");
    }

    @Override
    public CachedBitmap resolve(EmojiSequence sequence) {
        return this.getProvider().resolve(sequence);
    }

    @Override
    public boolean isEligible(EmojiSequence sequence) {
        return this.getProvider().isEligible(sequence);
    }

    @Override
    public void clear() {
        // Only clears a provider that has already been built; it never creates one.
        ItemProcessor provider = this.emojiProvider;
        if (provider != null) {
            provider.clear();
        }

    }

    @Override
    public String getAddress() {
        return AppInfo.getAddress();
    }

    @Override
    public CharSequence getSummary() {
        if (this.fallbackProvider == null) {
            this.fallbackProvider = new EmojiSpanBuilder(context, "emoji_android");
        }

        return this.fallbackProvider.buildDrawableText(EmojiSpanBuilder.emojis);
    }

    @Override
    public int getType() {
        return R.string.pluspanel_download_emoji_plugin_android;
    }

    @Override
    public int getVersion() {
        return this.emojiPackage.getVersionCode();
    }

    @Override
    public boolean isActive() {
        // Active only when installed and either the version code is at least 10005 or
        // ApiCompat.SUPPORTS_KITKAT is true.
        return this.emojiPackage.isInstalled() && (this.emojiPackage.getVersionCode() >= 10005 || ApiCompat.SUPPORTS_KITKAT);
    }

    @Override
    public boolean isEnabled() {
        // True only while the package is not installed.
        return !this.emojiPackage.isInstalled();
    }

    public final ItemProcessor getProvider() {
        if (this.emojiProvider == null) {
            ItemProcessor provider;
            // A version code of 10005 or higher renders through CompatRenderer; a lower code such
            // as 10004 loads fonts/emojis.ttf from the package's assets instead.
            if (this.emojiPackage.getVersionCode() >= 10005) {
                PluginInfo pluginInfo = this.emojiPackage;
                provider = new CompatRenderer(pluginInfo);
            } else {
                Typeface typeface = null;

                try {
                    typeface = Typeface.createFromAsset(this.emojiPackage.getPackageContext().getAssets(), "fonts/emojis.ttf");
                } catch (PackageManager.NameNotFoundException e) {
                }

                TypefaceHolder typefaceHolder = new TypefaceHolder(typeface);
                provider = new EmojiSourceFont(typefaceHolder);
            }

            this.emojiProvider = provider;
        }

        return this.emojiProvider;
    }

    @Override
    public boolean accepts(EmojiSequence sequence) {
        return this.getProvider().accepts(sequence);
    }

    @Override
    public void reset() {
        // Dropping the cached provider makes the next call read the version code again and rebuild
        // it.
        this.emojiProvider = null;
    }

    @Override
    public String getLabel() {
        return "Android Blob";
    }

    @Override
    public String getKey() {
        // Same string as the package name given to emojiPackage.
        return "com.textra.emojis.android";
    }
}
