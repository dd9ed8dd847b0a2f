package com.qualezo.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.qualezo.lib.ui.main.App;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class RandomIdStore extends BaseComponent {
	

    public RandomIdStore(Context context) {
		super(context);
	}

	public final File getRandomFile() {
    	File appDir = FileUtils.getStorageDir(FileUtils.tmpDir);
    	return new File(appDir, "random.last");
    }

    /**
     * Returns null when the file is missing or unreadable, because the IOException is swallowed,
     * or when it has no "random" key.
     */
    public final String readRandom() {
        Properties properties = new Properties();
        FileInputStream is = null;
        try {
            is = new FileInputStream(getRandomFile());
            properties.load(is);
        }
        catch (IOException e) {
        }
        finally {
            CommonUtils2.closeQuietly(is);
        }
        return properties.getProperty("random");
    }

    public final void saveRandom() {
        try {
            // Written in Properties format as "random=<value>", so readRandom can load it back
            // under the key "random".
            FileUtils.writeBytes(getRandomFile(), ("random=" + AppPreferences.getInstance().popPref.get()).getBytes());
        }
        catch (IOException e) {
        }
    }

    public String computeSignedId(String keyPrefix) {
        try {
            String androidId = App.app.getAndroidId();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            int signatureHashCode = Math.abs(packageInfo.signatures[0].hashCode());
            String seed = keyPrefix + androidId + signatureHashCode;
            String result = CommonUtils2.sha256(seed);
            // Keeps 30 characters, from index 2 through 31. The hash string must be at least 32
            // characters long, or this throws.
            return result.substring(2, 32);
        }
        catch (PackageManager.NameNotFoundException e) {
            // The app's own package should always resolve, so the checked exception is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }

    /** The stored ids, read from the file on first use and kept until commit writes them back. */
    public Properties ids;

    public final Properties loadIds() {
        if (ids == null) {
            Properties properties = new Properties();
            FileInputStream is = null;
            try {
                is = new FileInputStream(getRandomFile());
                properties.load(is);
            }
            catch (IOException e) {
            }
            finally {
                CommonUtils2.closeQuietly(is);
            }
            ids = properties;
        }
        return ids;
    }

    /** The stored id under key, or null when there is none (an empty value counts as none). */
    public String get(String key) {
        String value = loadIds().getProperty(key);
        return TextUtils.isEmpty(value) ? null : value;
    }

    public File getFile() {
        return getRandomFile();
    }

    /** The licence id this install and signing key would get from a verified purchase. */
    public String computeLicense() {
        return computeSignedId("license");
    }

    /** Computes the signed id for key and keeps it under key until commit. */
    public String createId(String key) {
        String id = computeSignedId(key);
        loadIds().setProperty(key, id);
        return id;
    }

    public void commit() {
        save();
    }

    /** Writes the ids together with the current pop value ("random") to the file. */
    public void save() {
        Properties properties = loadIds();
        String pop = AppPreferences.getInstance().popPref.get();
        if (pop != null) {
            properties.setProperty("random", pop);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            properties.store(out, null);
            FileUtils.writeBytes(getRandomFile(), out.toByteArray());
        }
        catch (IOException e) {
        }
    }

}
