/*
 * Dialog for editing a MessageLimit setting through two slider items. onActivityCreated builds a
 * MessageLimitView on the dialog base, binds a text slider and a media slider to their holders,
 * and restores them from the stored limit's overall and perConvo values together with any saved
 * state. OK writes dialogView.buildLimit() back to the setting and posts LimitChangedEvent on the
 * app bus. onSaveInstanceState reads dialogView, so the view must have been built before state is
 * saved.
 */
package com.qualezo.lib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.util.ViewUtil;

public class MessageLimitDialog extends CommonDialogFragment {

    public MessageLimitView dialogView;
    public PresenterHolder<MessageLimit> limitStore;

    public static class LimitChangedEvent extends BaseEvent {
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        return getLayoutInflater().inflate(R.layout.settings_messagelimit_dialog, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        dialogView.textOption.saveState(outState);
        dialogView.mediaOption.saveState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A holder set before creation is kept; the activity must implement SelectorHost, or the
        // cast throws ClassCastException.
        if (limitStore == null) {
            limitStore = new PresenterHolder<>((SelectorHost) getActivity(), SettingKeys.instance.messageLimit);
        }

        RecipientList contacts = limitStore.getRecipients();
        // The per-conversation title is used unless the recipients are a single contact that is
        // not special; two recipients, for example, also get it.
        setTitleResource((contacts.isSpecial() || contacts.size() != 1)
                ? R.string.settings_message_limit_title_dialog_per_conversation
                : R.string.settings_message_limit_title_dialog_for_this_conversation);

        dialogView = new MessageLimitView(getThemedActivity());
        MessageLimitView limitView = dialogView;
        ViewWrapper content = getDialogBase();
        limitView.view = content;
        limitView.textOption = new MessageLimitSliderItem(limitView.context, MessageLimitView.TEXT_OPTION, 0);
        limitView.textOption.bindView((ViewWrapper) ViewUtil.findView(content, R.id.textHolder));
        limitView.mediaOption = new MessageLimitSliderItem(limitView.context, MessageLimitView.MEDIA_OPTION, 1);
        limitView.mediaOption.bindView((ViewWrapper) ViewUtil.findView(content, R.id.mediaHolder));

        MessageLimit limit = limitStore.getSetting().get();
        // savedInstanceState is null on a first creation, so a bundle from bundleOrEmpty is used
        // instead.
        Bundle state = CommonUtils2.bundleOrEmpty(savedInstanceState);
        dialogView.textOption.restoreState(limit.overall, state);
        dialogView.mediaOption.restoreState(limit.perConvo, state);

        setOnClickAndDismiss(getView().findViewById(R.id.ok), v -> {
            // The setting is written before the event is posted, so listeners read the new limit.
            limitStore.getSetting().set(dialogView.buildLimit());
            App.getBus().post(new LimitChangedEvent());
        });

        setDismissOnClick(getView().findViewById(com.facebook.R.drawable.com_facebook_profile_picture_blank_square));
    }
}
