package com.qualezo.lib;

/**
 * The usage record of one smart reply event: how the request ended, how many replies it gave,
 * and the predictor's status code. Messages are changed only through a {@link Builder}.
 */
public final class SmartReplyEvent implements Cloneable {
    /** How a smart reply request ended. */
    public enum Status {
        NO_ERROR,
        STATUS_SENSITIVE_TOPIC,
        STATUS_QUALITY_THRESHOLDED,
        STATUS_INTERNAL_ERROR,
        STATUS_NOT_SUPPORTED_LANGUAGE
    }

    /** The message with no field set. */
    public static final SmartReplyEvent DEFAULT_INSTANCE = new SmartReplyEvent();

    public Status status = Status.NO_ERROR;
    public int replyCount;
    public int statusCode;
    public InferenceInfo inference;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static void setStatus(SmartReplyEvent event, Status status) {
        event.status = status;
    }

    public static void setReplyCount(SmartReplyEvent event, int count) {
        event.replyCount = count;
    }

    public static void setStatusCode(SmartReplyEvent event, int code) {
        event.statusCode = code;
    }

    public static void setInferenceBuilder(SmartReplyEvent event, InferenceInfo.Builder builder) {
        event.inference = builder.build();
    }

    @Override
    protected SmartReplyEvent clone() {
        try {
            return (SmartReplyEvent) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "SmartReplyEvent{status=" + status + ", replyCount=" + replyCount + ", statusCode=" + statusCode + ", inference=" + inference + "}";
    }

    /**
     * Holds the message being built. {@link #copyOnWrite()} must come before each change, so a
     * message already handed out by {@link #build()} is never changed.
     */
    public static final class Builder {
        public SmartReplyEvent instance = DEFAULT_INSTANCE.clone();
        private boolean built;

        public void copyOnWrite() {
            if (built) {
                instance = instance.clone();
                built = false;
            }
        }

        public SmartReplyEvent build() {
            built = true;
            return instance;
        }
    }
}
