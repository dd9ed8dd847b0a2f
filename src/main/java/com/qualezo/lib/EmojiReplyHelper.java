/*
 * Builds canned bot replies as an ItemListBuilder of delays, strings and actions. A text message
 * is normalized and matched against paired trigger and reply ids. The match, together with flags
 * and counters in BotPrefs, selects one of these: a support hand-off, a rotating alternative, the
 * full list of alternatives, an emoji reply, a fallback after repeated misses, or nothing.
 * Non-text messages get one fixed reply chosen by attachment type. cachedStrings is static, so the
 * rotation is shared across instances.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.settings.sections.support.SettingsSupportActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EmojiReplyHelper extends BaseComponent {
    /**
     * Holds flat pairs of ids: each even index is a trigger string and the next odd index is its
     * reply. A 0 reply marks the three triggers that buildReply handles specially.
     */
    public static final int[] ids = {R.string.bot_hi1_fromUser, com.facebook.R.string.abc_searchview_description_submit,
            com.facebook.R.string.abc_search_hint, com.facebook.R.string.abc_searchview_description_submit,
            com.facebook.R.string.abc_searchview_description_clear, com.facebook.R.string.abc_searchview_description_submit,
            com.facebook.R.string.abc_searchview_description_query, com.facebook.R.string.abc_searchview_description_submit,
            com.facebook.R.string.abc_searchview_description_search, com.facebook.R.string.abc_searchview_description_submit,
            com.facebook.R.string.com_facebook_loading, com.facebook.R.string.com_facebook_loginview_cancel_action,
            R.string.bot_help1_fromUser, R.string.bot_help9_toUser_offer,
            R.string.bot_help2_fromUser, R.string.bot_help9_toUser_offer,
            R.string.bot_help3_fromUser, R.string.bot_help9_toUser_offer,
            R.string.question_mark, R.string.bot_help9_toUser_offer,
            com.facebook.R.string.com_facebook_loginview_log_in_button_continue, 0,
            com.facebook.R.string.com_facebook_loginview_log_out_action, 0,
            com.facebook.R.string.com_facebook_loginview_logged_in_as, 0};
    /**
     * Alternatives handed out one per message by two zero-reply triggers, and listed in full by
     * the third.
     */
    public static final int[] idsAlt = {com.facebook.R.string.com_facebook_loginview_log_in_button_long, com.facebook.R.string.com_facebook_loginview_log_out_button,
            com.facebook.R.string.com_facebook_smart_device_instructions, com.facebook.R.string.com_facebook_loginview_logged_in_using_facebook,
            com.facebook.R.string.com_facebook_loginview_log_in_button, R.string.bot_tip6_toUser,
            com.facebook.R.string.com_facebook_send_button_text, com.facebook.R.string.com_facebook_share_button_text};
    /**
     * Holds the alternatives not yet recorded in hgPref. It is rebuilt lazily whenever it is null.
     */
    public static List<String> cachedStrings;
    public BotPrefs stateA;
    public Resources resources;

    public EmojiReplyHelper(Context context, BotPrefs stateA) {
        super(context);
        this.stateA = stateA;
        resources = context.getResources();
    }

    /**
     * Lowercases the text, turns '!', '.' and apostrophes into spaces, collapses space runs and
     * trims. Each replace pass roughly halves a run, so three passes turn runs of up to eight
     * spaces into one. For example, "Hi!!  There." becomes "hi    there " and then "hi there".
     */
    public final String normalize(String s) {
        return s.toLowerCase(Locale.getDefault()).replace('!', ' ').replace('.', ' ').replace('\'', ' ')
                .replace("  ", " ").replace("  ", " ").replace("  ", " ").trim();
    }

    public ItemListBuilder buildReply(String str) {
        ItemListBuilder builder = new ItemListBuilder(this.context);
        builder.addDelay(750);
        builder.addItem(Integer.valueOf(350));
        boolean isKnown;
        int id;
        int reply = 0;
        str = normalize(str);
        int idx = 0;
        // Steps through the pairs two at a time. On a match, reply gets the trigger id and id gets
        // its paired reply. With no match, both end as 0.
        while (true) {
            if (idx >= ids.length) {
                id = 0;
                reply = 0;
                break;
            }
            if (TextUtils.equals(str, getNormalizedString(ids[idx]))) {
                reply = ids[idx];
                id = ids[idx + 1];
                break;
            }
            idx += 2;
        }
        // When the reply is the help offer and hotgPref is off, the flag is set. On a later
        // message, if the flag is on and the text equals one of three strings, the support
        // hand-off is returned. In every other case the flag is cleared.
        if (id != R.string.bot_help9_toUser_offer || stateA.hotgPref.isEnabled()) {
            if (stateA.hotgPref.isEnabled()) {
                if (TextUtils.equals(str, getNormalizedString(com.facebook.R.string.com_facebook_smart_device_instructions_or))
                        || TextUtils.equals(str, getNormalizedString(com.facebook.R.string.com_facebook_smart_login_confirmation_cancel))
                        || TextUtils.equals(str, getNormalizedString(com.facebook.R.string.com_facebook_smart_login_confirmation_continue_as))) {
                    isKnown = true;
                } else {
                    isKnown = false;
                }
            } else {
                isKnown = false;
            }
            if (isKnown) {
                stateA.hotgPref.set(false);
                builder.addStringRes(R.string.bot_help9_toUser_gotoSupport);
                builder.addDelay(750);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when this context is not an
                // Activity.
                Runnable openSupport = () -> {
                    Context ctx = this.context;
                    ctx.startActivity(SettingsSupportActivity.createIntent(ctx).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                };
                builder.items.add(openSupport);
                return builder;
            }
            stateA.hotgPref.set(false);
        } else {
            stateA.hotgPref.set(true);
        }
        // The two rotating triggers each take the next unused alternative. The list is built from
        // idsAlt, minus texts already in hgPref. The first entry is taken and recorded. Once the
        // list empties, hgPref is set to null and the list is dropped, so the rotation starts
        // again.
        if (reply == com.facebook.R.string.com_facebook_loginview_log_in_button_continue || reply == com.facebook.R.string.com_facebook_loginview_log_out_action) {
            if (cachedStrings == null) {
                cachedStrings = new ArrayList<>(idsAlt.length);
                for (int i = 0; i < idsAlt.length; i++) {
                    String text = Logger2.getString(this.context, idsAlt[i]);
                    if (!this.stateA.hgPref.contains(text)) {
                        cachedStrings.add(text);
                    }
                }
            }
            String alt = cachedStrings.get(0);
            this.stateA.hgPref.add(alt);
            cachedStrings.remove(0);
            if (cachedStrings.size() == 0) {
                this.stateA.hgPref.set(null);
                cachedStrings = null;
            }
            // The reply is the alternative whose text this is.
            for (int altId : idsAlt) {
                // This compares resolved strings, not ids, so the last alternative with matching
                // text wins.
                if (Logger2.getString(this.context, altId).equals(alt)) {
                    id = altId;
                }
            }
        }
        // The third trigger lists every alternative and resets the rotation. It returns before the
        // miss counters are touched.
        if (reply == com.facebook.R.string.com_facebook_loginview_logged_in_as) {
            this.stateA.hgPref.set(null);
            cachedStrings = null;
            for (int altId : idsAlt) {
                builder.addStringRes(altId);
            }
            return builder;
        }
        // An unmatched, non-empty message made only of code points 128513 to 128576 inclusive gets
        // the emoji reply. The loop steps by Character.charCount so that surrogate pairs are read
        // as one code point.
        if (id == 0) {
            int length = str.length();
            boolean isEmoji = false;
            if (length != 0) {
                isEmoji = true;
                for (int i = 0; i < length; i += Character.charCount(str.codePointAt(i))) {
                    int codePointAt = str.codePointAt(i);
                    if (!(128513 <= codePointAt && codePointAt <= 128576)) {
                        isEmoji = false;
                        break;
                    }
                }
            }
            if (isEmoji) {
                id = R.string.bot_emoji;
            }
        }
        // naPref counts consecutive messages with no reply.
        if (id == 0) {
            this.stateA.naPref.increment();
        } else {
            this.stateA.naPref.set(0); // Reset count
        }
        // Once the miss count reaches namPref, the fallback string is sent, the count restarts and
        // the threshold grows by 2. For example, with a threshold of 3, the third miss in a row is
        // answered and the next fallback needs 5.
        if (!(id != 0 || this.stateA.naPref.get().intValue() < this.stateA.namPref.get().intValue())) {
            id = com.facebook.R.string.abc_shareactionprovider_share_with_application;
            this.stateA.naPref.set(0);
            this.stateA.namPref.increaseBy(2);
        }
        if (id != 0) {
            // The first answered message, while himPref is off, is preceded by one extra string
            // and a delay.
            if (!this.stateA.himPref.isEnabled()) {
                this.stateA.himPref.set(true);
                builder.addStringRes(com.facebook.R.string.abc_searchview_description_voice);
                builder.addDelay(750);
            }
            builder.addStringRes(id);
        }
        return builder;
    }

    /**
     * Resolves the string and normalizes it the same way as user input, so that both sides of a
     * comparison line up.
     */
    public final String getNormalizedString(int id) {
        String string = this.resources.getString(id);
        if (id == R.string.question_mark) { // The question mark is compared without normalizing
            return string;
        }
        return normalize(string);
    }

    /**
     * Only the first part is inspected, and text parts take the text path. Other types are checked
     * in order, with special media before images, and get one fixed reply after a 750 ms delay. An
     * unrecognized type gets only the delay.
     */
    public ItemListBuilder buildReply(Item message) {
        AttachmentData dataPart = message.parts.get(0);
        if (dataPart.isText()) {
            return buildReply(dataPart.getDataAsString());
        }
        ItemListBuilder builder = new ItemListBuilder(this.context);
        builder.addDelay(750);
        if (ContentType.isSpecialMedia(dataPart.contentType)) {
            builder.addStringRes(com.facebook.R.string.com_facebook_device_auth_instructions);
        } else if (dataPart.isImage()) {
            builder.addStringRes(com.facebook.R.string.com_facebook_image_download_unknown_error);
        } else if (ContentType.isAudio(dataPart.contentType)) {
            builder.addStringRes(R.string.bot_mms_audio_toUser);
        } else if (dataPart.isVideo()) {
            builder.addStringRes(com.facebook.R.string.com_facebook_internet_permission_error_title);
        } else if (dataPart.isVCard()) {
            builder.addText(resources.getString(com.facebook.R.string.com_facebook_internet_permission_error_message) + EmojiSequence.fromCodePoints(128540, 0).asString());
        }
        return builder;
    }
}
