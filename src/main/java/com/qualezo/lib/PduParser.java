/*
 * Turns the binary form of an MMS PDU into the wrapper class that its message-type octet selects.
 * One cursor, `pos`, moves through `data`, and every reader starts at `pos` and leaves it just
 * past the value it consumed. Header fields are read one at a time until Content-Type, which ends
 * the header section. For a multipart type, the bytes that follow are read as body parts. `peek`
 * and `next` throw `ParseException` at the end of the data, and `parse` turns that, or an
 * out-of-range array copy, into a logged null.
 */
package com.qualezo.lib;

import java.util.HashMap;
import java.util.Map;

/**
 * Parses the binary form of an MMS PDU (OMA MMS encapsulation over WSP) into the class of its
 * message type, with the multipart body of multimedia PDUs.
 */
public class PduParser {
    /**
     * Never null once constructed, so the length checks in `peek` and `readTextString` always have
     * an array to test.
     */
    private final byte[] data;
    /**
     * Read cursor shared by every reader; `parseOrThrow` resets it to 0 before each parse.
     */
    private int pos;

    public PduParser(byte[] data) {
        // A null input becomes an empty array. The header loop then reads nothing, the message
        // type is 0, and `parse` returns null.
        this.data = data == null ? new byte[0] : data;
    }

    /** A parse failure: the PDU is cut short or malformed. */
    public static class ParseException extends RuntimeException {
        public ParseException(String message) {
            super(message);
        }
    }

    /** A Content-Type value: the media type and its parameters (keyed by well-known code, or name). */
    public static class ContentTypeValue {
        public String type;
        public final Map<Object, Object> params = new HashMap<>();
    }

    /**
     * @return the PDU, or null when the data is not a PDU of a known message type or is
     * malformed
     */
    public MmsPduWrapper parse() {
        try {
            return parseOrThrow();
        } catch (ParseException | ArrayIndexOutOfBoundsException e) {
            // Any failure is logged and reported as null, so callers never receive a partly built
            // PDU.
            Logger2.warn("Txtr:mms", "%s: can't parse PDU: %s", this, e);
            return null;
        }
    }

    private MmsPduWrapper parseOrThrow() {
        // Resetting here lets the same parser be parsed again from the start.
        pos = 0;
        PduHeaders headers = new PduHeaders();
        ItemPayload body = null;
        while (pos < data.length) {
            int field = next();
            // A byte below 0x80 starts a textual header name, not a field code, so the cursor
            // steps back to re-read that byte as part of the name.
            if (field < 0x80) {
                // An application header: a text name and a text value, which we don't use.
                pos--;
                readTextString();
                readTextString();
                continue;
            }
            // Content-Type is taken as the last header. The loop stops here whether or not a body
            // follows, so any fields after it are never read.
            if (field == PduHeaders.CONTENT_TYPE) {
                ContentTypeValue ct = readContentType();
                headers.setTextBytes(ct.type.getBytes(), PduHeaders.CONTENT_TYPE);
                // For example, "application/vnd.wap.multipart.related" contains "multipart", so
                // its parts are read. A non-multipart type leaves `body` null.
                if (ct.type.toLowerCase(java.util.Locale.US).contains("multipart")) {
                    body = readMultipart();
                }
                break;
            }
            readField(headers, field);
        }
        // An absent message type gives 0 from `getOctet`, which falls to the default branch and
        // fails the parse.
        int type = headers.getOctet(PduHeaders.MESSAGE_TYPE);
        switch (type) {
            case 128:
                return new SendRequest(headers, body == null ? new ItemPayload() : body);
            case 129:
                return new DefaultRequest(headers);
            case 130:
                // A notification-ind is rejected unless it carries both a content location and a
                // transaction id.
                if (headers.getTextBytes(PduHeaders.CONTENT_LOCATION) == null
                        || headers.getTextBytes(PduHeaders.TRANSACTION_ID) == null) {
                    throw new ParseException("notification-ind without content location or transaction id");
                }
                return new ProtoRequest(headers);
            case 131:
                return new NotifyRespPdu(headers);
            case 132:
                return new PduMessage(headers, body == null ? new ItemPayload() : body);
            case 133:
                return new MmsSendPdu(headers);
            case 134:
                return new DeliveryReportHeaders(headers);
            case 136:
                return new NotificationActionItem(headers);
            default:
                throw new ParseException("unknown message type " + type);
        }
    }

    private void readField(PduHeaders headers, int field) {
        switch (field) {
            case PduHeaders.MMS_VERSION:
                // The version octet arrives with its high bit set, and only the low 7 bits are
                // stored; for example, 0x92 is stored as 0x12.
                headers.setOctet(next() & 0x7F, field);
                break;
            case PduHeaders.DATE:
            case PduHeaders.MESSAGE_SIZE:
                headers.setLong(readLongInteger(), field);
                break;
            case PduHeaders.EXPIRY:
            case PduHeaders.DELIVERY_TIME: {
                // `end` becomes an absolute offset only after the length has been read, because
                // `pos` then points at the value itself.
                int end = readValueLength();
                end += pos;
                next(); // absolute or relative token
                headers.setLong(readLongInteger(), field);
                // Jumping to `end` skips any octets the length covers beyond the token and the
                // long integer.
                pos = end;
                break;
            }
            case PduHeaders.FROM: {
                int end = readValueLength();
                end += pos;
                // A token other than address-present leaves FROM unset, but the value is still
                // skipped through `end`.
                int token = next();
                if (token == PduEncoder.TOKEN_ADDRESS_PRESENT) {
                    headers.setValue(readEncodedString(), field);
                }
                pos = end;
                break;
            }
            case PduHeaders.TO:
            case PduHeaders.CC:
            case PduHeaders.BCC:
                // Repeated TO, CC or BCC fields build up into one list instead of replacing each
                // other.
                headers.appendEncodedString(readEncodedString(), field);
                break;
            case PduHeaders.RESPONSE_TEXT:
            case PduHeaders.SUBJECT:
            case PduHeaders.RETRIEVE_TEXT:
                headers.setValue(readEncodedString(), field);
                break;
            case PduHeaders.CONTENT_LOCATION:
            case PduHeaders.MESSAGE_ID:
            case PduHeaders.TRANSACTION_ID:
                headers.setTextBytes(readTextString(), field);
                break;
            case PduHeaders.MESSAGE_CLASS: {
                // A byte with the high bit set is a class code used as an index: 0x80 selects
                // MESSAGE_CLASSES[0], and codes past the table fall back to "personal".
                int b = peek();
                if (b >= 0x80) {
                    pos++;
                    int index = b - 0x80;
                    String name = index < PduEncoder.MESSAGE_CLASSES.length ? PduEncoder.MESSAGE_CLASSES[index] : "personal";
                    headers.setTextBytes(name.getBytes(), field);
                } else {
                    headers.setTextBytes(readTextString(), field);
                }
                break;
            }
            default:
                readUnknownValue(headers, field);
                break;
        }
    }

    /** Octet fields and fields we don't know: one octet, a length-prefixed value, or a text. */
    private void readUnknownValue(PduHeaders headers, int field) {
        // Three forms are possible. A high-bit octet is stored, a length-prefixed value is skipped
        // without being stored, and anything else is stored as text.
        int b = peek();
        if (b >= 0x80) {
            headers.setOctet(next(), field);
        } else if (b <= PduEncoder.LENGTH_QUOTE) {
            int length = readValueLength();
            pos += length;
        } else {
            headers.setTextBytes(readTextString(), field);
        }
    }

    private ItemPayload readMultipart() {
        ItemPayload body = new ItemPayload();
        // The part count is a uintvar. Each part then gives its header length and data length
        // before the headers and data themselves.
        long count = readUintvar();
        for (long i = 0; i < count; i++) {
            int headersLength = readUintvarInt();
            int dataLength = readUintvarInt();
            // Comparing with the bytes left, rather than computing `pos + headersLength` first,
            // keeps `headersEnd` within the data and avoids int overflow.
            if (headersLength > data.length - pos) {
                throw new ParseException("part headers beyond the end");
            }
            int headersEnd = pos + headersLength;
            MmsPart part = new MmsPart();
            ContentTypeValue ct = readContentType();
            part.setContentType(ct.type.getBytes());
            // Parameters are keyed by their boxed well-known code. Charset comes back as a Long,
            // which is why it is tested as a Number.
            Object charset = ct.params.get(0x01);
            if (charset instanceof Number) {
                part.setCharset(((Number) charset).intValue());
            }
            Object name = ct.params.get(0x05);
            if (name instanceof byte[]) {
                part.setName((byte[]) name);
            }
            Object filename = ct.params.get(0x06);
            if (filename instanceof byte[]) {
                part.setFilename((byte[]) filename);
            }
            while (pos < headersEnd) {
                readPartHeader(part);
            }
            // The cursor is set to the declared end of the headers, whatever the header readers
            // consumed, so the data always starts where the length says.
            pos = headersEnd;
            if (dataLength > data.length - pos) {
                throw new ParseException("part data beyond the end");
            }
            byte[] bytes = new byte[dataLength];
            System.arraycopy(data, pos, bytes, 0, dataLength);
            pos += dataLength;
            part.setData(bytes);
            body.addPart(part);
        }
        return body;
    }

    private void readPartHeader(MmsPart part) {
        int header = next();
        if (header < 0x80) {
            // A textual header such as Content-Transfer-Encoding.
            pos--;
            readTextString();
            readTextString();
            return;
        }
        switch (header) {
            case MmsPart.CONTENT_LOCATION:
                part.setContentLocation(readTextString());
                break;
            case MmsPart.CONTENT_ID: {
                byte[] id = readTextString();
                // A leading '"' and one pair of angle brackets are stripped; for example, `"<a>`
                // is stored as `a`, and `<>` as an empty id.
                int start = id.length > 0 && id[0] == '"' ? 1 : 0;
                int end = id.length;
                if (end - start >= 2 && id[start] == '<' && id[end - 1] == '>') {
                    start++;
                    end--;
                }
                byte[] clean = new byte[end - start];
                System.arraycopy(id, start, clean, 0, clean.length);
                part.setContentId(clean);
                break;
            }
            case 0xAE:
            // Both headers are skipped by their value length without being parsed.
            case MmsPart.CONTENT_DISPOSITION: {
                int length = readValueLength();
                pos += length;
                break;
            }
            default: {
                // An unknown part header is skipped in whichever of the three value forms it
                // takes.
                int b = peek();
                if (b >= 0x80) {
                    pos++;
                } else if (b <= PduEncoder.LENGTH_QUOTE) {
                    pos += readValueLength();
                } else {
                    readTextString();
                }
                break;
            }
        }
    }

    /** Content-type-value: a well-known code, a text, or a general form with parameters. */
    public ContentTypeValue readContentType() {
        ContentTypeValue result = new ContentTypeValue();
        // A high-bit byte is a well-known type code, and a byte above the length quote starts a
        // plain text type. Anything else is the general form, which has a length.
        int b = peek();
        if (b >= 0x80) {
            pos++;
            result.type = typeOf(b & 0x7F);
            return result;
        }
        if (b > PduEncoder.LENGTH_QUOTE) {
            result.type = new String(readTextString());
            return result;
        }
        // In the general form, the length covers the media type and all parameters up to `end`.
        int end = readValueLength();
        end += pos;
        b = peek();
        if (b >= 0x80) {
            pos++;
            result.type = typeOf(b & 0x7F);
        } else if (b <= PduEncoder.LENGTH_QUOTE) {
            // A media type given as a long integer is looked up by its numeric value.
            result.type = typeOf((int) readLongInteger());
        } else {
            result.type = new String(readTextString());
        }
        while (pos < end) {
            int p = peek();
            if (p >= 0x80) {
                pos++;
                int code = p & 0x7F;
                // Charset (code 0x01) is always read as an integer, whether it is short or long.
                if (code == 0x01) {
                    result.params.put(code, readIntegerValue());
                } else if (code == 0x09) {
                    int t = peek();
                    result.params.put(code, t >= 0x80 ? typeOf(next() & 0x7F) : new String(readTextString()));
                } else {
                    int t = peek();
                    if (t >= 0x80) {
                        result.params.put(code, (long) (next() & 0x7F));
                    } else if (t <= PduEncoder.LENGTH_QUOTE) {
                        result.params.put(code, readLongInteger());
                    } else {
                        result.params.put(code, readTextString());
                    }
                }
            } else {
                // An untyped parameter is a text name followed by an integer value or a text
                // value.
                String name = new String(readTextString());
                int t = peek();
                if (t >= 0x80 || t <= PduEncoder.LENGTH_QUOTE) {
                    result.params.put(name, readIntegerValue());
                } else {
                    result.params.put(name, readTextString());
                }
            }
        }
        // Any parameter bytes left before `end` are skipped.
        pos = end;
        return result;
    }

    private static String typeOf(int code) {
        String type = ContentType.wellKnownType(code);
        // Codes that have no well-known type become "application/octet-stream".
        return type == null ? "application/octet-stream" : type;
    }

    private Displayable readEncodedString() {
        int b = peek();
        // A text byte, a quote or a NUL (an empty string) means a plain text string, taken as
        // UTF-8. Otherwise a value length, a charset and then the text follow.
        if (b > PduEncoder.LENGTH_QUOTE && b < 0x80 || b == PduEncoder.QUOTE || b == 0) {
            return new Displayable(CharacterSets.UTF_8, readTextString());
        }
        int end = readValueLength();
        end += pos;
        int charset = (int) readIntegerValue();
        byte[] text = readTextString();
        pos = end;
        return new Displayable(charset, text);
    }

    /** Text-string: bytes up to NUL, without a leading quote. */
    private byte[] readTextString() {
        int start = pos;
        // A leading quote byte is not part of the text.
        if (start < data.length && (data[start] & 0xFF) == PduEncoder.QUOTE) {
            start++;
        }
        int end = start;
        while (end < data.length && data[end] != 0) {
            end++;
        }
        // Text with no NUL terminator before the end of the data fails instead of being cut short.
        if (end >= data.length) {
            throw new ParseException("text string without end");
        }
        byte[] text = new byte[end - start];
        System.arraycopy(data, start, text, 0, text.length);
        // The cursor moves past the NUL terminator.
        pos = end + 1;
        return text;
    }

    private long readIntegerValue() {
        int b = peek();
        // A short integer keeps its value in the low 7 bits; for example, 0x83 gives 3.
        if (b >= 0x80) {
            pos++;
            return b & 0x7F;
        }
        return readLongInteger();
    }

    private long readLongInteger() {
        int length = next();
        // The first octet is the length. More than 8 octets would overflow a long. For example, 02
        // 01 2C gives 0x012C = 300.
        if (length > 8) {
            throw new ParseException("long integer of " + length + " octets");
        }
        long value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | next();
        }
        return value;
    }

    private int readValueLength() {
        int b = next();
        // A byte below the length quote is the length itself, and the quote byte means a uintvar
        // length follows.
        if (b < PduEncoder.LENGTH_QUOTE) {
            return b;
        }
        if (b == PduEncoder.LENGTH_QUOTE) {
            return readUintvarInt();
        }
        throw new ParseException("bad value length " + b);
    }

    private long readUintvar() {
        long value = 0;
        // Each byte adds 7 bits, and a set high bit means another byte follows; for example, 0x81
        // 0x00 gives 128. More than 5 bytes fails.
        for (int i = 0; i < 5; i++) {
            int b = next();
            value = (value << 7) | (b & 0x7F);
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new ParseException("uintvar too long");
    }

    private int readUintvarInt() {
        long value = readUintvar();
        // Values above Integer.MAX_VALUE are rejected so that the cast to int cannot wrap to a
        // negative length.
        if (value > Integer.MAX_VALUE) {
            throw new ParseException("uintvar out of range " + value);
        }
        return (int) value;
    }

    private int peek() {
        // Reading past the end always raises `ParseException`, which `parse` turns into a null
        // result.
        if (pos >= data.length) {
            throw new ParseException("unexpected end of PDU");
        }
        return data[pos] & 0xFF;
    }

    private int next() {
        int b = peek();
        pos++;
        return b;
    }

    @Override
    public String toString() {
        return ToStringHelper.describeBrief(this);
    }
}
