/*
 * encode drives the work: it writes the header fields into out, then hands a multimedia body to
 * writeBody, which writes each part through writePart. All writers share the one out field.
 * Wherever a value must be preceded by its length, a method saves out, swaps in a scratch stream,
 * writes the value there, restores the saved stream, then writes the length and the scratch bytes;
 * each swap is undone before the next field is written.
 */
package com.qualezo.lib;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Encodes an MMS PDU in its binary form (OMA MMS encapsulation over WSP): the message type,
 * transaction id and version first, then the other header fields, then for multimedia PDUs the
 * Content-Type and the multipart body.
 */
public class PduEncoder {
    /**
     * Written before a text string whose first byte has the high bit set, so a reader does not
     * take that byte for a short integer.
     */
    public static final int QUOTE = 0x7F;
    /**
     * Lengths below this fit in one octet; from this value up, writeValueLength writes this octet
     * followed by a uintvar.
     */
    public static final int LENGTH_QUOTE = 31;
    /**
     * FROM value tokens: 0x80 is followed by an address, 0x81 stands alone and asks for the
     * address to be inserted.
     */
    public static final int TOKEN_ADDRESS_PRESENT = 0x80;
    public static final int TOKEN_INSERT_ADDRESS = 0x81;
    /**
     * Time tokens for EXPIRY and DELIVERY_TIME; writeField only uses the relative one.
     */
    public static final int TOKEN_ABSOLUTE = 0x80;
    public static final int TOKEN_RELATIVE = 0x81;
    /**
     * Well-known parameter codes written before a Content-Type's parameters.
     */
    public static final int PARAM_CHARSET = 0x81;
    public static final int PARAM_NAME = 0x85;
    public static final int PARAM_FILENAME = 0x86;
    public static final int PARAM_TYPE = 0x89;
    public static final int PARAM_START = 0x8A;

    /** X-Mms-Message-Class tokens, 0x80 upwards. */
    public static final String[] MESSAGE_CLASSES = {"personal", "advertisement", "informational", "auto"};

    public final MmsPduWrapper pdu;
    /**
     * Changes during encode while scratch streams measure lengths; between fields it holds the
     * main output.
     */
    public ByteArrayOutputStream out;

    public PduEncoder(MmsPduWrapper pdu) {
        this.pdu = pdu;
    }

    /** @return the encoded PDU, or null when it has no message type or a part cannot be read */
    public byte[] encode() {
        // A fresh stream each call, so the same encoder can encode again.
        out = new ByteArrayOutputStream();
        PduHeaders h = pdu.headers;
        int type = h.getOctet(PduHeaders.MESSAGE_TYPE);
        // A type of 0 means the type is unset, and no bytes are produced.
        if (type == 0) {
            return null;
        }
        writeField(h, PduHeaders.MESSAGE_TYPE);
        writeField(h, PduHeaders.TRANSACTION_ID);
        // Without a stored version a fixed default is written as a short integer, so the version
        // field still comes third.
        if (h.has(PduHeaders.MMS_VERSION)) {
            writeField(h, PduHeaders.MMS_VERSION);
        } else {
            out.write(PduHeaders.MMS_VERSION);
            writeShortInteger(0x12);
        }
        // For type 128 with no FROM field, FROM is written with value length 1 and the
        // insert-address token alone.
        if (type == 128 && !h.has(PduHeaders.FROM)) {
            // No own number: the relay inserts the sender's address.
            out.write(PduHeaders.FROM);
            out.write(1);
            out.write(TOKEN_INSERT_ADDRESS);
        }
        // The remaining fields follow in the key set's order; the three written above are skipped
        // so each appears once, and CONTENT_TYPE is left for writeBody to write after all other
        // headers, so a PDU without a body never carries it.
        for (Integer field : h.values.keySet()) {
            if (field == PduHeaders.MESSAGE_TYPE || field == PduHeaders.TRANSACTION_ID
                    || field == PduHeaders.MMS_VERSION || field == PduHeaders.CONTENT_TYPE) {
                continue;
            }
            writeField(h, field);
        }
        ItemPayload body = payloadOf(pdu);
        if (body != null) {
            // A part whose data can't be read makes the whole encode return null rather than a PDU
            // missing that part.
            try {
                writeBody(h, body);
            } catch (IOException e) {
                Logger2.warn("Txtr:mms", "%s: can't read part data: %s", this, e);
                return null;
            }
        }
        return out.toByteArray();
    }

    /** The body of a multimedia PDU, or null for the others. */
    public static ItemPayload payloadOf(MmsPduWrapper pdu) {
        // The two PDU classes that carry a body keep it in differently named fields.
        if (pdu instanceof SendRequest) {
            return ((SendRequest) pdu).body;
        }
        if (pdu instanceof ActionItem) {
            return ((ActionItem) pdu).payload;
        }
        return null;
    }

    /**
     * Picks the encoding first by field and, for any other field, by the class of the stored
     * value; an absent value writes nothing.
     */
    private void writeField(PduHeaders h, int field) {
        Object value = h.values.get(field);
        if (value == null) {
            return;
        }
        switch (field) {
            case PduHeaders.MMS_VERSION:
                out.write(field);
                // Only the low 7 bits are kept, as a short integer carries 7 value bits.
                writeShortInteger(((Number) value).intValue() & 0x7F);
                return;
            // Example: a date of 1000 is written as the field octet, then 0x02 0x03 0xE8.
            case PduHeaders.DATE:
            case PduHeaders.MESSAGE_SIZE:
                out.write(field);
                writeLongInteger(((Number) value).longValue());
                return;
            case PduHeaders.EXPIRY:
            case PduHeaders.DELIVERY_TIME: {
                out.write(field);
                // The value is built in a scratch stream to learn its length: 3600 gives 0x81 0x02
                // 0x0E 0x10, so length 0x04 goes before it; the stored number is always sent as a
                // relative time.
                ByteArrayOutputStream saved = out;
                out = new ByteArrayOutputStream();
                out.write(TOKEN_RELATIVE);
                writeLongInteger(((Number) value).longValue());
                byte[] inner = out.toByteArray();
                out = saved;
                writeValueLength(inner.length);
                out.write(inner, 0, inner.length);
                return;
            }
            case PduHeaders.FROM: {
                out.write(field);
                Displayable from = h.getValue(field);
                ByteArrayOutputStream saved = out;
                out = new ByteArrayOutputStream();
                // The address-present token and the encoded address are measured together, and a
                // phone number gets its PLMN type suffix here too.
                out.write(TOKEN_ADDRESS_PRESENT);
                writeEncodedString(withAddressType(from));
                byte[] inner = out.toByteArray();
                out = saved;
                writeValueLength(inner.length);
                out.write(inner, 0, inner.length);
                return;
            }
            case PduHeaders.MESSAGE_CLASS: {
                out.write(field);
                byte[] text = h.getTextBytes(field);
                String name = text == null ? "" : new String(text);
                // A known class name, matched ignoring case, becomes one token of 0x80 plus its
                // index, so "advertisement" gives 0x81; any other name, or none, is written as
                // text.
                for (int i = 0; i < MESSAGE_CLASSES.length; i++) {
                    if (MESSAGE_CLASSES[i].equalsIgnoreCase(name)) {
                        out.write(0x80 + i);
                        return;
                    }
                }
                writeTextString(text == null ? new byte[0] : text);
                return;
            }
            default:
                break;
        }
        // An array, as TO, CC or BCC may hold, repeats the field octet before each entry.
        if (value instanceof Displayable[]) {
            for (Displayable d : (Displayable[]) value) {
                out.write(field);
                writeEncodedString(isAddressField(field) ? withAddressType(d) : d);
            }
        } else if (value instanceof Displayable) {
            out.write(field);
            writeEncodedString(isAddressField(field) ? withAddressType((Displayable) value) : (Displayable) value);
        } else if (value instanceof byte[]) {
            out.write(field);
            writeTextString((byte[]) value);
        } else if (value instanceof Long) {
            out.write(field);
            writeLongInteger((Long) value);
        } else if (value instanceof Number) {
            out.write(field);
            out.write(((Number) value).intValue() & 0xFF);
        }
    }

    private static boolean isAddressField(int field) {
        return field == PduHeaders.TO || field == PduHeaders.CC || field == PduHeaders.BCC;
    }

    /**
     * Phone numbers are sent as "number/TYPE=PLMN"; e-mail addresses and addresses that already
     * name their type are sent as they are.
     */
    public static Displayable withAddressType(Displayable address) {
        String text = address.getString();
        // An address containing "@" or "/TYPE=" is returned unchanged; "12345" becomes
        // "12345/TYPE=PLMN" with the same charset.
        if (text.contains("@") || text.contains("/TYPE=")) {
            return address;
        }
        return new Displayable(address.charset, (text + "/TYPE=PLMN").getBytes());
    }

    private void writeBody(PduHeaders h, ItemPayload body) throws IOException {
        out.write(PduHeaders.CONTENT_TYPE);
        // A stored Content-Type wins; otherwise the body is multipart/related when any part is
        // SMIL, the first such part being used, and multipart/mixed when none is.
        byte[] storedType = h.getTextBytes(PduHeaders.CONTENT_TYPE);
        MmsPart smil = null;
        for (MmsPart part : body.parts) {
            if (ContentType.APP_SMIL.equalsIgnoreCase(part.getContentType())) {
                smil = part;
                break;
            }
        }
        String type = storedType != null ? new String(storedType)
                : smil != null ? ContentType.MULTIPART_RELATED : ContentType.MULTIPART_MIXED;

        ByteArrayOutputStream saved = out;
        out = new ByteArrayOutputStream();
        writeMediaType(type);
        // Start and type parameters are added only for a related type with a SMIL part, so a
        // stored related type without one gets neither; start is also left out when the SMIL part
        // has no Content-ID.
        if (smil != null && ContentType.MULTIPART_RELATED.equalsIgnoreCase(type)) {
            byte[] id = smil.getContentId();
            if (id != null) {
                out.write(PARAM_START);
                writeTextString(bracketed(id));
            }
            out.write(PARAM_TYPE);
            writeTextString(ContentType.APP_SMIL.getBytes());
        }
        byte[] contentType = out.toByteArray();
        out = saved;
        writeValueLength(contentType.length);
        out.write(contentType, 0, contentType.length);

        // The number of parts precedes them, as a uintvar.
        writeUintvar(body.parts.size());
        for (MmsPart part : body.parts) {
            writePart(part);
        }
    }

    /**
     * Each part is written as header length and data length, both uintvars, then the headers, then
     * the data; the headers are built in a scratch stream first because their length comes before
     * them.
     */
    private void writePart(MmsPart part) throws IOException {
        ByteArrayOutputStream saved = out;
        out = new ByteArrayOutputStream();

        // Content-Type with its parameters
        String type = part.getContentType();
        if (type == null) {
            type = "application/octet-stream";
        }
        // A second, nested scratch stream measures only the Content-Type value and its parameters,
        // which carry their own value length inside the part headers.
        ByteArrayOutputStream outer = out;
        out = new ByteArrayOutputStream();
        writeMediaType(type);
        // The charset parameter appears only when the part's headers hold a charset key, written
        // as a short integer below 128 and a long integer otherwise.
        if (part.headers.containsKey(MmsPart.CHARSET)) {
            out.write(PARAM_CHARSET);
            writeInteger(part.getCharset());
        }
        if (part.getName() != null) {
            out.write(PARAM_NAME);
            writeTextString(part.getName());
        }
        if (part.getFilename() != null) {
            out.write(PARAM_FILENAME);
            writeTextString(part.getFilename());
        }
        byte[] typeValue = out.toByteArray();
        out = outer;
        writeValueLength(typeValue.length);
        out.write(typeValue, 0, typeValue.length);

        if (part.getContentLocation() != null) {
            out.write(MmsPart.CONTENT_LOCATION);
            writeTextString(part.getContentLocation());
        }
        if (part.getContentId() != null) {
            out.write(MmsPart.CONTENT_ID);
            byte[] id = bracketed(part.getContentId());
            // The Content-ID is written as a quote octet, the id in angle brackets, then NUL.
            out.write('"');
            out.write(id, 0, id.length);
            out.write(0);
        }
        byte[] partHeaders = out.toByteArray();
        out = saved;

        // Data is read only after out is restored, so an IOException here leaves out on the main
        // stream.
        byte[] data = readData(part);
        writeUintvar(partHeaders.length);
        writeUintvar(data.length);
        out.write(partHeaders, 0, partHeaders.length);
        out.write(data, 0, data.length);
    }

    /** The part's bytes, read from its content URI when it holds none. */
    private static byte[] readData(MmsPart part) throws IOException {
        if (part.getData() != null) {
            return part.getData();
        }
        // A part with neither bytes nor a URI is written with zero-length data.
        if (part.dataUri == null) {
            return new byte[0];
        }
        // URI data is read through the app-wide context; with none set, the IOException makes
        // encode return null.
        Context context = AppContext.instance == null ? null : AppContext.getContext();
        if (context == null) {
            throw new IOException("no context to read " + part.dataUri);
        }
        InputStream in = context.getContentResolver().openInputStream(part.dataUri);
        if (in == null) {
            throw new IOException("can't open " + part.dataUri);
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Reads to the end of the stream in 8 KiB chunks.
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }

    private static byte[] bracketed(byte[] id) {
        // Only the first byte is checked: an id starting with '<' is kept, while "abc" becomes
        // "<abc>".
        if (id.length > 0 && id[0] == '<') {
            return id;
        }
        byte[] result = new byte[id.length + 2];
        result[0] = '<';
        System.arraycopy(id, 0, result, 1, id.length);
        result[result.length - 1] = '>';
        return result;
    }

    private void writeMediaType(String type) {
        // A type with a well-known code goes out as one short integer, any other as its text.
        int code = ContentType.wellKnownCode(type);
        if (code >= 0) {
            writeShortInteger(code);
        } else {
            writeTextString(type.getBytes());
        }
    }

    private void writeEncodedString(Displayable value) {
        byte[] text = value.getTextBytes();
        boolean ascii = true;
        // A UTF-8 value made only of bytes below 0x80 is written as a bare text string; any other
        // charset or byte needs the form of value length, charset integer, then text.
        for (byte b : text) {
            if ((b & 0x80) != 0) {
                ascii = false;
                break;
            }
        }
        if (value.charset == CharacterSets.UTF_8 && ascii) {
            writeTextString(text);
            return;
        }
        ByteArrayOutputStream saved = out;
        out = new ByteArrayOutputStream();
        writeInteger(value.charset);
        writeTextString(text);
        byte[] inner = out.toByteArray();
        out = saved;
        writeValueLength(inner.length);
        out.write(inner, 0, inner.length);
    }

    /** Text-string: a quote first when the text starts with a byte of 0x80 or more, then NUL. */
    private void writeTextString(byte[] text) {
        // Example: text starting with byte 0xE4 is written as 0x7F, the text, then 0x00.
        if (text.length > 0 && (text[0] & 0xFF) >= 0x80) {
            out.write(QUOTE);
        }
        out.write(text, 0, text.length);
        out.write(0);
    }

    private void writeShortInteger(int value) {
        // Sets the high bit: 5 is written as 0x85.
        out.write((value | 0x80) & 0xFF);
    }

    /** Integer-value: a short integer below 128, else a long integer. */
    private void writeInteger(long value) {
        // Example: charset 106 fits one octet as 0xEA, while 1000 goes out as 0x02 0x03 0xE8.
        if (value >= 0 && value < 0x80) {
            writeShortInteger((int) value);
        } else {
            writeLongInteger(value);
        }
    }

    /** Long-integer: a length octet (1..8) then the value big-endian. */
    private void writeLongInteger(long value) {
        int size = 1;
        // Counts the octets needed, from 1 to 8: 1000 needs 2, since 1000 >>> 8 is 3 and 3 >>> 8
        // is 0; a negative value fills all 8.
        for (long v = value >>> 8; v != 0 && size < 8; v >>>= 8) {
            size++;
        }
        out.write(size);
        for (int i = size - 1; i >= 0; i--) {
            out.write((int) ((value >>> (8 * i)) & 0xFF));
        }
    }

    private void writeValueLength(int length) {
        // Example: 20 is the single octet 0x14, while 40 is 0x1F followed by the uintvar 0x28.
        if (length < LENGTH_QUOTE) {
            out.write(length);
        } else {
            out.write(LENGTH_QUOTE);
            writeUintvar(length);
        }
    }

    /** Uintvar: 7 bits an octet, most significant first, the high bit set on all but the last. */
    private void writeUintvar(long value) {
        // Example: 300 needs two groups and is written 0x82 0x2C, the groups being 2 and 44.
        int groups = 1;
        for (long v = value >>> 7; v != 0; v >>>= 7) {
            groups++;
        }
        for (int i = groups - 1; i >= 0; i--) {
            int b = (int) ((value >>> (7 * i)) & 0x7F);
            out.write(i == 0 ? b : b | 0x80);
        }
    }

    @Override
    public String toString() {
        return ToStringHelper.describeBrief(this);
    }
}
