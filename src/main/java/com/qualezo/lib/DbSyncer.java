package com.qualezo.lib;

import android.content.Context;

import com.cung.gintext.hollow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's message signatures, kept in the signatures table. An id of -1 stands for "no
 * signature" ({@link #getDefaultEntry()}).
 */
public class DbSyncer {

    public final Context context;
    public final MessageDatabase db;
    public final EntityRef defaultEntry = new EntityRef();

    public DbSyncer(Context context, MessageDatabase db) {
        this.context = context;
        this.db = db;
        defaultEntry.id = -1L;
        defaultEntry.label = context.getString(R.string.signature_prompt_signature_none);
    }

    /** The shared "no signature" entry. */
    public EntityRef getDefaultEntry() {
        return defaultEntry;
    }

    /** Every signature in id order, after the "no signature" entry. */
    public List<EntityRef> getEntities() {
        List<EntityRef> entities = new ArrayList<>();
        entities.add(defaultEntry);
        ContactRowCursor c = db.store.getSignatures();
        try {
            while (c.cursor.moveToNext()) {
                entities.add(c.toContact());
            }
        } finally {
            c.close();
        }
        return entities;
    }

    /** The signature with that id, or the "no signature" entry when there is none. */
    public EntityRef find(long id) {
        if (id == -1L) {
            return defaultEntry;
        }
        ContactRowCursor c = db.store.getSignature(id);
        try {
            return c.cursor.moveToNext() ? c.toContact() : defaultEntry;
        } finally {
            c.close();
        }
    }

    /** True when the user has written at least one signature. */
    public boolean hasSignatures() {
        for (EntityRef entity : getEntities()) {
            if (entity.isSet()) {
                return true;
            }
        }
        return false;
    }

    /** Signatures are offered (per conversation, and for new messages) once one exists. */
    public boolean isSyncEnabled() {
        return hasSignatures();
    }
}
