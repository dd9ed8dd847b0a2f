/*
 * Suggests replies for a conversation in steps. First the language of the newest message is
 * identified; English goes to the engine, and any other language completes at once with no
 * suggestions. The constructor registers the engine, and close unregisters it, so calls belong
 * between the two. Each outcome, whether success, engine status, unsupported language or
 * language-ID failure, is logged as a usage event with its duration.
 */
package com.qualezo.lib;

import android.os.SystemClock;

import com.google.android.gms.predictondevice.ReplyContextElement;
import com.google.android.gms.predictondevice.SmartReplyResult;

import java.io.Closeable;
import java.util.List;

/**
 * Smart Reply API that generates ranked reply recommendations for a text message conversation.
 * Currently only supports English language.
 *
 * IMPORTANT: call {@link #close()} once you are done with this API to release all the allocated
 * resources
 */
public class SmartReplyClient implements Closeable {

    /**
     * Shared by the client and ResultHandler for status and warning messages.
     */
    public static final LogTag logger = new LogTag("FirebaseSmartReply", "");
    public final SmartReplyEngine engine;
    public final LanguageIdTracker languageIdTracker;
    public final UsageLogger usageLogger;

    /**
     * Runs after the engine task: it turns the engine's SmartReplyResult into SmartReplies, maps
     * the engine status to an event status, and logs the time since startTime.
     */
    static final class ResultHandler implements ResultContinuation {

        public final UsageLogger usageLogger;
        public final long startTime;

        public ResultHandler(UsageLogger clearcutLogger, long startTime) {
            usageLogger = clearcutLogger;
            this.startTime = startTime;
        }

        @Override
        public final AsyncResult then(Object obj) {
            SmartReplyEvent.Status status;
            SmartReplyResult smartReplyResult = (SmartReplyResult) obj;
            // A null engine result fails the task with code 13 and logs no detect event.
            if (smartReplyResult == null) {
                return Logger2.failedResult(new SmartReplyException("Failed to generate smart reply", 13));
            }
            SmartReplies replies = new SmartReplies(smartReplyResult);
            // Status 0 maps to NO_ERROR, 1 to sensitive topic, and 2 to quality thresholded; 3 and
            // any other value map to internal error. The replies are returned whatever the status
            // is.
            switch (smartReplyResult.a()) {
                case 0:
                    status = SmartReplyEvent.Status.NO_ERROR;
                    break;
                case 1:
                    status = SmartReplyEvent.Status.STATUS_SENSITIVE_TOPIC;
                    SmartReplyClient.logger.info("FirebaseSmartReply", "Not passing Expander filter");
                    break;
                case 2:
                    status = SmartReplyEvent.Status.STATUS_QUALITY_THRESHOLDED;
                    SmartReplyClient.logger.info("FirebaseSmartReply", "No good answers");
                    break;
                case 3:
                    status = SmartReplyEvent.Status.STATUS_INTERNAL_ERROR;
                    SmartReplyClient.logger.warn("FirebaseSmartReply", "Engine error");
                    break;
                default:
                    status = SmartReplyEvent.Status.STATUS_INTERNAL_ERROR;
                    SmartReplyClient.logger.warn("FirebaseSmartReply", "Engine unknown error");
                    break;
            }
            // elapsedRealtime is a monotonic clock, so the duration is unaffected by wall-clock
            // changes. For example, a start at 5000 and a finish at 5120 log 120.
            SmartReplyClient.logDetectEvent(usageLogger, SystemClock.elapsedRealtime() - startTime, status, replies.suggestions.size());
            return Logger2.completedResult(replies);
        }
    }

    /**
     * The API usage can be stopped by calling {@link #close}.
     *
     * @param context the context used for usage logging
     * @param engineHandle the underlying engine
     * @param options the language identifier for conversations
     */
    public SmartReplyClient(MlAppContext context, SmartReplyEngine engineHandle, LanguageIdTracker options) {
        this.engine = engineHandle;
        SmartReplyEngine registeredEngine = this.engine;
        if (registeredEngine != null) {
            // A non-null engine must be a SmartReplyEngineImpl, or the cast throws
            // ClassCastException.
            SmartReplyEngineImpl engineImpl = (SmartReplyEngineImpl) registeredEngine;
            engineImpl.modelRegistry.register(engineImpl);
        }
        this.languageIdTracker = options;
        usageLogger = UsageLogger.getInstance(context);
        // Logs a create event holding the default SmartReplyEvent.
        MlEvent.Builder eventBuilder = MlEvent.newBuilder();
        SmartReplyEvent defaultEvent = SmartReplyEvent.DEFAULT_INSTANCE;
        // copyOnWrite comes before each change to a builder's instance, here and in the logging
        // methods below.
        eventBuilder.copyOnWrite();
        MlEvent.setSmartReply(eventBuilder.instance, defaultEvent);
        usageLogger.log(eventBuilder, LogEventType.ON_DEVICE_SMART_REPLY_CREATE);
    }

    /**
     * Releases all resources allocated to perform the Smart Reply operation.
     *
     * <p>Calling methods on a closed instance will result in an undefined behavior.
     */
    @Override
    public void close() {
        // Undoes the registration made in the constructor.
        SmartReplyEngine registeredEngine = this.engine;
        if (registeredEngine != null) {
            SmartReplyEngineImpl engineImpl = (SmartReplyEngineImpl) registeredEngine;
            engineImpl.modelRegistry.unregister(engineImpl);
        }
    }

    /**
     * Suggests replies to a conversation, oldest message first: the language of its newest
     * message is identified first, and only English reaches the engine.
     *
     * @return a task giving the {@link SmartReplies}
     */
    public final AsyncResult<SmartReplies> suggestReplies(List<ReplyContextElement> conversation) {
        // The start time is taken before language identification, so the logged duration includes
        // it.
        long startTime = SystemClock.elapsedRealtime();
        Continuation<SmartReplies> replies = new Continuation<>();
        // Only the last element is checked for language, and the list must not be empty, since
        // get(-1) throws IndexOutOfBoundsException.
        String newest = conversation.get(conversation.size() - 1).getText();
        // The returned task mirrors the inner result: success sets its value, and failure sets its
        // exception.
        languageIdTracker.identifyLanguage(newest).addOnCompleteListener(ImmediateExecutor.INSTANCE, language -> {
            AsyncResult result = onLanguageIdCompleted(conversation, startTime, language);
            result.addOnSuccessListener(ImmediateExecutor.INSTANCE, value -> replies.setResult((SmartReplies) value));
            result.addOnFailureListener(ImmediateExecutor.INSTANCE, replies::setException);
        });
        return replies;
    }

    /**
     * Continues a smart reply request once the language of the conversation is known.
     *
     * @param conversation a list of text messages of a conversation
     * @param currentTime the time the request started
     * @param task the language identification result
     */
    public final AsyncResult onLanguageIdCompleted(List conversation, long currentTime, AsyncResult task) {
        // A failed language ID logs an error event and fails the request with code 13.
        if (!task.isSuccessful()) {
            logger.warn("FirebaseSmartReply", "Failed to identify the language for the conversation");
            logErrorEvent(usageLogger, ErrorCode.SMART_REPLY_LANG_ID_DETECTAION_FAILURE);
            return Logger2.failedResult(new SmartReplyException("Failed to generate smart reply", 13));
        }
        String languageCode = (String) task.getResult();
        // The builder's capacity is preset to the two parts' combined length.
        logger.info("FirebaseSmartReply", new StringBuilder("Identified language as: ".length() + String.valueOf(languageCode).length()).append("Identified language as: ").append(languageCode).toString());
        // Any code starting with "en" goes to the engine, so "en-GB" does and "fr" does not.
        if (languageCode.startsWith("en")) {
            SmartReplyEngine suggestEngine = this.engine;
            SuggestOptions options = new SuggestOptions(3, null);
            SmartReplyEngineImpl engineImpl = (SmartReplyEngineImpl) suggestEngine;
            // The suggest task runs on the engine's task runner and its result goes through
            // ResultHandler; the failure listener is attached to that final task.
            AsyncResult result = engineImpl.taskRunner.submit(engineImpl, new SuggestRepliesTask(engineImpl, conversation, options))
                    .continueWithTask(ImmediateExecutor.INSTANCE, new SmartReplyClient.ResultHandler(usageLogger, currentTime));
            result.addOnFailureListener(new SmartReplyFailureListener(this));
            return result;
        }
        // An unsupported language is not a failure: it logs zero replies and completes with
        // SmartReplies(101).
        logDetectEvent(usageLogger, SystemClock.elapsedRealtime() - currentTime, SmartReplyEvent.Status.STATUS_NOT_SUPPORTED_LANGUAGE, 0);
        return Logger2.completedResult(new SmartReplies(101));
    }

    /**
     * Logs a detect event holding only the error code. The event is built inside the lambda given
     * to logLazy and not before the call.
     */
    public static void logErrorEvent(UsageLogger clearcutLogger, ErrorCode errorCode) {
        clearcutLogger.logLazy(() -> {
            MlEvent.Builder eventBuilder = MlEvent.newBuilder();
            SmartReplyEvent.Builder detectBuilder = SmartReplyEvent.newBuilder();
            InferenceInfo.Builder errorEventBuilder = InferenceInfo.newBuilder();
            errorEventBuilder.copyOnWrite();
            InferenceInfo.setErrorCode(errorEventBuilder.instance, errorCode);
            detectBuilder.copyOnWrite();
            SmartReplyEvent.setInferenceBuilder(detectBuilder.instance, errorEventBuilder);
            eventBuilder.copyOnWrite();
            MlEvent.setSmartReplyBuilder(eventBuilder.instance, detectBuilder);
            return eventBuilder;
        }, LogEventType.ON_DEVICE_SMART_REPLY_DETECT);
    }

    /**
     * Logs a detect event with the duration, error code NO_ERROR, coldCall and autoManaged set,
     * the given status and the reply count. As in logErrorEvent, it is built inside the lambda.
     */
    public static void logDetectEvent(UsageLogger clearcutLogger, long elapsedRealtime, SmartReplyEvent.Status status, int numReplies) {
        clearcutLogger.logLazy(() -> {
            MlEvent.Builder eventBuilder = MlEvent.newBuilder();
            SmartReplyEvent.Builder detectBuilder = SmartReplyEvent.newBuilder();
            InferenceInfo.Builder errorEventBuilder = InferenceInfo.newBuilder();
            errorEventBuilder.copyOnWrite();
            InferenceInfo.setDurationMs(errorEventBuilder.instance, elapsedRealtime);
            errorEventBuilder.setErrorCode(ErrorCode.NO_ERROR);
            errorEventBuilder.copyOnWrite();
            InferenceInfo.setColdCall(errorEventBuilder.instance);
            errorEventBuilder.copyOnWrite();
            InferenceInfo.setAutoManaged(errorEventBuilder.instance);
            detectBuilder.copyOnWrite();
            SmartReplyEvent.setInferenceBuilder(detectBuilder.instance, errorEventBuilder);
            detectBuilder.copyOnWrite();
            SmartReplyEvent.setStatus(detectBuilder.instance, status);
            detectBuilder.copyOnWrite();
            SmartReplyEvent.setReplyCount(detectBuilder.instance, numReplies);
            SmartReplyEvent t = detectBuilder.build();
            eventBuilder.copyOnWrite();
            MlEvent.setSmartReply(eventBuilder.instance, t);
            return eventBuilder;
        }, LogEventType.ON_DEVICE_SMART_REPLY_DETECT);

    }
}
