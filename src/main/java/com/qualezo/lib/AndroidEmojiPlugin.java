/*
 * Presents one emoji package, identified by a fixed package name, as both ApiCompat and
 * MessageSource. Resolving and checking emoji sequences goes to a CompatRenderer that is built
 * lazily over the PluginInfo for that package. reset drops the renderer so the next call builds a
 * new one, while clear affects only an existing renderer.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.main.App;

public class AndroidEmojiPlugin extends BaseComponent implements ApiCompat, MessageSource {
    public PluginInfo packageCache;
    public ItemProcessor delegate;
    public EmojiSpanBuilder labelCache;

    public AndroidEmojiPlugin() {
        super(App.app.appContext);
        // Requires App.app to be set already, because the super call reads its appContext.
        packageCache=new PluginInfo(context, "com.textra.emojis.androido");
    }

    @Override
    public CachedBitmap resolve(EmojiSequence sequence) {
        return getDelegate().resolve(sequence);
    }

    @Override
    public boolean isEligible(EmojiSequence sequence) {
        return getDelegate().isEligible(sequence);
    }

    @Override
    public void clear() {
        if (delegate!=null) {
            delegate.clear();
        }
    }

    @Override
    public CharSequence getSummary() {
        if (labelCache==null) {
            labelCache=new EmojiSpanBuilder(context, "emoji_androido");
        }
        // The label builder is created on the first call and reused after that.
        return labelCache.buildDrawableText(EmojiSpanBuilder.emojis);
    }

    @Override
    public void reset() {
        delegate=null;
    }

    @Override
    public boolean isActive() {
        return packageCache.isInstalled();
    }

    @Override
    public int getVersion() {
        return packageCache.getVersionCode();
    }

    @Override
    public String getAddress() {
        return AppInfo.getAddress();
    }

    @Override
    public boolean isEnabled() {
        // The opposite of isActive: it is true only while the package is not installed.
        return !packageCache.isInstalled();
    }

    public final ItemProcessor getDelegate() {
        if (delegate==null) {
            delegate=new CompatRenderer(packageCache);
        }
        return delegate;
    }

    @Override
    public boolean accepts(EmojiSequence sequence) {
        return getDelegate().accepts(sequence);
    }

    @Override
    public String getLabel() {
        return "Android Pie";
    }

    @Override
    public String getKey() {
        return "com.textra.emojis.androido";
    }

    @Override
    public int getType() {
        return R.string.pluspanel_download_emoji_plugin_androido;
    }
}
