/*
 * Tests MessagingDbHelper on the Robolectric application's database: the tables its schema
 * creates, a conversation and message stored and joined back, and dropTables with and without its
 * keep-settings flag. setUp opens a writable SqlDatabase through the helper, and tearDown closes
 * the helper after each test.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagingDbHelperTest {

    private MessagingDbHelper helper;
    private SqlDatabase db;

    @Before
    public void setUp() {
        // The app opens the same database file on its own thread; let it finish first.
        TestApp.ready();
        helper = new MessagingDbHelper(RuntimeEnvironment.getApplication());
        db = helper.openWritable();
    }

    @After
    public void tearDown() {
        helper.close();
    }

    @Test
    public void createsTheMessageStoreSchema() {
        for (String table : new String[] { "convos", "messages", "id_map", "mms_queue", "sms_queue",
                "sync_queue", "contact_settings", "signatures", "vibrate_patterns", "app_version" }) {
            // The table name is the assertion message, so a failure names the missing table.
            assertTrue(table, db.hasTable(table));
        }
    }

    @Test
    public void storesAConversationWithItsMessage() {
        ContentValues convo = new ContentValues();
        convo.put("participants", "x");
        convo.put("lookup_key", "^+15550100^");
        convo.put("display_name", "Ann");
        convo.put("unread_count", 1);
        convo.put("last_message_failed", 0);
        convo.put("ts", 1000L);
        // The row id returned for the conversation becomes the message's convo_id, which the join
        // below matches against c._id.
        long convoId = db.insert("convos", convo, SQLiteDatabase.CONFLICT_ABORT);

        ContentValues msg = new ContentValues();
        msg.put("convo_id", convoId);
        msg.put("text", "hello");
        msg.put("ts", 1000L);
        msg.put("unread", 1);
        msg.put("direction", 0);
        msg.put("failed", 0);
        msg.put("locked", 0);
        msg.put("delivered", 0);
        msg.put("kind", 0);
        db.insert("messages", msg, SQLiteDatabase.CONFLICT_ABORT);

        // The conversation is found by the same lookup_key string stored above, so the row comes
        // back only if both inserts and the join line up.
        Cursor c = db.query("select m.text from messages m join convos c on c._id = m.convo_id where c.lookup_key = ?",
                new String[] { "^+15550100^" });
        try {
            assertTrue(c.moveToFirst());
            assertEquals("hello", c.getString(0));
        } finally {
            c.close();
        }
    }

    @Test
    public void dropKeepsSettingsTablesOnlyWhenAsked() {
        // With true, message tables such as messages go but contact_settings stays; createSchema
        // then brings messages back, so the second drop starts from a rebuilt schema.
        helper.dropTables(db, true);
        assertFalse(db.hasTable("messages"));
        assertTrue(db.hasTable("contact_settings"));
        helper.createSchema(db);
        assertTrue(db.hasTable("messages"));

        // With false, the settings tables contact_settings and vibrate_patterns are dropped too.
        helper.dropTables(db, false);
        assertFalse(db.hasTable("contact_settings"));
        assertFalse(db.hasTable("vibrate_patterns"));
    }
}
