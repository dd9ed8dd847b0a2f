/*
 * Looks up a conversation list item's subviews once and caches the holder in the item view's tag,
 * so later binds reuse it through getOrCreate. The constructor also colors the preview text from
 * the theme's primary color. setPreviewText and registerViews then work on the cached views.
 */
package com.qualezo.lib;

import android.text.TextUtils;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.common.base.BaseTextView;

public class ConversationViewHolder {
    // Subviews of the list item
    public BaseImageView contactPhoto;
    public BaseTextView displayName;
    public BaseTextView adLabel;
    public BaseImageView secondaryPhoto;
    public BaseTextView lastMessageView;
    public BaseTextView previewText;
    public ViewFactory statusBackground;

    public ViewWrapper itemView;

    public ConversationViewHolder(ViewWrapper itemView) {
        this.itemView = itemView;

        contactPhoto = (BaseImageView) itemView.findViewById(R.id.contactPhoto);
        displayName = (BaseTextView) itemView.findViewById(R.id.displayName);
        adLabel = (BaseTextView) itemView.findViewById(R.id.theWordAd);
        secondaryPhoto = (BaseImageView) itemView.findViewById(com.facebook.R.drawable.abc_list_selector_holo_light);
        lastMessageView = (BaseTextView) itemView.findViewById(R.id.lastMessageText);
        statusBackground = (ViewFactory) itemView.findViewById(com.facebook.R.drawable.abc_menu_hardkey_panel_mtrl_mult);
        previewText = (BaseTextView) itemView.findViewById(com.facebook.R.drawable.com_facebook_button_send_icon_blue);

        ColorItem item = ThemeManager.getInstance().settings.getPrimary();
        // Because && binds before ||, altColor is used when the primary color is dark with
        // accentOnDark set, or light with accentOnLight set; otherwise the plain color is used.
        previewText.setTextColor(item.isDark() && ThemeManager.getInstance().themeState.accentOnDark || item.isLight() && ThemeManager.getInstance().themeState.accentOnLight ? item.altColor : item.color);
    }

    public static ConversationViewHolder getOrCreate(ViewWrapper itemView) {
        // The tag must be empty or already hold a holder; any other tag object makes the cast
        // throw ClassCastException.
        Object tag = itemView.getTag();
        if (tag == null) {
            tag = new ConversationViewHolder(itemView);
            itemView.setTag(tag);
        }
        return (ConversationViewHolder) tag;
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }

    public void setPreviewText(CharSequence s) {
        s = StringUtils.clean(s);
        previewText.setText(s);
        // The view is hidden when the cleaned text is null or empty.
        previewText.setViewVisible(!TextUtils.isEmpty(s));
    }

    public void registerViews(FragmentBuilder fragmentBuilder) {
        // The item view is passed as the tag, the four text views as extras and the secondary
        // photo as state.
        fragmentBuilder
                .withTag(itemView)
                .withExtra(displayName)
                .withExtra(lastMessageView)
                .withExtra(previewText)
                .withExtra(adLabel)
                .withState(secondaryPhoto);
    }
}
