/*
 * A category header on a settings screen, with a title and an optional divider. It uses the
 * settings_category layout and recolors its title when the theme changes.
 */
package com.qualezo.lib;

import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.util.ViewUtil;

public class SettingsCategoryPreference extends BasePreference<StringPreference> implements Themeable {
    public boolean hideDivider;

    public SettingsCategoryPreference(ThemedActivity activity, CharSequence title, boolean hideDivider) {
        super(activity, null);
        this.title = title;
        setTitle(title);
        this.layoutResId = R.layout.settings_category;
        this.hideDivider = hideDivider;
    }

    public SettingsCategoryPreference(ThemedActivity activity, int titleId, boolean hideDivider) {
        super(activity, null);
        // Resolves the title from the activity's resources; otherwise it sets the same fields as
        // the constructor above.
        CharSequence title = activity.getResources().getText(titleId);
        this.title = title;
        setTitle(title);
        this.layoutResId = R.layout.settings_category;
        this.hideDivider = hideDivider;
    }

    @Override
    public void bindView(View view) {
        // The divider's visibility is derived from hideDivider through ViewUtil.toVisibility each
        // time a view is bound.
        view.findViewById(R.id.divider).setVisibility(ViewUtil.toVisibility(hideDivider));
    }

    @Override
    public void applyTheme(ColorPair theme) {
        // Starts a BoundsUpdater with the host's owner, a check that the view field is not null,
        // and an action that sets the title to the palette's accent color. The action reads the
        // same view field that the check tests.
        new BoundsUpdater(((SettingsHost) context).getOwner(), () -> view != null, () -> ((BaseTextView) view.findViewById(android.R.id.title)).setTextColor(theme.getPalette().accent)).start();
    }
}
