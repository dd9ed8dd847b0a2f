/*
 * Immutable description of a data request: its Uri, HTTP method code, optional body, two stream
 * positions, length, key and flag bits. The full constructor checks the positions and the length,
 * and the shorter constructor fills in method 1 with no body.
 */
package com.qualezo.lib;

import android.net.Uri;

import java.util.Arrays;

public final class DataSpec {

    public final Uri uri;
    public final int httpMethod;
    public final byte[] postBody;
    public final long absoluteStreamPosition;
    public final long position;
    public final long length;
    public final String key;
    public final int flags;

    // Uses HTTP method 1 (GET) without a body.
    public DataSpec(Uri uri, long absoluteStreamPosition, long position,
                    long length, String key, int flags) {
        this(uri, 1, null, absoluteStreamPosition, position, length, key,
                flags);
    }

    public DataSpec(Uri uri, int httpMethod, byte[] postBody, long absoluteStreamPosition,
                    long position, long length, String key, int flags) {
        Checks.checkArgument(absoluteStreamPosition >= 0);
        Checks.checkArgument(position >= 0);
        // Zero length is rejected; -1 is the only non-positive length accepted.
        Checks.checkArgument(length > 0 || length == -1L);
        this.uri = uri;
        this.httpMethod = httpMethod;
        // An empty body is stored as null, so callers need only a null check; new byte[0] ends up
        // as null.
        this.postBody = (postBody == null || postBody.length == 0) ? null : postBody;
        this.absoluteStreamPosition = absoluteStreamPosition;
        this.position = position;
        this.length = length;
        this.key = key;
        this.flags = flags;
    }

    /**
     * True only when every bit of flag is set: with flags 0b101, isFlagSet(0b100) is true and
     * isFlagSet(0b110) is false.
     */
    public boolean isFlagSet(int flag) {
        return (flags & flag) == flag;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DataSpec[");
        // The constructor accepts any int, so this throws AssertionError when httpMethod is not 1,
        // 2 or 3.
        sb.append(getHttpMethodString(httpMethod));
        sb.append(" ");
        sb.append(uri);
        sb.append(", ");
        // A null body prints as "null".
        sb.append(Arrays.toString(postBody));
        sb.append(", ");
        sb.append(absoluteStreamPosition);
        sb.append(", ");
        sb.append(position);
        sb.append(", ");
        sb.append(length);
        sb.append(", ");
        sb.append(key);
        sb.append(", ");
        sb.append(flags);
        sb.append("]");
        return sb.toString();
    }

    public static String getHttpMethodString(int httpMethod) {
        switch (httpMethod) {
            case 1:
                return "GET";
            case 2:
                return "POST";
            case 3:
                return "HEAD";
            default:
                throw new AssertionError(httpMethod);
        }
    }

}
