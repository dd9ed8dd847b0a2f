/*
 * Shows a dialog for choosing message bubble colors. It works out the style currently in effect
 * and fills a BubbleStyleScreen presenter with tabs, two preview bubbles, two color flows and two
 * color rows. The user can then save, restore or discard the choice. All wiring happens in
 * onActivityCreated, which has to run before onSaveInstanceState reads the presenter. OK writes
 * the built style into the setting, or removes every stored value when the choice equals the
 * computed original. The match button moves the controls back to that original.
 */
package com.qualezo.lib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseButton;
import com.qualezo.lib.ui.common.base.BaseLinearLayout;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.ui.convo.BubbleView;

import java.util.List;

public class BubbleColorsFragment extends CommonDialogFragment {
    /**
     * Created on first use by getHolder, which onActivityCreated calls before the holder's
     * presenter or setting is read.
     */
    public PresenterHolder<BubbleStyle> holder;
    /**
     * Set in onActivityCreated; the OK and match handlers and onSaveInstanceState all read it.
     */
    public BubbleStyleScreen presenter;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current selection is saved under "bmv", and whether the incoming tab is selected
        // under "bms". The saved bundle is later passed to applyStyle in onActivityCreated.
        outState.putString("bmv", BubbleStyleSetting.serialize(presenter.buildCurrentStyle()));
        outState.putBoolean("bms", presenter.selectedTab == presenter.incomingTab);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        boolean outgoingOnly = getHolder().getPresenter().isOutgoingOnly();
        setTitleResource(outgoingOnly ? R.string.bubblestyle_sent_only_prompt : R.string.bubblestyle_prompt);

        BooleanSetting<BubbleStyle> setting = getHolder().getSetting();
        ThemedActivity activity = getThemedActivity();

        presenter = new BubbleStyleScreen(activity);

        // Stays null when the setting's values conflict. In that case the match button does
        // nothing and OK always stores the selection.
        BubbleStyle originalStyle = null;
        if (!setting.hasConflict()) {
            BubbleStyleSetting bubbleStyleSetting = (BubbleStyleSetting) setting.getValue();
            // A default setting uses the style parsed from null. Otherwise the stored style is
            // taken, and its color may be overridden below.
            if (bubbleStyleSetting.keys.setting.isDefault()) {
                originalStyle = BubbleStyleSetting.parse(null);
            } else {
                originalStyle = bubbleStyleSetting.keys.prefs.bubbleStyle.get();
                SettingKeys keys = bubbleStyleSetting.keys;
                // An explicitly set per-key color wins. Failing that, an automatic contact color
                // is used only if the auto-color preference is on and the setting is neither
                // excluded nor hidden. A resolved value of 3 leaves the stored color unchanged.
                if (keys.isSet(keys.colorSetting.key)) {
                    originalStyle.color = keys.colorSetting.get().value;
                } else if (AppPreferences.getInstance().autoColorContactsPref.isOn() && !bubbleStyleSetting.keys.setting.isExcluded() && !bubbleStyleSetting.keys.setting.isHidden()) {
                    int resolvedColor = bubbleStyleSetting.keys.setting.color;
                    if (resolvedColor != 3) {
                        originalStyle.color = resolvedColor;
                    }
                }
            }
        }
        ViewWrapper view = this.getDialogBase();
        BubbleStyleScreen bubbleStyleScreen = this.presenter;
        bubbleStyleScreen.outgoingOnly = outgoingOnly;
        bubbleStyleScreen.originalStyle = originalStyle;
        bubbleStyleScreen.rootView = view;
        // Only normalized when present, since a conflicting setting leaves it null.
        if (bubbleStyleScreen.originalStyle != null) {
            bubbleStyleScreen.originalStyle.normalize();
        }

        BaseLinearLayout tabs = (BaseLinearLayout) view.findViewById(R.id.tabs);
        bubbleStyleScreen.incomingTab = (BaseTextView) tabs.findViewById(R.id.incomingTab);
        bubbleStyleScreen.incomingTab.setOnClickListener(bubbleStyleScreen);
        bubbleStyleScreen.outgoingTab = (BaseTextView) tabs.findViewById(R.id.outgoingTab);
        bubbleStyleScreen.outgoingTab.setOnClickListener(bubbleStyleScreen);
        bubbleStyleScreen.tabController.setTabs(tabs, new BaseTextView[]{bubbleStyleScreen.incomingTab, bubbleStyleScreen.outgoingTab});

        BubbleView infoBubble = (BubbleView) view.findViewById(R.id.incoming);
        bubbleStyleScreen.infoBubble = new BubbleDisplay(infoBubble, bubbleStyleScreen);
        BubbleView exampleBubble = (BubbleView) view.findViewById(R.id.outgoing);
        bubbleStyleScreen.exampleBubble = new BubbleDisplay(exampleBubble, bubbleStyleScreen);

        // When only outgoing bubbles apply, the tab strip and the incoming preview are hidden.
        boolean ios_mode = !outgoingOnly;
        tabs.setViewVisible(ios_mode);
        bubbleStyleScreen.infoBubble.container.setViewVisible(ios_mode);

        bubbleStyleScreen.applyButton = (BaseButton) view.findViewById(R.id.matchButton);

        ThemedActivity backgroundContext = bubbleStyleScreen.getHost();
        // The background adapter and the text adapter each get a list from getColors passed
        // through prepareColors. The flows and color rows are then attached by their view ids.
        List<ColorItem> backgroundColors = BubbleColors.instance.getColors();
        BubbleColors.prepareColors(backgroundColors);
        bubbleStyleScreen.backgroundAdapter = new ColorAdapter(backgroundContext, backgroundColors);
        ThemedActivity textContext = bubbleStyleScreen.getHost();
        List<ColorItem> textColors = BubbleColors.instance.getColors();
        BubbleColors.prepareColors(textColors);
        bubbleStyleScreen.textAdapter = new ColorAdapter(textContext, textColors);
        bubbleStyleScreen.backgroundFlow = bubbleStyleScreen.setupFlow(R.id.incomingCoverflow, bubbleStyleScreen.backgroundAdapter);
        bubbleStyleScreen.textFlow = bubbleStyleScreen.setupFlow(R.id.outgoingCoverflow, bubbleStyleScreen.textAdapter);

        bubbleStyleScreen.backgroundColorRow = bubbleStyleScreen.setupColorRow(R.id.incomingTextColors);
        bubbleStyleScreen.textColorRow = bubbleStyleScreen.setupColorRow(R.id.outgoingTextColors);

        // savedInstanceState is null on first creation, so an empty bundle is passed instead,
        // together with the setting's current value.
        presenter.applyStyle(setting.get(), StreamUtils.bundleOrEmpty(savedInstanceState));

        setOnClickAndDismiss(getView().findViewById(R.id.ok), v -> {
            // Choosing exactly the original style counts as no choice. Every persistent value
            // behind the setting is removed instead of a copy being written.
            BubbleStyle selectedStyle = presenter.buildCurrentStyle();
            if (presenter.originalStyle != null && selectedStyle.isSameAs(presenter.originalStyle)) {
                selectedStyle = null;
            }

            if (selectedStyle == null) {
                for (PersistentValue value : setting.values) {
                    value.remove();
                }
            } else {
                setting.set(selectedStyle);
            }
        });

        getView().findViewById(R.id.matchButton).setOnClickListener(v -> {
            // Centers both flows on the positions of the original background and text color ids,
            // reselects the matching values in both rows, then refreshes the preview.
            if (presenter.originalStyle != null) {
                presenter.backgroundFlow.centerOnPosition(presenter.backgroundAdapter.findPositionById(presenter.originalStyle.background().colorId));
                presenter.textFlow.centerOnPosition(presenter.textAdapter.findPositionById(presenter.originalStyle.text().colorId));
                presenter.selectColor(presenter.backgroundColorRow, presenter.originalStyle.background().value);
                presenter.selectColor(presenter.textColorRow, presenter.originalStyle.text().value);
                presenter.updatePreview();
            }
        });

        setDismissOnClick(getView().findViewById(com.facebook.R.drawable.com_facebook_profile_picture_blank_square));
    }

    /**
     * Lazily builds the holder from the host activity and the bubbleStyle setting keys. The
     * activity must implement SelectorHost, or the cast throws ClassCastException.
     */
    public final PresenterHolder<BubbleStyle> getHolder() {
        if (holder == null) {
            holder = new PresenterHolder<>((SelectorHost) getActivity(), SettingKeys.instance.bubbleStyle);
        }
        return holder;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        // Inflates without attaching; parent supplies layout parameters only.
        return getLayoutInflater().inflate(R.layout.settings_bubble_colors_dialog, parent, false);
    }
}
