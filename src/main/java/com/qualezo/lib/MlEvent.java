package com.qualezo.lib;

/**
 * One usage record of the on-device language features, as handed to the usage logger. It
 * carries the event of the feature that made it.
 */
public final class MlEvent implements Cloneable {
    public SmartReplyEvent smartReply;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static void setSmartReply(MlEvent event, SmartReplyEvent smartReply) {
        if (smartReply == null) {
            throw new NullPointerException("smartReply");
        }
        event.smartReply = smartReply;
    }

    public static void setSmartReplyBuilder(MlEvent event, SmartReplyEvent.Builder builder) {
        event.smartReply = builder.build();
    }

    @Override
    protected MlEvent clone() {
        try {
            return (MlEvent) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "MlEvent{smartReply=" + smartReply + "}";
    }

    /**
     * Holds the record being built. {@link #copyOnWrite()} must come before each change, so a
     * record already handed out by {@link #build()} is never changed.
     */
    public static final class Builder {
        public MlEvent instance = new MlEvent();
        private boolean built;

        public void copyOnWrite() {
            if (built) {
                instance = instance.clone();
                built = false;
            }
        }

        public MlEvent build() {
            built = true;
            return instance;
        }
    }
}
