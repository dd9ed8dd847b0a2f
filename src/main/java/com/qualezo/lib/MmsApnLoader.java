/*
 * Finds the MMS APNs among the rows of an address query and collects them into an ApnList.
 */
package com.qualezo.lib;

import android.content.Context;
import android.text.TextUtils;

public class MmsApnLoader extends BaseComponent implements ResolverFactory {
    public MmsApnLoader(Context context) {
        super(context);
    }

    @Override
    public ApnList create(String loaderName, String thumb) {
        Logger2.logDebug("Txtr:mms", "%s: load(%s, %s)", this, loaderName, thumb);
        try {
            return loadMmsApn();
        } catch (Exception e) {
            Logger2.logError("Txtr:mms", "%s: load failed%s", this, e);
            return null;
        }
    }

    /**
     * A row is kept when its type column is empty or one of its comma-separated types, trimmed, is
     * "*" or "mms". For example, " default, mms" splits into "default" and " mms", and the trimmed
     * "mms" matches. The result is null when no row matches, including for an empty cursor.
     */
    public final ApnList loadMmsApn() {
        ApnList apnList = null;
        WrappedCursor cursor = MessageDatabase.getInstance().addresses.query();

        try {
            while (cursor.wrapped.moveToNext()) {
                boolean isMmsApn = true;
                String typeString = cursor.getString(1);
                // An empty type list matches as well
                if (!TextUtils.isEmpty(typeString)) {
                    isMmsApn = false;
                    for (String type : typeString.split(",")) {
                        String cleanedType = type.trim();
                        if (cleanedType.equals("*") || cleanedType.equals("mms")) {
                            isMmsApn = true;
                            break;
                        }
                    }
                }
                if (!isMmsApn) {
                    continue;
                }
                // Created only at the first matching row, which is why no match yields null and
                // not an empty list.
                if (apnList == null) {
                    apnList = new ApnList();
                }
                // Columns 0, 2 and 4 become null when SQL NULL, and column 2 is trimmed; column 3
                // is read with getString without a null check.
                apnList.addApn(cursor.isNull(0) ? null : cursor.getString(0), cursor.isNull(2) ? null : cursor.getString(2).trim(), cursor.getString(3), cursor.isNull(4) ? null : cursor.getString(4));
            }
        } catch (Throwable e) {
            cursor.close();
            throw e;
        }
        // On the normal path, errors from closing are ignored, so a loaded list is still returned.
        try {
            cursor.wrapped.close();
        } catch (Exception e) {
        }
        return apnList;
    }
}
