/*
 * SQLiteOpenHelper for messaging.db at schema version 1. onCreate wraps the raw database in
 * SqlDatabase and builds all tables and indexes through createSchema. dropTables removes them
 * again and can spare the three settings tables. openWritable hands callers the writable database
 * in the same wrapper.
 */
package com.qualezo.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MessagingDbHelper extends SQLiteOpenHelper {
    public MessagingDbHelper(Context context) {
        // No cursor factory; SQLiteOpenHelper calls onCreate only when the file has no schema yet.
        super(context, "messaging.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        SqlDatabase database = new SqlDatabase(db);
        createSchema(database);
    }

    public void createSchema(SqlDatabase db) {
        // Columns declared without a type, such as participants, get no type affinity in SQLite
        // and keep values as given. con_uk1 makes lookup_key unique across conversations, and ts
        // has its own index.
        db.database.execSQL("create table convos ( _id integer primary key autoincrement, participants not null, lookup_key not null, display_name not null, unread_count integer not null, last_message_text, last_message_failed boolean not null, ts long not null, builtin_thread_ids text , sync_in_state integer , last_message_attr integer , last_message_ts long , draft blob , draft_ts long, pinned boolean not null default 0)");
        db.database.execSQL("create unique index con_pk on convos (_id)");
        db.database.execSQL("create unique index con_uk1 on convos (lookup_key)");
        db.database.execSQL("create index con_idx1 on convos (ts)");

        // convo_id ties a message to a convos row without a foreign-key constraint. The (convo_id,
        // ts) index covers lookups filtered by conversation and ranged or ordered by ts, and
        // sub_id defaults to -1.
        db.database.execSQL("create table messages ( _id integer primary key autoincrement, convo_id integer not null, builtin_message_id integer, text, ts not null, unread boolean not null, direction not null, failed not null, locked not null, delivered boolean not null, delivery_info, kind not null, queue_id integer , mms_unique_id text, originator text , part_content_type , part_filename , part_name , part_mms_state integer default 0 , message_center_ts integer, ts_to_send integer , message_center_address text , part_body_policy integer , sub_id integer default -1 )");
        db.database.execSQL("create unique index msg_pk on messages (_id)");
        db.database.execSQL("create index msg_idx2 on messages (mms_unique_id)");
        db.database.execSQL("create index msg_idx3 on messages (queue_id)");
        db.database.execSQL("create index msg_idx6 on messages (convo_id, ts)");

        // queue_id defaults to -1, and builtin_id is indexed for lookups by that value.
        db.database.execSQL("create table id_map ( _id integer primary key autoincrement, kind integer not null, our_convo_id integer not null, our_id integer not null, builtin_id integer not null, queue_id integer not null default -1)");
        db.database.execSQL("create unique index idm_pk on id_map (_id)");
        db.database.execSQL("create index idm_idx2 on id_map (builtin_id)");

        // Both sub_id and not_before_ts default to -1 when an insert omits them.
        db.database.execSQL("create table mms_queue ( _id integer primary key autoincrement, ts not null , mms_state integer, mms_pdu blob, mms_content_location text, sent_sound_state integer , try_count integer , started_at_ts integer , failed boolean , sub_id integer default -1 , not_before_ts integer default -1 )");
        db.database.execSQL("create unique index que_pk on mms_queue (_id)");

        db.database.execSQL("create table sms_queue ( _id integer primary key autoincrement, ts not null , sent_sound_state integer )");
        db.database.execSQL("create unique index smq_pk on sms_queue (_id)");

        db.database.execSQL("create table sync_queue ( _id integer primary key autoincrement, command text not null, message_id integer, participants text, include_locked)");
        db.database.execSQL("create unique index squ_pk on sync_queue (_id)");

        // Only the settings tables use if not exists, so createSchema can run on a database that
        // still holds them, as dropTables(db, true) leaves it. cst_uk1 allows one value per key
        // for each lookup_key.
        db.database.execSQL("create table if not exists " + "contact_settings" + " ( _id integer primary key autoincrement, lookup_key text not null, key text, value text)");
        db.database.execSQL("create unique index if not exists cst_pk on contact_settings (_id)");
        db.database.execSQL("create unique index if not exists cst_uk1 on contact_settings (lookup_key, key)");

        db.database.execSQL("create table if not exists " + "signatures" + " ( _id integer primary key autoincrement, sig text not null)");

        db.database.execSQL("create table if not exists " + "vibrate_patterns" + " ( _id integer primary key autoincrement, name text not null, pattern text not null)");

        // Created empty; nothing in this class inserts a row.
        db.database.execSQL("create table app_version (version integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Also drops message_parts and queue, which createSchema never creates; if exists makes each
     * drop a no-op when the table is absent.
     */
    public void dropTables(SqlDatabase db, boolean keepSettingsTables) {
        db.database.execSQL("drop table if exists messages");
        db.database.execSQL("drop table if exists message_parts");
        db.database.execSQL("drop table if exists convos");
        db.database.execSQL("drop table if exists id_map");
        db.database.execSQL("drop table if exists queue");
        db.database.execSQL("drop table if exists mms_queue");
        db.database.execSQL("drop table if exists sms_queue");
        db.database.execSQL("drop table if exists sync_queue");
        db.database.execSQL("drop table if exists app_version");

        // With keepSettingsTables true, contact_settings, signatures and vibrate_patterns survive,
        // and a following createSchema skips them.
        if (!keepSettingsTables) {
            db.database.execSQL("drop table if exists " + "contact_settings");
            db.database.execSQL("drop table if exists " + "signatures");
            db.database.execSQL("drop table if exists " + "vibrate_patterns");
        }
    }

    public SqlDatabase openWritable() {
        // Each call builds a new SqlDatabase wrapper; SQLiteOpenHelper opens the file and creates
        // the schema on first use.
        return new SqlDatabase(super.getWritableDatabase());
    }
}
