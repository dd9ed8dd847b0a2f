/*
 * Tests for APN lookup by mobile country and network code, run once against the config the reader
 * loads with the app context and once against inline XML. StringApns swaps the parser source for a
 * StringReader and records closeInput. This lets the inline test check that the input is closed.
 * It also checks that parsing keeps only those entries of the requested carrier whose type
 * includes mms and that have an MMSC.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Xml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/** Finding a carrier's MMS APN in APN configuration XML. */
@RunWith(RobolectricTestRunner.class)
public class ApnLookupTest {

    /** Reads APNs from a string, as ApnsXmlParser reads /etc/apns-conf.xml. */
    static class StringApns extends XmlParserBase {
        /**
         * Holds only the XML text and whether closeInput was called; the inherited create drives
         * createParser and closeInput.
         */
        final String xml;
        boolean closed;

        StringApns(Context context, String xml) {
            super(context);
            this.xml = xml;
        }

        @Override
        public XmlPullParser createParser() throws Exception {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            return parser;
        }

        @Override
        public void closeInput() {
            closed = true;
        }
    }

    @Test
    public void bundledConfigGivesTheCarriersMmsc() {
        ApnsConfigReader reader = new ApnsConfigReader(RuntimeEnvironment.getApplication());
        // 310/410 matches an entry in the config; an unknown pair such as 999/99 yields null
        // rather than an empty list.
        ApnList att = reader.create("310", "410");
        assertEquals("http://mmsc.mobile.att.net", att.getMmsc());
        assertEquals("proxy.mobile.att.net", att.getProxyAddress());
        assertEquals(80, att.getProxyPort());
        assertTrue(att.hasProxy());
        assertFalse(att.isUnusable());
        // The reader's parser field is null again once create has returned.
        assertNull(reader.parser);
        assertNull(reader.create("999", "99"));
    }

    @Test
    public void onlyMmsEntriesOfTheCarrierCount() {
        String xml = "<apns>"
                + "<apn mcc='001' mnc='01' apn='web' type='default' mmsc='http://wrong'/>"
                + "<apn mcc='001' mnc='02' apn='other' type='mms' mmsc='http://other'/>"
                + "<apn mcc='001' mnc='01' apn='mms' type='default, mms' mmsc='http://mmsc' mmsproxy='' mmsport='8080'/>"
                + "<apn mcc='001' mnc='01' apn='nommsc' type='mms'/>"
                + "</apns>";
        StringApns source = new StringApns(RuntimeEnvironment.getApplication(), xml);
        // The codes are passed unpadded as "1" and "1", yet must match mcc 001 and mnc 01. Of the
        // four entries only the third qualifies: the first is not mms, the second is another
        // carrier and the fourth has no mmsc.
        ApnList list = source.create("1", "1");
        assertTrue(source.closed);
        assertEquals(1, list.apns.size());
        assertEquals("mms", list.getActiveApn().name);
        assertEquals("http://mmsc", list.getMmsc());
        // a port without a proxy address is dropped
        assertEquals(0, list.getProxyPort());
        assertFalse(list.hasProxy());

        // Truncated XML gives null instead of an exception, and so does an empty mcc.
        assertNull(new StringApns(RuntimeEnvironment.getApplication(), "<apns><apn").create("1", "1"));
        assertNull(source.create("", "1"));
    }
}
