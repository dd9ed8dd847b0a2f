/*
 * Queues messages, delays, visibility flags and runnables in one list, and flush turns that queue
 * into timed posts on App.app. Integers in the queue add up into a running delay, so each later
 * item or runnable is posted with the sum of all delays queued before it. A Boolean changes the
 * visible flag for the items that follow it. The builder methods return this so calls can be
 * chained. flush empties the queue but leaves visible and notifyAfterPost as they were for the
 * next batch.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.res.Resources;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.main.App;

import java.util.ArrayList;
import java.util.List;

public class ItemListBuilder {

    /**
     * Holds Integer delays, Boolean visibility flags, Item messages and Runnables; flush skips any
     * other type.
     */
    public List<Object> items = new ArrayList<>();
    public Resources resources;
    public boolean visible = true;
    public boolean notifyAfterPost = false;

    public ItemListBuilder(Context context) {
        resources = context.getResources();
    }

    /**
     * Most ids are read as plain strings. The ids tested here are format strings, each filled with
     * another resource's text (upper-cased for one of them) before the result is queued.
     */
    public ItemListBuilder addStringRes(int resID) {
        String text;
        if (resID == R.string.bot_emoji) {
            // This id is not read from resources; its text is built from code points instead.
            text = EmojiSequence.fromCodePoints(0x1F61C, 0).asString();
        }
        else if (resID == com.facebook.R.string.abc_shareactionprovider_share_with_application || resID == com.facebook.R.string.abc_toolbar_collapse_description) {
            text = resources.getString(resID, resources.getString(com.facebook.R.string.com_facebook_loginview_log_out_action));
        }
        else if (resID == com.facebook.R.string.com_facebook_loginview_log_out_button) {
            text = resources.getString(resID, resources.getString(R.string.message_list_cab_copy).toUpperCase());
        }
        else if (resID == com.facebook.R.string.com_facebook_loginview_log_in_button) {
            text = resources.getString(resID, resources.getString(R.string.message_list_cab_lock));
        }
        else {
            text = resources.getString(resID);
        }
        return addText(text);
    }

    public final boolean addItem(Object item) {
        return items.add(item);
    }

    public ItemListBuilder addText(String text) {
        Item item = new Item();
        item.participants = RecipientList.createSupportContact();
        item.kind = 0;
        item.direction = 0;
        item.rawText = text;
        // The timestamp is taken when the text is queued, not when flush later posts it.
        item.timestamp = System.currentTimeMillis();
        item.isVisible = true;
        addItem(item);
        return this;
    }

    public ItemListBuilder addDelay(int delay) {
        addItem(delay);
        return this;
    }

    public void flush() {
        int lastDelay = 0;
        final int size = items.size();
        // Example: queuing A, delay 500, B, delay 300, C posts A at 0, B at 500 and C at 800.
        for (int i = 0; i < size; i++) {
            final Object o = items.get(i);
            if (o instanceof Integer) {
                lastDelay += (Integer) o;
            }
            else if (o instanceof Boolean) {
                // visible is captured for each item when it is scheduled, so an item gets the
                // flag queued before it.
                visible = (Boolean) o;
            }
            else if (o instanceof Item) {
                final boolean itemVisible = visible;
                App.app.post(() -> {
                    Item item = (Item) o;
                    item.isVisible = itemVisible;
                    item.participants = RecipientList.createSupportContact();
                    Notifier.getInstance().add(item);
                    if (notifyAfterPost) {
                        AdEventDispatcher.getInstance().prepareConvo(item.convoId);
                        AdEventDispatcher dispatcher = AdEventDispatcher.getInstance();
                        AdEventDispatcher.AdEventOptions options = new AdEventDispatcher.AdEventOptions();
                        options.fromNotifier = true;
                        dispatcher.dispatch(item, options);
                    }
                }, lastDelay);
            }
            else if (o instanceof Runnable) {
                App.app.post((Runnable) o, lastDelay);
            }
        }
        // Clearing the list cannot cancel anything, because each scheduled lambda already holds
        // its own item.
        items.clear();
    }
}
