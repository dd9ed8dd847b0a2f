/*
 * Static helpers for local files and for saving attachments to shared external storage. Low-level
 * calls such as delete, mkdirs and setReadable log failures through Logger3 instead of throwing.
 * The two storage entry points, saveStreamToStorage and copyFileToStorage, check that storage is
 * mounted and that the write permission is held. They then build the target path with
 * resolveStorageFile, which adds an extension from the content type, copy the bytes, and turn any
 * IOException into an ActionErrorException carrying a string resource.
 */
package com.qualezo.lib;

import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.main.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * These paths are relative and end up under whichever base directory a caller joins them to.
     */
    public static final String rootDir = "Textra" + File.separator;
    public static final String mediaDir = rootDir + "Media" + File.separator + "Textra";
    public static final String tmpDir = rootDir + "Tmp";
    public static final String debugDir = (rootDir + "Debug");

    public static void deleteFile(File file) {
        // A missing file is not an error; only a failed delete of an existing file is logged.
        if (file.exists()) {
            if (!file.delete()) {
                Logger3.warn("Txtr:dat", "Can't delete log file %s", file);
            }
        }
    }

    public static String sanitizeFileName(String name) {
        // Every character outside letters, digits, underscore, hyphen and dot becomes an
        // underscore, so "my file (1).png" becomes "my_file__1_.png".
        String sanitizedName = name.replaceAll("[^A-Za-z0-9_\\-\\.]", "_");
        // The name is cut to 127 characters, which can drop the extension of a long name.
        if (sanitizedName.length() > 127) {
            sanitizedName = sanitizedName.substring(0, 127);
        }
        return sanitizedName;
    }

    public static File ensureDirectory(File dir) {
        // A plain file sitting at the directory's path is deleted first so that mkdirs can create
        // the directory there.
        if (dir.isFile()) {
            if (!dir.delete()) {
                Logger3.error("Txtr:app", "Can't remove file %s", dir);
            }
        }
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Logger3.error("Txtr:app", "Can't make directory %s", dir);
            }
        }
        // The directory is returned even if creation failed, so callers must not assume it exists.
        return dir;
    }

    public static void makeReadable(File file) {
        try {
            if (!file.setReadable(true)) {
                Logger3.warn("Txtr:dat", "Failed to make file %s readble", file);
            }
        } catch (Throwable t) {
            Logger3.warn("Txtr:dat", "Failed to make file %s readble%s", file, t);
        }
    }

    public static byte[] readBytes(File file) throws IOException {
        return StreamUtil.readFully(new FileInputStream(file));
    }

    public static void copyFile(File from, File to) throws IOException {
        FileInputStream fin = new FileInputStream(from);
        try {
            // Nested try blocks make sure the input is closed even when opening the output fails.
            FileOutputStream fout = new FileOutputStream(to);
            try {
                StreamUtil.copy(fin, fout, false, false);
            } finally {
                CommonUtils2.closeQuietly(fout);
            }
        } finally {
            CommonUtils2.closeQuietly(fin);
        }
    }

    public static void deleteRecursively(File f) {
        if (f == null) {
            return;
        }
        if (f.isDirectory()) {
            // listFiles returns null on an I/O error, and the recursion then just tries to delete
            // the directory itself.
            File[] files = f.listFiles();
            if (files != null) {
                for (File file : files) {
                    deleteRecursively(file);
                }
            }
        }
        if (f.exists()) {
            if (!f.delete()) {
                Logger3.warn("Txtr:dat", "Can't delete %s", f);
            }
        }
    }

    public static void writeBytes(File to, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(to);
        try {
            out.write(data);
        } finally {
            CommonUtils2.closeQuietly(out);
        }
    }

    /**
     * True for a part in the system MMS store (content://mms/...). Such a part is recorded as a
     * reference to its uri instead of being copied.
     */
    public static boolean isMmsUriPlaceholder(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "mms".equals(uri.getAuthority());
    }

    public static File uriToFile(Uri uri) {
        if (uri == null) return null;

        String path = uri.getPath();

        String scheme = uri.getScheme();
        // Only file: URIs map to a File; content: and other schemes return null.
        if (!"file".equals(scheme)) {
            return null;
        }
        return new File(path);
    }

    public static String addExtensionIfMissing(String filename, String contentType) {
        // Any dot counts as an extension, so "v1.2" is returned unchanged.
        if (filename.contains(".")) {
            return filename;
        }

        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
        // An image type with no mapped extension falls back to jpg, and a mapped "jpeg" is
        // shortened to "jpg".
        if (extension == null && ContentType.isImage(contentType)) {
            extension = "jpg";
        }
        if (extension != null && extension.equals("jpeg")) {
            extension = "jpg";
        }

        if (extension == null) {
            return filename;
        }

        return filename +
                '.' +
                extension;
    }

    public static String saveStreamToStorage(String dirType, StreamSource streamSource, String filename, String contentType) {
        if (!CommonUtils2.isExternalStorageMounted()) {
            throw new ActionErrorException(R.string.integration_mountSdCard);
        }
        // Both storage entry points check storage and permission before touching the file system,
        // so failures surface as ActionErrorException with a user-facing message.
        ActionErrorException.requirePermission("android.permission.WRITE_EXTERNAL_STORAGE");

        File outFile = resolveStorageFile(dirType, filename, contentType);
        FileOutputStream out = null;
        InputStream in = null;
        try {
            in = streamSource.openStream();
            // A null stream is treated like a read failure, so it ends up as the same
            // cantWriteToSdCard error.
            if (in == null) throw new IOException();

            out = new FileOutputStream(outFile);
            StreamUtil.copy(in, out, true, true);
        } catch (IOException e) {
            // The IOException is not passed on; callers only get the resource id. A partly written
            // outFile is left in place.
            throw new ActionErrorException(R.string.integration_cantWriteToSdCard);
        } finally {
            CommonUtils2.closeQuietly(out);
            CommonUtils2.closeQuietly(in);
        }

        return outFile.getAbsolutePath();
    }

    public static String copyFileToStorage(String dirType, File file, String contentType) {
        if (!CommonUtils2.isExternalStorageMounted()) {
            throw new ActionErrorException(R.string.integration_mountSdCard);
        }
        ActionErrorException.requirePermission("android.permission.WRITE_EXTERNAL_STORAGE");

        File outFile = resolveStorageFile(dirType, file.getName(), contentType);
        try {
            copyFile(file, outFile);
        } catch (IOException e) {
            throw new ActionErrorException(R.string.integration_cantWriteToSdCard);
        }
        return outFile.getAbsolutePath();
    }

    public static File resolveStorageFile(String dirType, String filename, String contentType) {
        // An existing file with the same name is overwritten, because FileOutputStream truncates
        // it.
        return new File(getStorageDir(dirType), addExtensionIfMissing(filename, contentType));
    }

    public static File getStorageDir(String type) {
        File dir = new File(Environment.getExternalStorageDirectory(), type);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                // The permission check is only used to make the log message clearer; the method
                // still returns the directory, which may not exist.
                String permissionMsg = App.app.havePermission("android.permission.WRITE_EXTERNAL_STORAGE") ? ("")
                        : (" (no WRITE_EXTERNAL_STORAGE permission)");
                Logger3.warn("Txtr:app", "Failed to create storage directory %s of type %s%s", dir.getAbsolutePath(), type, permissionMsg);
            }
        }
        return dir;
    }

}
