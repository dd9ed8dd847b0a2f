/*
 * Supplies the XML source for the shared base parser. openParser loads the bundled full APN
 * configuration resource and keeps it in a field, and closeParser closes and clears it so a later
 * open starts fresh. create only delegates to the base class.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.cung.gintext.hollow.R;

import org.xmlpull.v1.XmlPullParser;

public class ApnsConfigReader extends XmlParserBase implements ResolverFactory {
    public XmlResourceParser parser;

    @Override
    public ApnList create(String mcc, String mnc) {
        return super.create(mcc, mnc);
    }

    @Override
    public void closeParser() {
        XmlResourceParser xmlResourceParser = this.parser;
        // The null check makes a second close, or a close before any open, do nothing.
        if (xmlResourceParser != null) {
            xmlResourceParser.close();
            this.parser = null;
        }
    }

    public ApnsConfigReader(Context context) {
        super(context);
    }

    @Override
    public XmlPullParser openParser() {
        this.parser = this.context.getResources().getXml(R.xml.apns_full_conf);
        return this.parser;
    }
}
