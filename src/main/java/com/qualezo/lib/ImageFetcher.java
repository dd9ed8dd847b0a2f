package com.qualezo.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Downloads images into a cache directory, one file per URL, and reuses a file already there.
 * Blocking: call it off the main thread.
 */
public class ImageFetcher {
    public final File cacheDir;

    public ImageFetcher(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /** The cache file for a URL: its SHA-1 hex digest, so any URL gives a safe file name. */
    public File fileFor(URL url) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(url.toString().getBytes("UTF-8"));
            StringBuilder name = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                name.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
            }
            return new File(cacheDir, name.toString());
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return new File(cacheDir, Integer.toHexString(url.toString().hashCode()));
        }
    }

    /**
     * Returns the cached file of the URL, downloading it first when missing. Returns null when the
     * download fails; a partly written file is removed.
     */
    public File download(URL url) {
        File file = fileFor(url);
        if (file.isFile() && file.length() > 0) {
            return file;
        }
        if (cacheDir != null && !cacheDir.isDirectory()) {
            cacheDir.mkdirs();
        }
        File partial = new File(file.getPath() + ".part");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = GifRequest.openStream(url.toString());
            out = new FileOutputStream(partial);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            out = null;
            if (!partial.renameTo(file)) {
                partial.delete();
                return null;
            }
            return file;
        } catch (IOException e) {
            Logger2.log("Txtr:app", "%s: download %s failed%s", this, url, e);
            partial.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The URL's image decoded, or null when it cannot be downloaded or decoded. */
    public Bitmap fetchBitmap(URL url) {
        File file = download(url);
        return file == null ? null : BitmapFactory.decodeFile(file.getPath());
    }

    @Override
    public String toString() {
        return "ImageFetcher[" + cacheDir + "]";
    }
}
