/*
 * Overrides three hooks of the 2.1 parser: the version it reports, how physical lines are joined
 * into logical ones, and how a value is decoded. Quoted-printable values still go to the base
 * decoder.
 */
package com.qualezo.lib;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads vCard 3.0 contact cards, for input the 2.1 parser refused: a line that starts with a
 * space or tab continues the one before it, and values use backslash escapes (\n, \, \; \\).
 */
public class FallbackStreamParser extends DefaultStreamParser {
    @Override
    public String getVersion() {
        return "3.0";
    }

    @Override
    public List<String> unfold(BufferedReader reader) throws IOException {
        List<String> lines = new ArrayList<String>();
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            // An indented line that comes first, or an empty line, is kept as its own entry. Only
            // the first space or tab is dropped, so "NOTE:ab" followed by " cd" becomes
            // "NOTE:abcd".
            if (!lines.isEmpty() && !line.isEmpty() && (line.charAt(0) == ' ' || line.charAt(0) == '\t')) {
                int last = lines.size() - 1;
                lines.set(last, lines.get(last) + line.substring(1));
            } else {
                lines.add(line);
            }
        }
        return lines;
    }

    @Override
    public String decodeValue(String[] nameAndParams, String rawValue, List<String> lines, int index) {
        if (isQuotedPrintable(nameAndParams)) {
            return super.decodeValue(nameAndParams, rawValue, lines, index);
        }
        StringBuilder value = new StringBuilder(rawValue.length());
        for (int i = 0; i < rawValue.length(); i++) {
            char c = rawValue.charAt(i);
            // A backslash at the very end has no following character, so it is kept as it is.
            if (c == '\\' && i + 1 < rawValue.length()) {
                char next = rawValue.charAt(++i);
                // For example, a\nb gives a, a newline and b, while \; gives ; and \\ gives one
                // backslash.
                if (next == 'n' || next == 'N') {
                    value.append('\n');
                } else {
                    value.append(next);
                }
            } else {
                value.append(c);
            }
        }
        return value.toString();
    }
}
