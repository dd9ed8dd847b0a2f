/*
 * Cursor loader for message search. In mode 0 with a non-empty query, it first scans the
 * conversations and collects the ids of those whose participant raw numbers, or whose group id,
 * contain the query ignoring case. It then hands those ids, the query, the mode and 50 to the
 * message store's searchMessages. It watches the conversation URI for changes.
 */
package com.qualezo.lib;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class ConvoSearchLoader extends ObservingCursorLoader {

    public String query;
    public final int mode;

    public ConvoSearchLoader(Context context, String query, int mode) {
        super(context);
        this.query = query;
        this.mode = mode;
    }

    public static Pattern buildPattern(String query) {
        // Quoting makes the query match as literal text, so characters such as '.' or '+' in a
        // phone number are not read as regex syntax.
        return Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE);
    }

    @Override
    public Cursor loadCursor() {
        ArrayList<Long> matchConvoIds = new ArrayList<>();

        if (!TextUtils.isEmpty(query) && mode == 0) {
            final Pattern q = buildPattern(query);
            final MessageCursor2 cursor = MessageDatabase.getInstance().queryConvos(true);
            try {
                while (cursor.cursor.moveToNext()) {
                    boolean convoMatched = false;
                    final RecipientList address = cursor.getAddress();
                    for (Contact entity : address) {
                        if (q.matcher(entity.rawNumber).find()) {
                            convoMatched = true;
                            break;
                        }
                    }
                    // The group id is tested only when no member number matched.
                    if (!convoMatched && address.isGroup()) {
                        if (q.matcher(address.getId()).find()) {
                            convoMatched = true;
                        }
                    }
                    if (convoMatched) {
                        matchConvoIds.add(cursor.getId());
                    }
                    // The check runs after each row, so the scan stops once 31 ids are collected.
                    if (matchConvoIds.size() > 30) {
                        break;
                    }
                }
            } finally {
                // Close failures are swallowed so they cannot replace the result or an exception
                // thrown by the scan.
                try {
                    cursor.cursor.close();
                } catch (Exception ignored) {
                }
            }
        }

        // Reached with an empty id list when the query is empty or the mode is not 0.
        return MessageDatabase.getInstance().store.searchMessages(
                matchConvoIds, query, mode, 50
        );
    }

    @Override
    public Uri getNotifyUri() {
        return MessageDatabase.convoUri;
    }
}
