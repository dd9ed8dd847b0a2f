package com.qualezo.lib;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads vCard 2.1 contact cards: each BEGIN:VCARD ... END:VCARD block becomes one node of the
 * handler, named after the card's formatted name (FN), else its structured name (N), else its
 * organisation, phone number or e-mail address. Quoted-printable values (with their soft line
 * breaks) are decoded in the charset they name. A card of another version is refused with a
 * {@link ParserException}, so that the caller can try the parser for that version.
 */
public class DefaultStreamParser implements StreamParser {
    public NodeStackBuilder handler;

    @Override
    public void setHandler(NodeStackBuilder handler) {
        this.handler = handler;
    }

    /** The version this parser reads, as written on the VERSION line. */
    public String getVersion() {
        return "2.1";
    }

    @Override
    public void parse(InputStream inputStream) throws ParserException, IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        List<String> lines = unfold(reader);
        int depth = 0;
        boolean sawCard = false;
        String[] names = null;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line.trim().isEmpty()) {
                continue;
            }
            int colon = line.indexOf(':');
            if (colon < 0) {
                throw new ParserException("Not a property line: " + line);
            }
            String[] nameAndParams = line.substring(0, colon).split(";");
            String name = nameAndParams[0].trim().toUpperCase(Locale.US);
            int dot = name.indexOf('.');
            if (dot >= 0) {
                name = name.substring(dot + 1);
            }
            String rawValue = line.substring(colon + 1);
            if (depth == 0 && !name.equals("BEGIN")) {
                throw new ParserException("Expected BEGIN:VCARD, got " + line);
            }
            if (name.equals("BEGIN")) {
                if (!rawValue.trim().equalsIgnoreCase("VCARD")) {
                    throw new ParserException("Unknown block " + rawValue);
                }
                depth++;
                sawCard = true;
                handler.pushNode();
                names = new String[5];
            } else if (name.equals("END")) {
                finishName(names);
                handler.popNode();
                depth--;
                names = depth > 0 ? new String[5] : null;
            } else if (name.equals("VERSION")) {
                if (!rawValue.trim().equals(getVersion())) {
                    throw new ParserException("Version " + rawValue.trim() + " is not " + getVersion());
                }
            } else {
                String value = decodeValue(nameAndParams, rawValue, lines, i);
                if (isQuotedPrintable(nameAndParams)) {
                    // Soft line breaks joined the following lines into this value.
                    while (lines.get(i).endsWith("=") && i + 1 < lines.size()) {
                        i++;
                    }
                }
                int slot = nameSlot(name);
                if (slot >= 0 && names[slot] == null && !value.trim().isEmpty()) {
                    names[slot] = slot == 1 ? structuredName(value) : value.trim();
                }
            }
        }
        if (!sawCard) {
            throw new ParserException("No vCard in the input");
        }
        if (depth != 0) {
            throw new ParserException("Missing END:VCARD");
        }
    }

    /** The lines of the input; vCard 2.1 has no folding beyond quoted-printable soft breaks. */
    public List<String> unfold(BufferedReader reader) throws IOException {
        List<String> lines = new ArrayList<String>();
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            lines.add(line);
        }
        return lines;
    }

    /** Turns the raw text of a property value into plain text. */
    public String decodeValue(String[] nameAndParams, String rawValue, List<String> lines, int index) {
        if (!isQuotedPrintable(nameAndParams)) {
            return rawValue.replace("\\;", ";");
        }
        StringBuilder encoded = new StringBuilder(rawValue);
        for (int i = index; encoded.length() > 0 && encoded.charAt(encoded.length() - 1) == '=' && i + 1 < lines.size(); i++) {
            encoded.setLength(encoded.length() - 1);
            encoded.append(lines.get(i + 1));
        }
        return decodeQuotedPrintable(encoded.toString(), charsetOf(nameAndParams));
    }

    static boolean isQuotedPrintable(String[] nameAndParams) {
        for (int i = 1; i < nameAndParams.length; i++) {
            String param = nameAndParams[i].trim().toUpperCase(Locale.US);
            if (param.equals("QUOTED-PRINTABLE") || param.equals("ENCODING=QUOTED-PRINTABLE")) {
                return true;
            }
        }
        return false;
    }

    static Charset charsetOf(String[] nameAndParams) {
        for (int i = 1; i < nameAndParams.length; i++) {
            String param = nameAndParams[i].trim();
            if (param.toUpperCase(Locale.US).startsWith("CHARSET=")) {
                try {
                    return Charset.forName(param.substring(8));
                } catch (RuntimeException e) {
                    break;
                }
            }
        }
        return Charset.forName("UTF-8");
    }

    static String decodeQuotedPrintable(String encoded, Charset charset) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(encoded.length());
        for (int i = 0; i < encoded.length(); i++) {
            char c = encoded.charAt(i);
            if (c == '=' && i + 2 < encoded.length() && Character.digit(encoded.charAt(i + 1), 16) >= 0
                    && Character.digit(encoded.charAt(i + 2), 16) >= 0) {
                bytes.write(Character.digit(encoded.charAt(i + 1), 16) * 16 + Character.digit(encoded.charAt(i + 2), 16));
                i += 2;
            } else {
                bytes.write(c);
            }
        }
        return new String(bytes.toByteArray(), charset);
    }

    /** Where a property ranks as the card's name: FN, N, ORG, TEL, EMAIL; -1 for the others. */
    static int nameSlot(String property) {
        switch (property) {
            case "FN":
                return 0;
            case "N":
                return 1;
            case "ORG":
                return 2;
            case "TEL":
                return 3;
            case "EMAIL":
                return 4;
            default:
                return -1;
        }
    }

    /** "Family;Given;Middle;Prefix;Suffix" as it is spoken: prefix, given, middle, family, suffix. */
    static String structuredName(String value) {
        String[] parts = value.split(";", -1);
        int[] order = {3, 1, 2, 0, 4};
        StringBuilder name = new StringBuilder();
        for (int index : order) {
            if (index < parts.length && !parts[index].trim().isEmpty()) {
                if (name.length() > 0) {
                    name.append(' ');
                }
                name.append(parts[index].trim());
            }
        }
        return name.toString();
    }

    final void finishName(String[] names) {
        if (handler.currentNode == null || names == null) {
            return;
        }
        for (String name : names) {
            if (name != null && !name.isEmpty()) {
                handler.currentNode.name = name;
                return;
            }
        }
    }
}
