/*
 * Offers the com.textra.emoji plugin package as an emoji source labelled iOS. Resolve, eligibility
 * and accept calls go to an ItemProcessor that is built from the PluginInfo on first use. reset
 * drops that processor so the next call builds a new one.
 */
package com.qualezo.lib;

import com.facebook.R;
import com.qualezo.lib.ui.main.App;

public class EmojiPlugin extends BaseComponent
		implements ApiCompat, MessageSource {
	public PluginInfo plugin;
	public ItemProcessor engine;

	public EmojiPlugin() {
		super(App.app.appContext);
		this.plugin = new PluginInfo(context, "com.textra.emoji");
	}

	@Override
	public CachedBitmap resolve(EmojiSequence multiData) {
		return getEngine().resolve(multiData);
	}

	@Override
	public boolean isEligible(EmojiSequence multiData) {
		return getEngine().isEligible(multiData);
	}

	@Override
	public void clear() {
		// Checks the field directly rather than calling getEngine, so clearing never creates an
		// engine.
		if (engine != null) {
			getEngine().clear();
		}
	}

	@Override
	public CharSequence getSummary() {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		// The summary is a single dash carrying a DrawableSpan with the emoji_ios drawable.
		ssb.append("-", new DrawableSpan(context.getResources().getDrawable(com.cung.gintext.hollow.R.drawable.emoji_ios)));
		return ssb;
	}

	@Override
	public void reset() {
		engine = null;
	}

	@Override
	public boolean isEnabled() {
		return plugin.isMissing();
	}

	@Override
	public int getVersion() {
		return plugin.getVersion();
	}

	@Override
	public String getAddress() {
		return AppInfo.getAddress();
	}

	@Override
	public boolean isActive() {
		return !plugin.isMissing();
	}

	public final ItemProcessor getEngine() {
		if (engine == null) {
			engine = new CompatRenderer(plugin);
		}
		return engine;
	}

	@Override
	public boolean accepts(EmojiSequence multiData) {
		return getEngine().accepts(multiData);
	}

	@Override
	public String getLabel() {
		return "iOS";
	}

	@Override
	public String getKey() {
		return "com.textra.emoji";
	}

	@Override
	public int getType() {
		return com.cung.gintext.hollow.R.string.pluspanel_download_emoji_plugin_ios;
	}
}
