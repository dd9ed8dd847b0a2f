/*
 * Lets the user pick the launcher icon color from a cover-flow carousel, and applies the pick by
 * switching which launcher activity alias is enabled. onActivityCreated builds a CoverFlowHolder,
 * seeds its initial position from the theme's primary color and wires the adapter and listener. It
 * then restores the manager's current icon or the saved selection. The OK button changes component
 * states only when the selection differs from LauncherIconManager.iconState. The match button
 * scrolls back to the seeded position, and onSaveInstanceState keeps the current selection across
 * recreation.
 */
package com.qualezo.lib;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseButton;
import com.qualezo.lib.ui.common.widgets.coverflow.CoverFlow;
import com.qualezo.lib.util.ViewUtil;

public class AppIconColorDialog extends CommonDialogFragment {

    public CoverFlowHolder iconColorPresenter;

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		return getLayoutInflater().inflate(R.layout.settings_appiconcolor_dialog, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleResource(R.string.settings_app_icon_color_dialog_title);

        iconColorPresenter = new CoverFlowHolder(getThemedActivity());
        CoverFlowHolder presenter = iconColorPresenter;
        int themeColor = ThemeManager.getInstance().settings.getPrimary().value;
        ViewWrapper dialogBase = getDialogBase();
        presenter.initialPosition = themeColor;
        // initialPosition first holds the raw theme color. The first entry returned by
        // AppIconColors.match replaces it unless that entry equals 3, in which case the color
        // value is kept.
        int matchedColor = AppIconColors.match(presenter.initialPosition)[0];
        if (matchedColor != 3) {
            presenter.initialPosition = matchedColor;
        }
        presenter.adapter = new AppIconColorAdapter(presenter.getContext(), LauncherIconManager.instance.getIconList());
        presenter.toggleButton = (BaseButton) dialogBase.findViewById(R.id.matchButton);
        presenter.coverFlow = (CoverFlow) dialogBase.findViewById(R.id.coverflow);
        presenter.coverFlow.setAdapter(presenter.adapter);
        presenter.coverFlow.setOnCenterItemSelectedListener(presenter);
        ViewUtil.configure(presenter.coverFlow);

        LauncherIconManager iconManager = LauncherIconManager.instance;
        // ensureInitialized runs before iconState is read, so restoreState receives the manager's
        // current icon.
        iconManager.ensureInitialized();
        iconColorPresenter.restoreState(iconManager.iconState, CommonUtils2.stateOf(savedInstanceState));

        setOnClickAndDismiss(getView().findViewById(R.id.ok), view -> {
            LauncherIconManager manager = LauncherIconManager.instance;
            int selected = iconColorPresenter.getSelectedValue();
            manager.ensureInitialized();
            // Equal values mean the chosen icon is already active, so nothing is disabled or
            // saved.
            if (manager.iconState != selected) {
                // disable every launcher alias except the selected one, then enable the selected alias
                for (ActivityInfo info : manager.getLauncherActivities()) {
                    if (manager.parseColor(info.name) != selected) {
                        manager.setComponentEnabled(new ComponentName(manager.context, info.name), false);
                    }
                }
                // The Main component is disabled on every change, so the launcher entry comes only
                // from the color alias enabled below.
                manager.setComponentEnabled(new ComponentName(manager.context, "com.qualezo.lib.ui.main.Main"), false);
                AppPreferences.getInstance().appIconColorPref.set(Integer.valueOf(selected));
                // The selected alias is skipped by the loop above and is enabled last, after the
                // preference has been stored.
                manager.setComponentEnabled(new ComponentName(manager.context, manager.getActivityName(selected)), true);
            }
        });

        getView().findViewById(R.id.matchButton).setOnClickListener(view -> {
            CoverFlowHolder holder = iconColorPresenter;
            // Maps the seeded value back to its adapter index, so the carousel returns to the
            // theme-matched icon.
            holder.coverFlow.setSelection(holder.adapter.indexOf(holder.initialPosition));
        });

        setDismissOnClick(getView().findViewById(com.facebook.R.drawable.com_facebook_profile_picture_blank_square));
	}

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stored under "stc" in the bundle that onActivityCreated later passes to restoreState
        // through CommonUtils2.stateOf.
        savedInstanceState.putInt("stc", iconColorPresenter.getSelectedValue());
    }
}
