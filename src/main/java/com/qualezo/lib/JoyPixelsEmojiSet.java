/*
 * Emoji source backed by an installed JoyPixels plugin package. The renderer is built on first use
 * and cached. A plugin version code of 10003 or higher gets a CompatRenderer over the plugin.
 * Older plugins get a font renderer loaded from the plugin's fonts/emojis.ttf asset. resolve,
 * accepts and isEligible all delegate to that renderer, while clear empties it and reset drops it
 * so the next use rebuilds it.
 */
package com.qualezo.lib;

import android.content.pm.PackageManager;
import android.graphics.Typeface;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.main.App;

public class JoyPixelsEmojiSet extends BaseComponent implements ApiCompat, MessageSource {
    public ItemProcessor renderer;
    public PluginInfo pluginInfo = new PluginInfo(context, "com.textra.emojis.emojione");
    public EmojiSpanBuilder emojiTitle;

    public JoyPixelsEmojiSet() {
        super(App.app.appContext);
    }

    public final ItemProcessor getRenderer() {
        if (this.renderer == null) {
            // The same 10003 threshold is used in isActive, where it lets the plugin count as
            // active without the KitKat flag.
            if (this.pluginInfo.getVersionCode() >= 10003) {
                this.renderer = new CompatRenderer(this.pluginInfo);
            } else {
                Typeface joypixelsTF = null;
                // If the plugin package can't be found, the typeface stays null and the holder is
                // built around null.
                try {
                    joypixelsTF = Typeface.createFromAsset(this.pluginInfo.getPackageContext().getAssets(), "fonts/emojis.ttf");
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                TypefaceHolder typefaceHolder = new TypefaceHolder(joypixelsTF);
                typefaceHolder.fallback = true;
                typefaceHolder.loaded = true;
                float m = 1.5f;
                // weight is set to the negative pixel size of 1.5 dp, so it scales with screen
                // density.
                typefaceHolder.weight = -DensityUtil.dpToPx(m);
                this.renderer = new EmojiSourceFont(typefaceHolder);
            }
        }
        return this.renderer;
    }

    @Override
    public String getKey() {
        return "com.textra.emojis.emojione";
    }

    @Override
    public String getLabel() {
        return "JoyPixels";
    }

    @Override
    public int getType() {
        return R.string.pluspanel_download_emoji_plugin_joypixels;
    }

    @Override
    public boolean isEnabled() {
        // True only while the plugin package is missing, which is when the download entry from
        // getType applies.
        return !this.pluginInfo.isInstalled();
    }

    @Override
    public CachedBitmap resolve(EmojiSequence s) {
        return getRenderer().resolve(s);
    }

    @Override
    public boolean accepts(EmojiSequence s) {
        return getRenderer().accepts(s);
    }

    @Override
    public boolean isEligible(EmojiSequence s) {
        return getRenderer().isEligible(s);
    }

    @Override
    public void clear() {
        if (this.renderer != null) {
            this.renderer.clear();
        }
    }

    @Override
    public CharSequence getSummary() {
        if (this.emojiTitle == null) {
            // The span builder is made once and reused for later summaries.
            this.emojiTitle = new EmojiSpanBuilder(context, "emoji_joypixels");
        }
        return this.emojiTitle.buildDrawableText(EmojiSpanBuilder.emojis);
    }

    @Override
    public void reset() {
        this.renderer = null;
        if (this.renderer != null) {
            this.renderer.clear();
        }
    }

    @Override
    public boolean isActive() {
        // Installed alone isn't enough: an older plugin also needs the device to support KitKat,
        // since it goes through the font renderer.
        return this.pluginInfo.isInstalled()
                && (this.pluginInfo.getVersionCode() >= 10003
                || ApiCompat.SUPPORTS_KITKAT);
    }

    @Override
    public int getVersion() {
        return this.pluginInfo.getVersionCode();
    }

    @Override
    public String getAddress() {
        return AppInfo.getAddress();
    }
}
