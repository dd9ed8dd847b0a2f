/*
 * Exercises PduEncoder and PduParser together: requests built through header setters are encoded
 * and parsed back field by field, hand-written byte sequences serve as a received notification and
 * as malformed input, and a retrieve message serialised with toBytes is parsed again. Header keys
 * are the numbers passed to the setters, and the parsed object's typed getters show which key each
 * one reads. Malformed input yields null from parse() rather than an exception.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Encoding and parsing MMS PDUs (send, WAP push notification, retrieve, responses). */
@RunWith(RobolectricTestRunner.class)
public class MmsPduTest {

    /**
     * Each int is cast to a byte, so values such as 0x8C can be listed without casts; only the low
     * eight bits are kept.
     */
    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    private static byte[] concat(byte[]... parts) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    private static byte[] text(String s) {
        // Appends a zero byte after the string's bytes in the platform default charset, the
        // terminated form the hand-written PDUs below use for strings.
        return concat(s.getBytes(), new byte[] {0});
    }

    @Test
    public void sendRequestSurvivesEncodeAndParse() {
        SendRequest req = new SendRequest();
        req.setFrom(null);
        // The phone number and the email address go in together under 151; after parsing, only the
        // phone number gains the /TYPE=PLMN suffix.
        req.headers.setEncodedStrings(new Displayable[] {new Displayable("+15551234567"), new Displayable("bob@example.com")}, 151);
        req.headers.setLong(1700000000L, 133);
        req.headers.setOctet(128, 134);
        req.headers.setText("personal".getBytes(), 138);
        req.headers.setText("Txtr42".getBytes(), 152);
        req.headers.setLong(604800L, 136);
        req.headers.setValue(new Displayable("Grüße"), 150);

        ItemPayload body = new ItemPayload();
        MmsPart textPart = new MmsPart();
        textPart.setContentId("Attach0".getBytes());
        textPart.setContentLocation("Attach0.txt".getBytes());
        textPart.setContentType("text/plain".getBytes());
        // The value stored under 129 is read back as getCharset() and the one under 151 as
        // getName() on the parsed part.
        textPart.headers.put(129, 106);
        textPart.headers.put(151, "hello".getBytes());
        textPart.setData("héllo wörld".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        body.registerPart(textPart);
        body.parts.add(textPart);
        MmsPart smil = new MmsPart();
        smil.setContentId("smil".getBytes());
        smil.setContentLocation("smil.xml".getBytes());
        smil.setContentType("application/smil".getBytes());
        smil.setData("<smil/>".getBytes());
        // insertPart at index 0 puts the SMIL part before the text part, which is why the parsed
        // body has it first.
        body.insertPart(0, smil);
        req.body = body;

        byte[] encoded = new PduEncoder(req).encode();
        // Message type comes first, then the transaction id.
        assertEquals((byte) 0x8C, encoded[0]);
        assertEquals((byte) 128, encoded[1]);
        assertEquals((byte) 0x98, encoded[2]);

        SendRequest parsed = (SendRequest) new PduParser(encoded).parse();
        assertEquals(128, parsed.getMessageType());
        // Neither the version nor header 132 was set on req, so both values come from SendRequest
        // or the encoder.
        assertEquals(0x12, parsed.getMmsVersion());
        assertNull("the relay inserts the sender", parsed.getFrom());
        Displayable[] to = parsed.headers.getEncodedStrings(151);
        assertEquals(2, to.length);
        assertEquals("+15551234567/TYPE=PLMN", to[0].getString());
        assertEquals("bob@example.com", to[1].getString());
        assertEquals(1700000000, parsed.headers.getInt(133));
        assertEquals(128, parsed.headers.getOctet(134));
        assertEquals("personal", new String(parsed.headers.getTextBytes(138)));
        assertEquals("Txtr42", new String(parsed.getTransactionId()));
        assertEquals(604800L, parsed.headers.getLong(136));
        assertEquals("Grüße", parsed.headers.getValue(150).getString());
        assertEquals(ContentType.MULTIPART_RELATED, new String(parsed.headers.getTextBytes(132)));

        assertEquals(2, parsed.body.getPartCount());
        MmsPart p0 = parsed.body.getPart(0);
        assertEquals("application/smil", p0.getContentType());
        assertEquals("smil", new String(p0.getContentId()));
        assertEquals("<smil/>", new String(p0.getData()));
        MmsPart p1 = parsed.body.getPart(1);
        assertEquals("text/plain", p1.getContentType());
        assertEquals(106, p1.getCharset());
        assertEquals("hello", new String(p1.getName()));
        assertEquals("Attach0.txt", new String(p1.getContentLocation()));
        assertArrayEquals(textPart.getData(), p1.getData());
        // Identity comparison: the lookup by content location must return the very part object
        // found at index 1.
        assertTrue(parsed.body.getPartByContentLocation("Attach0.txt") == p1);
    }

    @Test
    public void wapPushNotificationIsParsed() {
        // Lengths here are worked by hand: 0x07 counts the 0x80 byte, the five characters of +1555
        // and the zero terminator; 0x0B 0xB8 is 3000; 0x09 0x3A 0x80 is 604800.
        byte[] pdu = concat(
                bytes(0x8C, 0x82),                       // M-Notification.ind
                bytes(0x98), text("T123"),               // transaction id
                bytes(0x8D, 0x92),                       // version 1.2
                bytes(0x89, 0x07, 0x80), text("+1555"),  // from
                bytes(0x8A, 0x80),                       // class personal
                bytes(0x8E, 0x02, 0x0B, 0xB8),           // size 3000
                bytes(0x88, 0x05, 0x81, 0x03, 0x09, 0x3A, 0x80), // expiry relative 604800
                bytes(0x83), text("http://mmsc.example/get?id="));
        ProtoRequest nind = (ProtoRequest) new PduParser(pdu).parse();
        assertEquals(130, nind.getMessageType());
        // The transaction id is read back through getSignature() and the URL through
        // getPayloadString().
        assertEquals("T123", new String(nind.getSignature()));
        assertEquals("http://mmsc.example/get?id=", nind.getPayloadString());
        assertEquals("+1555", nind.getFrom().getString());
        assertEquals(3000L, nind.headers.getLong(0x8E));
        assertEquals(604800L, nind.headers.getLong(0x88));

        // The answer to it carries the same transaction id.
        byte[] resp = new PduEncoder(new NotifyRespPdu(18, nind.getSignature(), 131)).encode();
        NotifyRespPdu parsedResp = (NotifyRespPdu) new PduParser(resp).parse();
        // The status is the third constructor argument, and the transaction id is the one taken
        // from the parsed notification.
        assertEquals(131, parsedResp.getStatus());
        assertEquals("T123", new String(parsedResp.getTransactionId()));
    }

    @Test
    public void malformedPdusGiveNull() {
        // cut short inside the transaction id
        assertNull(new PduParser(concat(bytes(0x8C, 0x82, 0x98), "T1".getBytes())).parse());
        // a notification without content location
        assertNull(new PduParser(concat(bytes(0x8C, 0x82, 0x98), text("T1"), bytes(0x8D, 0x92))).parse());
        // an unknown message type
        assertNull(new PduParser(bytes(0x8C, 0xF0, 0x8D, 0x92)).parse());
        // A null byte array is also answered with null rather than an exception.
        assertNull(new PduParser(null).parse());
    }

    @Test
    public void retrieveConfReportsItsStatusAndParts() {
        PduMessage conf = new PduMessage();
        conf.headers.setText("T9".getBytes(), 152);
        conf.headers.setOctet(0xE1, 0x99);
        conf.headers.setValue(new Displayable("+1999"), 137);
        conf.headers.appendEncodedString(new Displayable("+1222"), 130);
        MmsPart img = new MmsPart();
        img.setContentType("image/jpeg".getBytes());
        img.setData(bytes(0xFF, 0xD8, 0xFF));
        conf.payload.addPart(img);

        // The message is serialised with its own toBytes() and parsed back; the from address gains
        // /TYPE=PLMN and the content type MULTIPART_MIXED appears without having been set.
        PduMessage parsed = (PduMessage) new PduParser(conf.toBytes()).parse();
        assertEquals(0xE1, parsed.getStatus());
        assertEquals("+1999/TYPE=PLMN", parsed.getFrom().getString());
        assertEquals("+1222/TYPE=PLMN", parsed.getAddressHeaders()[0].getString());
        assertEquals(ContentType.MULTIPART_MIXED, new String(parsed.headers.getTextBytes(132)));
        assertEquals(1, parsed.payload.size());
        assertEquals("image/jpeg", parsed.payload.get(0).getContentType());
        assertArrayEquals(bytes(0xFF, 0xD8, 0xFF), parsed.payload.get(0).getData());
    }
}
