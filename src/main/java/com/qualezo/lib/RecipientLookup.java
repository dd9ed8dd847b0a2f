package com.qualezo.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qualezo.lib.ui.main.App;

import java.util.HashMap;
import java.util.Map;

/**
 * Looks up, off the main thread, the contact details (name, photo, colour) of recipients the user
 * is writing to, and posts an {@link UpdatedEvent} on the app bus when some were found. Each
 * number is looked up once: later requests take the details from {@link #cache}.
 */
public class RecipientLookup {

    /** Posted on the main thread after a lookup filled in recipients. */
    public static class UpdatedEvent extends BaseEvent {
    }

    public final Context context;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Looked-up contacts by their key; cleared when the contacts may have changed. */
    public final Map<String, Contact> cache = new HashMap<>();

    public RecipientLookup(Context context) {
        this.context = context;
    }

    /**
     * Fills in the recipients that were not looked up yet: from the cache at once, the rest in the
     * background.
     */
    public void lookup(final RecipientList recipients) {
        final RecipientList missing = new RecipientList();
        synchronized (cache) {
            for (Object o : recipients) {
                Contact contact = (Contact) o;
                if (contact.checksumValue != -1L) {
                    continue;
                }
                Contact known = cache.get(contact.getSortKey());
                if (known != null) {
                    copyDetails(known, contact);
                } else {
                    missing.addIfValid(contact);
                }
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        final DbContacts contacts = MessageDatabase.getInstance().contacts;
        contacts.workHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object o : missing) {
                    Contact contact = (Contact) o;
                    contacts.fillInContactDetails(contact, ImageLoader2.DEFAULT_SIZE, false);
                    synchronized (cache) {
                        cache.put(contact.getSortKey(), contact);
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        App.getBus().post(new UpdatedEvent());
                    }
                });
            }
        });
    }

    public static void copyDetails(Contact from, Contact to) {
        to.contactId = from.contactId;
        to.rawNumber = from.rawNumber;
        to.checksumValue = from.checksumValue;
        to.photo = from.photo;
        to.type = from.type;
        to.normalized = from.normalized;
    }
}
