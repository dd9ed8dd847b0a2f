/*
 * Static helpers for MMS media and SQL text. They encode a Bitmap as PNG bytes, measure an MMS
 * part's stream, grab a video frame, build the mms part content URI and test for the mms
 * authority. They also render an insert statement as text, using toSqlLiteral for each value.
 */
package com.qualezo.lib;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.Locale;

public class ContentImageLoader {

    public static byte[] toPngBytes(Bitmap bmp) {
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, bs);
        return bs.toByteArray();
    }

    public static long getMmsPartSize(Uri mmsPartUri) {
        // Stays -1 when the part cannot be opened; FileNotFoundException is the only failure
        // caught here.
        long result = -1;
        try {
            result = StreamUtil.length(AppContext.get().openInputStream(mmsPartUri));
        } catch (FileNotFoundException ex) {
            // size unknown
        }
        return result;
    }

    public static Bitmap getVideoFrame(Context context, Uri uri) {
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            // Any failure in setDataSource or getFrameAtTime is logged and turns into null; the
            // retriever is still released in finally.
            retriever.setDataSource(context, uri);
            return retriever.getFrameAtTime();
        } catch (Exception ex) {
            Logger2.d("Txtr:app", "Can't get frame from video%s", ex);
            return null;
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Throwable ignored) {
                    // release declares IOException on newer platforms; nothing is left to free
                }
            }
        }
    }

    public static String buildInsertSql(String table, ContentValues values,
                                        int conflictAlgorithm) {
        StringBuilder sb = new StringBuilder();
        StringBuilder sbValues = new StringBuilder();

        // Columns and literals are appended in the same keySet order, so the nth column pairs with
        // the nth value. For example, a=1 and b="x" on table t with algorithm 2 give insert into
        // "t" (a, b) values (1, 'x').
        for (String col : values.keySet()) {
            if (sb.length() == 0) {
                sb.append("(");
                sbValues.append("(");
            } else {
                sb.append(", ");
                sbValues.append(", ");
            }
            sb.append(col);
            sbValues.append(toSqlLiteral(values.get(col)));
        }
        sb.append(")");
        sbValues.append(")");
        sb.append(" values ").append(sbValues);

        String conflictClause;
        // Algorithm 2 adds no suffix, 5 adds a replace note, and any other value is printed as its
        // number.
        if (conflictAlgorithm == 2) {
            conflictClause = "";
        } else if (conflictAlgorithm == 5) {
            conflictClause = " (on conflicts, replace)";
        } else {
            conflictClause = " (conflict algorithm: " + conflictAlgorithm + ")";
        }

        return String.format(Locale.US, "insert into \"%s\" %s%s", table, sb.toString(),
                conflictClause);
    }

    public static Uri mmsPartUri(long partId) {
        return Uri.parse("content://mms/part/" + partId);
    }

    public static boolean isMmsUri(Uri uri) {
        // A null Uri returns false. Only the authority is compared, so any scheme with authority
        // mms matches.
        return uri != null && "mms".equals(uri.getAuthority());
    }

    /**
     * For example, null gives null, 3 gives 3, true gives 1, a 3-byte array gives byte[3] rather
     * than its content, and any other object becomes its toString in single quotes.
     */
    public static String toSqlLiteral(Object arg) {
        if (arg == null) {
            return "null";
        } else if (arg instanceof Number) {
            return arg.toString();
        } else if (arg instanceof Boolean) {
            Boolean boolArg = (Boolean) arg;
            return (boolArg) ? "1" : "0";
        } else if (arg instanceof byte[]) {
            return "byte[" + ((byte[]) arg).length + "]";
        } else {
            return "'" + arg.toString() + "'";
        }
    }
}
