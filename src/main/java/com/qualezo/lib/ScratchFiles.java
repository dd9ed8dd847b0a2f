package com.qualezo.lib;

import java.io.File;
import java.io.IOException;

/**
 * Scratch files in one directory. {@link #current} is the working file that other apps read and
 * write through the scratch content uri (for example a message PDU handed to the system MMS
 * service); {@link #newFile()} gives a fresh file that nothing uses yet.
 */
public class ScratchFiles {

    public final File dir;
    public final File current;

    public ScratchFiles(File dir) {
        this.dir = dir;
        this.current = new File(dir, "current");
    }

    /** A new, empty file with a name not used before in the directory. */
    public File newFile() {
        dir.mkdirs();
        try {
            return File.createTempFile("scratch", ".tmp", dir);
        } catch (IOException e) {
            // The directory could not be written now; the name is still unused.
            return new File(dir, "scratch-" + System.nanoTime() + ".tmp");
        }
    }

    /**
     * The working file: emptied first when it is about to be written (forWrite), as it is when
     * only read.
     */
    public File newTempPartFile(boolean forWrite) {
        dir.mkdirs();
        if (forWrite && current.exists()) {
            current.delete();
        }
        return current;
    }
}
