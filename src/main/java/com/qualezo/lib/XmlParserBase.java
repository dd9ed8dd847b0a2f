package com.qualezo.lib;

import android.content.Context;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

/**
 * Finds the MMS APNs of a carrier in an APN configuration XML (the apns-conf.xml format).
 * Subclasses give the XML source: they override one of {@link #openParser()} /
 * {@link #createParser()} and one of {@link #closeParser()} / {@link #closeInput()}; each of a
 * pair falls back on the other.
 */
public abstract class XmlParserBase {
    public final Context context;

    public XmlParserBase(Context context) {
        this.context = context;
    }

    /** Opens the XML source. */
    public XmlPullParser openParser() throws Exception {
        return createParser();
    }

    /** Opens the XML source. */
    public XmlPullParser createParser() throws Exception {
        return openParser();
    }

    /** Releases the XML source. */
    public void closeParser() {
        closeInput();
    }

    /** Releases the XML source. */
    public void closeInput() {
        closeParser();
    }

    /**
     * @return the MMS APNs listed for the MCC and MNC in their XML order, or null when there are
     * none or the source can't be read
     */
    public ApnList create(String mcc, String mnc) {
        if (TextUtils.isEmpty(mcc) || TextUtils.isEmpty(mnc)) {
            return null;
        }
        ApnList result = null;
        try {
            XmlPullParser parser = openParser();
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"apn".equals(parser.getName())) {
                    continue;
                }
                ApnReader entry = ApnReader.read(parser);
                if (entry.isFor(mcc, mnc) && entry.isMms()) {
                    if (result == null) {
                        result = new ApnList();
                    }
                    result.addApn(entry.apn, entry.mmsc, entry.mmsProxy, entry.mmsPort);
                }
            }
        } catch (Exception e) {
            Logger2.log("Txtr:mms", "%s: can't read APNs: %s", this, e);
            return null;
        } finally {
            closeParser();
        }
        if (result != null && result.apns.isEmpty()) {
            return null;
        }
        Logger2.log("Txtr:mms", "%s: APNs for %s/%s: %s", this, mcc, mnc, result);
        return result;
    }

    @Override
    public String toString() {
        return DebugText.objectId(this);
    }
}
