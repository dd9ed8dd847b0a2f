/*
 * Persists a ConfigHolder as UTF-8 JSON in an app-private file, keeping one store object per file
 * name in a static map. getInstance returns the cached store for a name, creating it with the
 * first caller's context. write, read and delete are synchronized on the store, so calls through
 * the same object don't interleave. read returns null when the file is absent or holds invalid
 * JSON.
 */
package com.qualezo.lib;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonFileStore {
    public static final Map<String, JsonFileStore> stores = new HashMap<>();
    public final Context context;
    public final String fileName;

    public JsonFileStore(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    public synchronized Void write(ConfigHolder configHolder) throws IOException {
        FileOutputStream fileOutputStream;
        // MODE_PRIVATE overwrites rather than appends, so each write stores a full snapshot of the
        // JSON.
        fileOutputStream = this.context.openFileOutput(this.fileName, Context.MODE_PRIVATE);
        try {
            fileOutputStream.write(configHolder.json.toString().getBytes("UTF-8"));
        } finally {
            fileOutputStream.close();
        }
        return null;
    }

    public synchronized ConfigHolder read() throws IOException {
        FileInputStream fileInputStream = null;
        ConfigHolder configHolder;
        try {
            fileInputStream = this.context.openFileInput(this.fileName);
            byte[] bytes = new byte[fileInputStream.available()];
            fileInputStream.read(bytes, 0, bytes.length);
            configHolder = ConfigHolder.fromJson(new JSONObject(new String(bytes, "UTF-8")));
        } catch (JSONException | FileNotFoundException e) {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            return null;
        } catch (Throwable th) {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            throw th;
        }
        fileInputStream.close();
        return configHolder;
    }

    public synchronized Void delete() {
        this.context.deleteFile(this.fileName);
        return null;
    }

    /**
     * Later calls with the same name ignore their context argument and return the store created
     * first.
     */
    public static synchronized JsonFileStore getInstance(Context context, String fileName) {
        JsonFileStore instance;
        synchronized (JsonFileStore.class) {
            if (!stores.containsKey(fileName)) {
                stores.put(fileName, new JsonFileStore(context, fileName));
            }
            instance = stores.get(fileName);
        }
        return instance;
    }
}
