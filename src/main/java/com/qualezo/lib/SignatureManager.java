package com.qualezo.lib;

import com.qualezo.lib.ui.main.App;

/**
 * Edits the user's signatures (the signatures table). Writes go through {@link #store}; a removal
 * is announced on the app bus with an {@link EntityRef.ContactKey} so that open screens drop the
 * signature's row.
 */
public final class SignatureManager {
    public final MessageDatabase database;
    public final Table store;
    /** Set when a signature was added since the signatures were last read. */
    public boolean dirty;

    public SignatureManager(MessageDatabase database) {
        this.database = database;
        this.store = new Table();
    }

    /** The signature with that id; a missing one reads as the empty "no signature" entry. */
    public Signature getSignature(long id) {
        EntityRef entity = database.syncer.find(id);
        return new Signature(entity.id, entity.isSet() ? entity.label : "");
    }

    /** Deletes the signature and tells listeners. */
    public void delete(long id) {
        store.delete(id);
        App.getBus().post(new EntityRef.ContactKey(id));
    }

    /** One signature: its id and its text. */
    public static final class Signature {
        public final long id;
        public final String text;

        public Signature(long id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    /** The signatures table. */
    public final class Table {
        /** Adds a signature; returns its new id. */
        public long insert(String text) {
            return database.store.insertSignature(text);
        }

        public void update(long id, String text) {
            database.store.updateSignature(id, text);
        }

        public void delete(long id) {
            database.store.database.db.delete("signatures", "_id = ?", new String[]{String.valueOf(id)});
        }
    }
}
