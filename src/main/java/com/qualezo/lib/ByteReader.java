package com.qualezo.lib;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Reads small stored files whole, for callers that treat a missing file like an unreadable one. */
public final class ByteReader {

    private ByteReader() {
    }

    /** The whole contents of file, or null when it does not exist or cannot be read. */
    public static byte[] readAll(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            return StreamUtil.readFully(in);
        } catch (IOException e) {
            Logger2.log("Txtr:app", "Cannot read %s: %s", file, e);
            return null;
        }
    }
}
