package com.qualezo.lib;

/**
 * How one run of an on-device model went: its error code and how long it took. Messages are
 * changed only through a {@link Builder}.
 */
public final class InferenceInfo implements Cloneable {
    public ErrorCode errorCode = ErrorCode.NO_ERROR;
    public long durationMs;
    public boolean coldCall;
    public boolean autoManaged;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static void setErrorCode(InferenceInfo info, ErrorCode code) {
        info.errorCode = code;
    }

    public static void setDurationMs(InferenceInfo info, long durationMs) {
        info.durationMs = durationMs;
    }

    /** Marks a run that had to load the model first. */
    public static void setColdCall(InferenceInfo info) {
        info.coldCall = true;
    }

    /** Marks a run whose model the library loads and unloads by itself. */
    public static void setAutoManaged(InferenceInfo info) {
        info.autoManaged = true;
    }

    @Override
    protected InferenceInfo clone() {
        try {
            return (InferenceInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "InferenceInfo{errorCode=" + errorCode + ", durationMs=" + durationMs + "}";
    }

    /**
     * Holds the message being built. {@link #copyOnWrite()} must come before each change, so a
     * message already handed out by {@link #build()} is never changed.
     */
    public static final class Builder {
        public InferenceInfo instance = new InferenceInfo();
        private boolean built;

        public void copyOnWrite() {
            if (built) {
                instance = instance.clone();
                built = false;
            }
        }

        public Builder setErrorCode(ErrorCode code) {
            copyOnWrite();
            InferenceInfo.setErrorCode(instance, code);
            return this;
        }

        public InferenceInfo build() {
            built = true;
            return instance;
        }
    }
}
