package com.google.android.gms.predictondevice.jni;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import androidx.annotation.Keep;

import com.google.android.gms.predictondevice.ReplyContextElement;
import com.google.android.gms.predictondevice.SmartReply;
import com.google.android.gms.predictondevice.SmartReplyResult;
import com.qualezo.lib.Logger2;
import com.qualezo.lib.TaggedLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Java side of the native predictor. The handle returned by init is passed to predict and destroy;
 * 0 means init failed.
 */
public class PredictorJni {
    public static final Object loadLock = new Object();
    /**
     * Volatile so the unlocked first check in loadLibrary sees a load done on another thread; the
     * second check runs under loadLock.
     */
    public static volatile boolean loaded = false;
    @Keep
    public static final String SENSITIVE_FILTER_MODEL_ASSET_FILE_NAME = "sensitive_model_020817.pb";
    public final AssetManager assets;
    public final TaggedLogger logger = new TaggedLogger("PredictOnDevice", "PredictorJni");
    @Keep
    public long kSensitiveFilterModelPtr = 0;

    /**
     * Native methods bind by class and method name, so renaming or moving them breaks linking.
     */
    @Keep
    private native void deinitJNI(long handle);

    @Keep
    private native long initFromAssetJNI(MappedByteBuffer mappedByteBuffer);

    @Keep
    private native void internalCloseSensitiveFilter();

    @Keep
    public native int setBlacklists(long handle, String firstBlacklist, String secondBlacklist, String thirdBlacklist);

    @Keep
    private native boolean isSensitive(ArrayList<String> texts);

    @Keep
    private native long loadSensitiveFilterModel(byte[] model);

    @Keep
    private native SmartReply[] predictExpanderJNI(long handle, String text);

    @Keep
    private native SmartReplyResult predictHobbesJNI(long handle, List<ReplyContextElement> list, int maxTokenLength);

    /**
     * On failure loaded stays false and the error is logged, so a later call tries loading again.
     */
    public final boolean loadLibrary() {
        if (loaded) {
            return true;
        }
        synchronized (loadLock) {
            if (loaded) {
                return true;
            }
            try {
                System.loadLibrary("predictor_jni");
                loaded = true;
            } catch (UnsatisfiedLinkError e) {
                TaggedLogger log = this.logger;
                Object[] args = new Object[0];
                Log.e(log.tag, log.format("System.loadLibrary failed", args), e);
            }
            return loaded;
        }
    }

    public PredictorJni(Context context) {
        this.assets = context.getAssets();
    }

    public final long init(MappedByteBuffer buffer) {
        this.logger.debug("init.start()");
        if (!loadLibrary()) {
            return 0L;
        }
        // Load the sensitive content filter model before the predictor itself
        try (InputStream stream = assets.open(SENSITIVE_FILTER_MODEL_ASSET_FILE_NAME)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            Logger2.checkNotNull(stream);
            // Reads the whole asset into memory in 4 KB chunks, since the native loader takes a
            // byte array.
            byte[] buffer4k = new byte[4096];
            while (true) {
                int read = stream.read(buffer4k);
                if (read == -1) {
                    break;
                }
                output.write(buffer4k, 0, read);
            }
            this.kSensitiveFilterModelPtr = loadSensitiveFilterModel(output.toByteArray());
        } catch (IOException e) {
            TaggedLogger log = this.logger;
            Object[] args = new Object[0];
            Log.e(log.tag, log.format("Couldn't load model", args), e);
            return 0L;
        }
        long handle = initFromAssetJNI(buffer);
        this.logger.debug("init.end()");
        return handle;
    }

    public final SmartReplyResult predict(long handle, List<ReplyContextElement> list, int maxTokenLength) {
        this.logger.debug("hobbes_predict.start()");
        ArrayList<String> texts = new ArrayList<>();
        for (ReplyContextElement replyContextElement : list) {
            texts.add(replyContextElement.getText());
        }
        // When the texts are flagged as sensitive, returns status 1 with no replies and skips the
        // predictor; the end log is not written on this path.
        if (isSensitive(texts)) {
            return new SmartReplyResult(1, null);
        }
        SmartReplyResult predictHobbesJNI = predictHobbesJNI(handle, list, maxTokenLength);
        this.logger.debug("hobbes_predict.end()");
        return predictHobbesJNI;
    }

    public final void destroy(long handle) {
        this.logger.debug("destroy.start()");
        // Frees the predictor handle and then the filter model, and clears the stored model
        // pointer.
        deinitJNI(handle);
        internalCloseSensitiveFilter();
        this.kSensitiveFilterModelPtr = 0;
        this.logger.debug("destroy.end()");
    }
}
