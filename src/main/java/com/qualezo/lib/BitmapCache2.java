/*
 * Disk cache of encoded bitmaps, kept in a FileCache named "gtc" and keyed by an MD5 hex of the id
 * plus the requested size. init must run before getInstance. getInstance then creates the
 * FileCache once, passing 86,400,000 (one day in milliseconds). Reads and writes never throw: a
 * failed read returns null, and a failed write drops the entry.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class BitmapCache2 extends BaseComponent {

    public static BitmapCache2 instance;
    public boolean initialized;

    public static void init(Context context) {
        instance = new BitmapCache2(context);
    }

    /**
     * Throws NullPointerException if init was never called, because instance is still null.
     */
    public static synchronized BitmapCache2 getInstance() {
        if (!instance.initialized) {
            instance.initialized = true;
            instance.gtcCache = new FileCache(instance.context, "gtc", 1000 * 60 * 60 * 24);
        }
        return instance;
    }

    public FileCache gtcCache;

    public BitmapCache2(Context context) {
        super(context);
    }

    public void reset() {
    }

    public Bitmap getBitmap(String id, Size size) {
        try {
            String key = buildCacheKey(id, size);
            // A missing or unreadable entry throws here and ends in the null return. A successful
            // read also touches the entry.
            byte[] data = StreamUtil.readBytes(gtcCache.get(key));
            gtcCache.touch(key);
            return BitmapUtils.decodeByteArray(data);
        } catch (Exception e) {
         
        }
        return null;
    }

    public void putBitmap(String id, Size size, Bitmap bitmap) {
        String key = null;
        try {
            key = buildCacheKey(id, size);
            byte[] data = DensityUtil.toByteArray(bitmap);
            gtcCache.put(key, new ByteArrayDataSource(data));
        } catch (Exception e) {
            // key is still null here if building the key itself failed.
            gtcCache.remove(key);
        }
    }

    public final String buildCacheKey(String id, Size size) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] hashedContactMd5 = digest.digest(id.getBytes("UTF-8"));
        int quality = 1;
        String mappedHash = HexUtils.encode(hashedContactMd5);
        // For id "abc" and size 64x48 this gives "<hex of MD5("abc")>-64x48-1". The trailing
        // quality part is always 1.
        return String.format(Locale.US, "%s-%dx%d-%d",mappedHash, size.width, size.height, quality);

    }

}
