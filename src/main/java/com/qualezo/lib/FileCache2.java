/*
 * Stores one cache entry per jobsId and id pair on disk, at the path rootDir/jobsId/id. An entry
 * holds either raw bytes in that file or a URI string in a sibling file with a .ref suffix.
 * Writing one form deletes the other, so after a successful write at most one exists. Writes,
 * deletes and whole-directory removal all run under the shared lock, which is also passed to each
 * FileEntry this class creates.
 */
package com.qualezo.lib;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCache2 {

    public final Object lock = new Object();
    public File rootDir;

    public FileCache2(File rootDir) {
        this.rootDir = rootDir;
    }

    public void putBytesOrRemove(int jobsId, long id, byte[] bytes) {
        // Null bytes delete both files of the entry instead of writing an empty file.
        if (bytes == null) {
            removeEntry(jobsId, id);
        } else {
            putBytes(jobsId, id, bytes);
        }
    }

    public void removeEntry(long jobsId, long id) {
        File file = getFile(jobsId, id);
        deleteEntryFiles(file);
    }

    public void putBytes(long jobsId, long id, byte[] bytes) {
        File file = getFile(jobsId, id);
        if (bytes != null) {
            synchronized (lock) {
                // The data file is written before the .ref file is removed, both under the lock,
                // so no other locked operation sees the entry with neither file.
                writeFile(file, bytes);
                deleteIfExists(getRefFile(file));
            }
        } else {
            deleteEntryFiles(file);
        }
    }

    public void putUri(long jobsId, long id, Uri uri) {
        File file = getFile(jobsId, id);
        synchronized (lock) {
            File refFile = getRefFile(file);
            // The .ref form replaces the bytes form: the .ref file is written first and the data
            // file is deleted afterwards.
            writeFile(refFile, uri.toString().getBytes());
            deleteIfExists(file);
        }
    }

    public final void deleteEntryFiles(File file) {
        synchronized (lock) {
            deleteIfExists(file);
            File refFile = getRefFile(file);
            deleteIfExists(refFile);
        }
    }

    /**
     * Example: jobsId 12 and id 345 give rootDir/12/345; the data file and its .ref sibling share
     * this path.
     */
    public File getFile(long jobsId, long id) {
        DirectoryBuilder directoryBuilder = new DirectoryBuilder(rootDir);
        directoryBuilder.appendDirectory("" + jobsId);
        String name = "" + id;
        directoryBuilder.directory = new File(directoryBuilder.directory, name);
        return directoryBuilder.directory;
    }

    public final File getRefFile(File file) {
        return new File(file.getPath() + ".ref");
    }

    /**
     * An IOException while opening or writing is rethrown unchecked with the file name, and the
     * stream is closed in every case.
     */
    public final void writeFile(File file, byte[] bytes) {
        FileOutputStream out = null;
        try {
            try {
                out = new FileOutputStream(file);
                out.write(bytes);
            } catch (IOException e) {
                throw new RuntimeException("Can't save file " + file, e);
            }
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }

    public final void deleteIfExists(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Deletes the directory built from rootDir and jobsId, with everything under it, while holding
     * the lock.
     */
    public void removeDir(long jobsId) {
        synchronized (lock) {
            DirectoryBuilder builder = new DirectoryBuilder(rootDir);
            builder.appendId(jobsId);
            FileUtils.deleteRecursively(builder.directory);
        }
    }

    public ThumbnailSource getEntryForFile(File file) {
        return new FileEntry(file, getRefFile(file), lock);
    }

    public ThumbnailRequest getEntry(long jobsId, long id) {
        File file = getFile(jobsId, id);
        return new FileEntry(file, getRefFile(file), lock);
    }

    @Override
    public String toString() {
        return FileCache2.class.getSimpleName() + "[rootDir=" + rootDir + "]";
    }
}
