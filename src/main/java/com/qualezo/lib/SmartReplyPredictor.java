/*
 * Wraps a native reply predictor that loads the hobbes.tflite model and filters with three regex
 * blacklists: input, context and output. The blacklists start from built-in defaults in a
 * "firebaseml" config namespace, and a config fetch starts at construction. loadModel initializes
 * the native handle and then pushes the blacklists to it; suggestReplies needs a loaded model and
 * unloadModel releases it. Every method that reads or changes the handle is synchronized on the
 * instance, so loading, unloading and prediction never overlap.
 */
package com.qualezo.lib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.predictondevice.ReplyContextElement;
import com.google.android.gms.predictondevice.SmartReplyResult;
import com.google.android.gms.predictondevice.jni.PredictorJni;

import java.io.IOException;
import java.util.List;

/**
 * This class is a wrapper for the on-device Smart Reply predictor.
 */
public final class SmartReplyPredictor extends OnDeviceModel {
    /**
     * Default values for the three blacklist keys; each list of patterns is joined with commas
     * into one string.
     */
    public static final FrozenMap<String, Object> blacklistConfig;

    static {
        FrozenMapBuilder metadataBuilder = new FrozenMapBuilder<>();
        metadataBuilder.put("nl_smartreply_input_regex_blacklist", TextUtils.join(",",
                new String[]{"(?i).*amber alert.*", "(?i).*http.*|.*www.*"}));
        metadataBuilder.put("nl_smartreply_context_regex_blacklist", "");
        metadataBuilder.put("nl_smartreply_output_regex_blacklist", TextUtils.join(",",
                new String[]{"(?i)lmao", "(?i)you welcome!", "(?i)Love you to :\\)", "\ud83d\ude18", "\ud83d\ude19",
                "\ud83d\ude1a", "\ud83d\udc8d", "(?i)i'm good and you", "(?i).*(\\b)man\\pP*($|\\s.*)",
                "(?i).*(\\b)woman\\pP*($|\\s.*)", "(?i).*(\\b)men\\pP*($|\\s.*)", "(?i).*(\\b)women\\pP*($|\\s.*)",
                "(?i).*(\\b)boy\\pP*($|\\s.*)", "(?i).*(\\b)girl\\pP*($|\\s.*)", "(?i).*(\\b)babe\\pP*($|\\s.*)",
                "(?i).*(\\b)baby\\pP*($|\\s.*)", "(?i).*(\\b)sir\\pP*($|\\s.*)"}));
        // Frozen into a map built from the builder's entry count and entries.
        blacklistConfig = FrozenMaps.create(metadataBuilder.size, metadataBuilder.entries);
    }

    /**
     * Config namespace from which the blacklists are read in applyBlacklists.
     */
    public final ConfigStore remoteConfig;
    public final PredictorJni predictor;
    public final EventLogger eventLogger;

    public SmartReplyPredictor(Context context, ConfigProvider firebaseLoader, EventLogger eventLogger) {
        super(context);
        // The native predictor is created here, but it holds no model until loadModel.
        predictor = new PredictorJni(context);
        remoteConfig = firebaseLoader.forNamespace("firebaseml");
        remoteConfig.setDefaults(SmartReplyPredictor.blacklistConfig);
        // When the fetch succeeds, the config is activated and ConfigFetchListener then gets this
        // predictor. A failure is only logged, and the predictor carries on.
        AsyncResult fetchTask = remoteConfig.fetcher.fetch(86400L).onSuccessTask(ConfigActivator.INSTANCE);
        fetchTask.addOnSuccessListener(new ConfigFetchListener(this));
        fetchTask.addOnFailureListener((ContinuationFailureListener) e -> {
            Log.e("PredictorModelHobbes", "Couldn't fetch config", e);
        });
        this.eventLogger = eventLogger;
    }

    /**
     * Sends the three lists to the native predictor under the current handle and logs what it
     * returns as a blacklist update event.
     */
    public final synchronized void setBlacklists(String inputBlacklist, String contextBlacklist, String outputBlacklist) {
        eventLogger.log(new BlacklistUpdateEvent(predictor.setBlacklists(handle, inputBlacklist, contextBlacklist, outputBlacklist)), LogEventType.ON_DEVICE_SMART_REPLY_BLACKLIST_UPDATE);
    }

    @Override
    public final synchronized void unloadModel() {
        logger.trace("unload");
        logger.trace("unload");
        // The native side is destroyed only when loaded, but the handle is set to 0 and the buffer
        // is dropped in every case.
        if (isLoaded()) {
            predictor.destroy(this.handle);
        }
        this.handle = 0L;
        this.modelBuffer = null;
    }

    @Override
    public final synchronized boolean loadModel() {
        logger.trace("load");
        if (isLoaded()) {
            return true;
        }
        // The handle is cleared first, so a failed load leaves it at 0.
        this.handle = 0L;
        try {
            this.modelBuffer = loadModelFile("hobbes.tflite");
            this.handle = predictor.init(this.modelBuffer);
            // Blacklists are pushed only after init, because setBlacklists needs the new handle.
            applyBlacklists();
        } catch (IOException e) {
            TaggedLogger log = logger;
            Log.e(log.tag, log.format("Fail to load model", new Object[0]), e);
        }
        return this.handle != 0L;
    }

    /**
     * Does nothing when no model is loaded; otherwise it reads all three keys from the config and
     * sends them together.
     */
    public final synchronized void applyBlacklists() {
        if (isLoaded()) {
            setBlacklists(remoteConfig.getString("nl_smartreply_input_regex_blacklist"),
                    remoteConfig.getString("nl_smartreply_context_regex_blacklist"),
                    remoteConfig.getString("nl_smartreply_output_regex_blacklist"));
        }
    }

    @Override
    public final SmartReplyResult suggestReplies(List<ReplyContextElement> list, SuggestOptions options) {
        logger.trace("suggest");
        return suggestRepliesInternal(list, options.maxResults);
    }

    /**
     * Never returns null: an unloaded model or a null prediction both give an empty
     * SmartReplyResult.
     */
    public final synchronized SmartReplyResult suggestRepliesInternal(List<ReplyContextElement> list,
                                                                      int numResults) {
        if (!isLoaded()) {
            TaggedLogger log = logger;
            Log.e(log.tag, log.format("Suggest is called with not initialized JNI", new Object[0]));
            return new SmartReplyResult();
        }
        SmartReplyResult result = predictor.predict(handle, list, numResults);
        if (result == null) {
            return new SmartReplyResult();
        }
        return result;
    }

    /**
     * Builds, without logging it, an MlEvent whose smart reply part holds the given status code.
     */
    public static final MlEvent.Builder createStatusEvent(int status) {
        MlEvent.Builder createStatusEventBuilder = MlEvent.newBuilder();
        SmartReplyEvent.Builder statusBuilder = SmartReplyEvent.newBuilder();
        statusBuilder.copyOnWrite();
        SmartReplyEvent.setStatusCode(statusBuilder.instance, status);
        createStatusEventBuilder.copyOnWrite();
        MlEvent.setSmartReplyBuilder(createStatusEventBuilder.instance, statusBuilder);
        return createStatusEventBuilder;
    }
}
