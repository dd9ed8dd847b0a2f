/*
 * Supplies an InputStream to read, plus a length for that content.
 */
package com.qualezo.lib;

import java.io.InputStream;

public interface StreamSource {

    public InputStream openStream();

    public long getLength();

}
