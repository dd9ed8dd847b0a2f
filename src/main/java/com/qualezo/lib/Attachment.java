package com.qualezo.lib;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;

/**
 * The sender shown beside an incoming bubble of a group conversation: the sender's photo, drawn
 * to the left of the bubble at {@link #size}, and the sender's name in the status line. The photo
 * is a {@link LevelListDrawable}, so a newer photo can be switched in without rebinding the views
 * that hold it.
 */
public class Attachment {

    /** The sender's name as the bubble's status line shows it. */
    public static class Info {
        public final Contact contact;

        public Info(Contact contact) {
            this.contact = contact;
        }

        public CharSequence getLabel() {
            return contact == null ? "" : contact.getDisplayName();
        }
    }

    public final Contact contact;
    /** The sender alone, as the photo loaders take recipients. */
    public final RecipientList recipients;
    public ClientProvider clientProvider;
    public final LevelListDrawable drawable = new LevelListDrawable();
    /** What the bubble draws; the level list, so photo updates show through. */
    public final Drawable icon = drawable;
    public final Size size;
    public final Info info;

    public Attachment(Contact contact, int photoSize) {
        this.contact = contact;
        this.recipients = new RecipientList(contact);
        this.size = new Size(photoSize, photoSize);
        this.info = new Info(contact);
    }

    @Override
    public String toString() {
        return "Attachment[contact=" + contact + "]";
    }
}
