/*
 * Plays the phone's SMS provider in tests, backed by an in-memory SQLite database of canonical
 * addresses, threads keyed by recipient id lists, and texts. install registers a fresh instance
 * and restarts the app's sync. Tests then seed texts with addSms and read them back with bodies.
 * query, update and delete route by authority and path segments; URIs they do not handle give an
 * empty cursor, null or 0.
 */
package com.qualezo.lib;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The phone's own SMS store for tests ("sms", "mms-sms"; "mms" holds nothing): texts in threads
 * of canonical addresses, as the app reads and writes them.
 */
public class PhoneStoreProvider extends ContentProvider {
    /**
     * Shapes each text as a row of a thread's message list. The transport column is always 'sms',
     * the MMS-only columns are null, and date is repeated as normalized_date.
     */
    private static final String THREAD_MESSAGES = "select 'sms' transport_type, _id, body, date, type, locked, "
            + "null msg_box, null m_type, date_sent, service_center, sub_id, read, address, date normalized_date, thread_id from sms";
    /**
     * Builds one row per thread. The left join keeps threads without texts, with a count of 0 and
     * a null date. The snippet is the newest body, and min(read) makes a thread read only when
     * every text in it is read.
     */
    private static final String CONVERSATIONS = "select t._id, max(s.date) date, count(s._id) message_count, t.recipient_ids, "
            + "(select body from sms where thread_id = t._id order by date desc limit 1) snippet, min(s.read) read "
            + "from threads t left join sms s on s.thread_id = t._id group by t._id";

    /**
     * Created in memory by onCreate, so each instance starts with no rows.
     */
    public SQLiteDatabase db;

    /**
     * Registers a new, empty store for the test, after {@link TestApp#installed()}. Sync commands
     * of earlier tests still being tried (a failed one is tried again a second later) are let end
     * first, or they would reach this store. The app's sync with it starts anew on the test's own
     * database: the app set it up at its start, when the database may still have been the
     * previous test's.
     */
    public static PhoneStoreProvider install() throws InterruptedException {
        if (SyncManager.instance != null) {
            synchronized (SyncManager.instance.lock) {
                // The earlier test's sync thread runs its commands under this lock.
            }
        }
        // The authority string lists sms, mms and mms-sms, separated by semicolons, and all three
        // are answered by this one provider.
        PhoneStoreProvider store = Robolectric.buildContentProvider(PhoneStoreProvider.class).create("sms;mms;mms-sms").get();
        SyncManager.create(RuntimeEnvironment.getApplication());
        SyncManager.getInstance();
        return store;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // The unique columns let threadId insert with CONFLICT_IGNORE and then select, which finds
        // the existing row when the address or recipient list is already stored.
        db.execSQL("create table canonical_addresses (_id integer primary key, address text unique)");
        db.execSQL("create table threads (_id integer primary key, recipient_ids text unique)");
        db.execSQL("create table sms (_id integer primary key, thread_id integer, address text, body text, date integer, "
                + "date_sent integer, type integer, read integer default 0, locked integer default 0, service_center text, "
                + "sub_id integer default -1)");
        return true;
    }

    /** A text in the store: type 1 received from number, 2 sent to it. */
    public long addSms(String number, int type, String body, long date) {
        ContentValues values = new ContentValues();
        values.put("address", number);
        values.put("body", body);
        values.put("type", type);
        values.put("date", date);
        values.put("read", 1);
        // Each text goes into the thread of its single number, which is created if needed. read is
        // always set to 1.
        values.put("thread_id", threadId(List.of(number)));
        return db.insert("sms", null, values);
    }

    /** The bodies of the store's texts with this lock state, by date. */
    public List<String> bodies(boolean locked) {
        List<String> bodies = new ArrayList<>();
        try (Cursor c = db.rawQuery("select body from sms where locked = ? order by date", new String[] {locked ? "1" : "0"})) {
            while (c.moveToNext()) {
                bodies.add(c.getString(0));
            }
        }
        return bodies;
    }

    private long threadId(List<String> numbers) {
        // A sorted set orders the address ids numerically and drops repeats, so the same numbers
        // in any order give one key. For example, ids 7, 3 and 7 join to "3 7".
        TreeSet<Long> ids = new TreeSet<>();
        for (String number : numbers) {
            ContentValues address = new ContentValues();
            address.put("address", number);
            db.insertWithOnConflict("canonical_addresses", null, address, SQLiteDatabase.CONFLICT_IGNORE);
            ids.add(single("select _id from canonical_addresses where address = ?", number));
        }
        String recipients = TextUtils.join(" ", ids);
        ContentValues thread = new ContentValues();
        thread.put("recipient_ids", recipients);
        db.insertWithOnConflict("threads", null, thread, SQLiteDatabase.CONFLICT_IGNORE);
        return single("select _id from threads where recipient_ids = ?", recipients);
    }

    /**
     * Reads the first column of the first row. Both callers select a row that the insert just
     * before has made sure exists.
     */
    private long single(String sql, String arg) {
        try (Cursor c = db.rawQuery(sql, new String[] {arg})) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    private static String where(String column, long id, String selection) {
        // The caller's selection is wrapped in parentheses so an "or" inside it cannot bypass the
        // id test. ("_id", 5, "read = 0 or locked = 1") gives "_id = 5 and (read = 0 or locked =
        // 1)". An empty selection gives just "_id = 5".
        return column + " = " + id + (TextUtils.isEmpty(selection) ? "" : " and (" + selection + ")");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<String> path = uri.getPathSegments();
        String table;
        if ("sms".equals(uri.getAuthority())) {
            table = "sms";
            selection = path.isEmpty() ? selection : where("_id", Long.parseLong(path.get(0)), selection);
        } else if ("mms-sms".equals(uri.getAuthority()) && "threadID".equals(path.get(0))) {
            MatrixCursor thread = new MatrixCursor(new String[] {"_id"});
            // Answers with one row holding the thread id for the "recipient" query parameters,
            // adding the addresses and the thread if they are new.
            thread.addRow(new Object[] {threadId(uri.getQueryParameters("recipient"))});
            return thread;
        } else if ("mms-sms".equals(uri.getAuthority()) && "canonical-address".equals(path.get(0))) {
            // The second path segment is the canonical address id. The caller's selection and args
            // are not used on this path.
            return db.rawQuery("select address from canonical_addresses where _id = ?", new String[] {path.get(1)});
        } else if ("mms-sms".equals(uri.getAuthority()) && "conversations".equals(path.get(0)) && path.size() == 1) {
            table = "(" + CONVERSATIONS + ")";
        } else if ("mms-sms".equals(uri.getAuthority()) && "conversations".equals(path.get(0))) {
            table = "(" + THREAD_MESSAGES + ")";
            selection = where("thread_id", Long.parseLong(path.get(1)), selection);
        } else {
            // Unmatched URIs, including every mms one, give an empty cursor with the requested
            // columns, or with _id alone.
            return new MatrixCursor(projection == null ? new String[] {"_id"} : projection);
        }
        // Conversation queries select from the subqueries above as derived tables, so callers'
        // columns, selection and sort order refer to their aliases.
        String[] columns = projection == null ? new String[] {"*"} : projection;
        String order = TextUtils.isEmpty(sortOrder) ? "" : " order by " + sortOrder;
        return db.rawQuery("select " + TextUtils.join(", ", columns) + " from " + table
                + (TextUtils.isEmpty(selection) ? "" : " where " + selection) + order, args);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Returns the given URI with the new row id appended. Other authorities insert nothing and
        // return null.
        return "sms".equals(uri.getAuthority()) ? ContentUris.withAppendedId(uri, db.insert("sms", null, values)) : null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        List<String> path = uri.getPathSegments();
        if ("sms".equals(uri.getAuthority())) {
            return db.update("sms", values, path.isEmpty() ? selection : where("_id", Long.parseLong(path.get(0)), selection), args);
        }
        // conversations/<thread id> reaches every text of that thread that matches the selection.
        if ("mms-sms".equals(uri.getAuthority()) && path.size() == 2 && "conversations".equals(path.get(0))) {
            return db.update("sms", values, where("thread_id", Long.parseLong(path.get(1)), selection), args);
        }
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        List<String> path = uri.getPathSegments();
        if ("sms".equals(uri.getAuthority())) {
            return db.delete("sms", path.isEmpty() ? selection : where("_id", Long.parseLong(path.get(0)), selection), args);
        }
        if ("mms-sms".equals(uri.getAuthority()) && path.size() == 2 && "conversations".equals(path.get(0))) {
            return db.delete("sms", where("thread_id", Long.parseLong(path.get(1)), selection), args);
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
