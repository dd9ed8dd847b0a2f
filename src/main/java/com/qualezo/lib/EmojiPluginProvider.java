/*
 * Adapts an installable emoji plugin to the emoji rendering and plugin listing interfaces.
 * Rendering calls go to a CompatRenderer that is built lazily from the plugin info, and reset
 * drops it so the next call builds a fresh one. Listing calls report the plugin's installed state
 * and version, a download address, and a string resource. They also return a summary of sample
 * emoji drawn with a lazily made span builder.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.main.App;

public class EmojiPluginProvider extends ContextualBase implements ApiCompat, MessageSource {

    /**
     * Created by the first getProvider call and null again after reset; clear acts only on an
     * instance that already exists.
     */
    public ItemProcessor cachedProvider;
    public EmojiSpanBuilder iconProvider;
    public PluginInfo emojiPlugin;

    public EmojiPluginProvider() {
        super(App.app.appContext);
        emojiPlugin = new PluginInfo(context, "com.textra.emojis");
    }

    @Override
    public CachedBitmap resolve(EmojiSequence emojiSequence) {
        return getProvider().resolve(emojiSequence);
    }

    @Override
    public boolean isEligible(EmojiSequence emojiSequence) {
        return getProvider().isEligible(emojiSequence);
    }

    @Override
    public void clear() {
        // The field is read once, so the null check and the call use the same instance even if
        // reset runs in between.
        ItemProcessor provider = cachedProvider;
        if (provider != null) {
            provider.clear();
        }
    }

    @Override
    public CharSequence getSummary() {
        if (iconProvider == null) {
            // Built on the first summary request and kept for later calls.
            iconProvider = new EmojiSpanBuilder(context, "emoji_twitter");
        }
        return iconProvider.buildDrawableText(EmojiSpanBuilder.emojis);
    }

    @Override
    public void reset() {
        cachedProvider = null;
    }

    @Override
    public int getVersion() {
        return emojiPlugin.getVersion();
    }

    @Override
    public String getKey() {
        return "com.textra.emojis";
    }

    @Override
    public boolean isActive() {
        return emojiPlugin.isInstalled();
    }

    public final ItemProcessor getProvider() {
        if (cachedProvider == null) {
            cachedProvider = new CompatRenderer(emojiPlugin);
        }
        return cachedProvider;
    }

    @Override
    public boolean accepts(EmojiSequence emojiSequence) {
        return getProvider().accepts(emojiSequence);
    }

    @Override
    public String getAddress() {
        return AppInfo.getDownloadAddress();
    }

    @Override
    public boolean isEnabled() {
        // True exactly when isActive is false, since both read the plugin's installed state.
        return !emojiPlugin.isInstalled();
    }

    @Override
    public String getLabel() {
        return "Twitter";
    }

    @Override
    public int getType() {
        return R.string.pluspanel_download_emoji_plugin;
    }

}
