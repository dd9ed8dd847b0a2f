package com.qualezo.lib;

import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

/**
 * One &lt;apn&gt; entry of an APN configuration XML (the apns-conf.xml format): the carrier's
 * MCC/MNC, the APN name, its types and the MMS settings.
 */
public class ApnReader {
    public String carrier;
    public String mcc;
    public String mnc;
    public String apn;
    public String type;
    public String mmsc;
    public String mmsProxy;
    public String mmsPort;

    /** Reads the attributes of the &lt;apn&gt; element the parser is on. */
    public static ApnReader read(XmlPullParser parser) {
        ApnReader entry = new ApnReader();
        entry.carrier = parser.getAttributeValue(null, "carrier");
        entry.mcc = parser.getAttributeValue(null, "mcc");
        entry.mnc = parser.getAttributeValue(null, "mnc");
        entry.apn = parser.getAttributeValue(null, "apn");
        entry.type = parser.getAttributeValue(null, "type");
        entry.mmsc = parser.getAttributeValue(null, "mmsc");
        entry.mmsProxy = parser.getAttributeValue(null, "mmsproxy");
        entry.mmsPort = parser.getAttributeValue(null, "mmsport");
        return entry;
    }

    /** Whether the entry is for this MCC and MNC (compared as numbers, so "01" matches "1"). */
    public boolean isFor(String mcc, String mnc) {
        return sameNumber(this.mcc, mcc) && sameNumber(this.mnc, mnc);
    }

    private static boolean sameNumber(String a, String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            return false;
        }
        try {
            return Integer.parseInt(a.trim()) == Integer.parseInt(b.trim());
        } catch (NumberFormatException e) {
            return a.trim().equals(b.trim());
        }
    }

    /** Whether the entry serves MMS: its type list is empty or names "mms" or "*". */
    public boolean isMms() {
        if (TextUtils.isEmpty(type)) {
            return true;
        }
        for (String t : type.split(",")) {
            String clean = t.trim();
            if (clean.equals("mms") || clean.equals("*")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "ApnReader[" + carrier + " " + mcc + "/" + mnc + " apn=" + apn + " mmsc=" + mmsc + "]";
    }
}
