/*
 * Reads the system APN configuration XML through the parsing flow of its base class. createParser
 * opens the file and keeps the stream in a field so that closeInput can close it and clear it
 * afterwards. Each createParser call should therefore be followed by closeInput before the next
 * one.
 */
package com.qualezo.lib;

import android.content.Context;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ApnsXmlParser extends XmlParserBase implements ResolverFactory {
    public static final File APN_CONFIG_FILE = new File("/etc/apns-conf.xml");
    public InputStream inputStream;

    public ApnsXmlParser(Context context) {
        super(context);
    }

    @Override
    public ApnList create(String command, String protoId) {
        return super.create(command, protoId);
    }

    @Override
    public void closeInput() {
        CommonUtils2.closeQuietly(this.inputStream);
        this.inputStream = null;
    }

    @Override
    public XmlPullParser createParser() throws FileNotFoundException, XmlPullParserException {
        this.inputStream = new FileInputStream(APN_CONFIG_FILE);
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the pull parser detect the encoding from the document itself.
        parser.setInput(this.inputStream, null);
        return parser;
    }
}
