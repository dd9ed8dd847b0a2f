package com.qualezo.lib;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a file so that a crash mid-write never loses the last complete version: before writing,
 * the current file is moved to a ".bak" copy, which is deleted only once the new file has been
 * completely written and closed.
 */
public final class AtomicIndexFile {
    public final File baseName;
    public final File backupName;

    public AtomicIndexFile(File baseName) {
        this.baseName = baseName;
        this.backupName = new File(baseName.getPath() + ".bak");
    }

    /** Opens the file for a new complete version; finish with {@link #endWrite(OutputStream)}. */
    public OutputStream startWrite() throws IOException {
        if (baseName.exists()) {
            if (!backupName.exists()) {
                if (!baseName.renameTo(backupName)) {
                    throw new IOException("Couldn't rename file " + baseName + " to backup file " + backupName);
                }
            } else if (!baseName.delete()) {
                throw new IOException("Couldn't delete " + baseName);
            }
        }
        try {
            return new FileOutputStream(baseName);
        } catch (FileNotFoundException e) {
            File parent = baseName.getParentFile();
            if (parent == null || !parent.mkdirs()) {
                throw new IOException("Couldn't create " + baseName, e);
            }
            return new FileOutputStream(baseName);
        }
    }

    /** Closes the written stream and drops the backup: the new version is now the file. */
    public void endWrite(OutputStream stream) throws IOException {
        stream.close();
        if (backupName.exists() && !backupName.delete()) {
            throw new IOException("Couldn't delete backup " + backupName);
        }
    }
}
