package com.qualezo.lib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.google.android.gms.predictondevice.ReplyContextElement;
import com.google.android.gms.predictondevice.SmartReplyResult;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;

/**
 * A model run on the device from a file in the app's assets. While loaded, {@code handle} is the
 * native model's handle and {@code modelBuffer} the mapped file it reads.
 */
public abstract class OnDeviceModel {
    public final Context context;
    public final TaggedLogger logger;
    /** The native handle; 0 while not loaded. */
    public long handle;
    public MappedByteBuffer modelBuffer;

    protected OnDeviceModel(Context context) {
        this.context = context;
        this.logger = new TaggedLogger("PredictOnDevice", getClass().getSimpleName());
    }

    public final synchronized boolean isLoaded() {
        return handle != 0L;
    }

    /**
     * Maps an asset file read-only. The asset must be stored uncompressed.
     *
     * @throws IOException when the asset is missing or compressed
     */
    public final MappedByteBuffer loadModelFile(String assetName) throws IOException {
        try (AssetFileDescriptor descriptor = context.getAssets().openFd(assetName);
             FileInputStream input = new FileInputStream(descriptor.getFileDescriptor())) {
            FileChannel channel = input.getChannel();
            return channel.map(FileChannel.MapMode.READ_ONLY, descriptor.getStartOffset(), descriptor.getDeclaredLength());
        }
    }

    /** Loads the model if needed; false when it can't be loaded. */
    public abstract boolean loadModel();

    public abstract void unloadModel();

    public abstract SmartReplyResult suggestReplies(List<ReplyContextElement> conversation, SuggestOptions options);
}
