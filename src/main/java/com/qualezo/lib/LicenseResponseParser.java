package com.qualezo.lib;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Reads the licence server's answer to a "license-request":
 * {@code <license-response><limited>true|false</limited><time>millis</time></license-response>}.
 * Only a complete answer with both values is stored in rateLimitPref; anything else leaves the
 * trial state unset.
 */
public class LicenseResponseParser {
    public Boolean limited;
    public long time = -1L;

    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        boolean inResponse = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("license-response".equals(name)) {
                    inResponse = true;
                } else if (inResponse && "limited".equals(name)) {
                    limited = Boolean.valueOf(parser.nextText().trim());
                } else if (inResponse && "time".equals(name)) {
                    time = Long.parseLong(parser.nextText().trim());
                }
            }
        }
        if (limited == null || time < 0) {
            throw new XmlPullParserException("Incomplete license response");
        }
        AppConfig rateLimit = AppPreferences.getInstance().rateLimitPref;
        rateLimit.setEnabled(limited);
        rateLimit.setTime(time);
    }
}
