package com.qualezo.lib;

/**
 * A small protocol message. Messages are built through a {@link Builder}, which copies its message
 * before it changes one that was already built, so built messages never change.
 */
public interface LiteMessage {

    /**
     * The operations a generated message answers in its dispatch method.
     */
    enum Operation {
        GET_MEMOIZED_IS_INITIALIZED,
        SET_MEMOIZED_IS_INITIALIZED,
        BUILD_MESSAGE_INFO,
        NEW_MUTABLE_INSTANCE,
        NEW_BUILDER,
        GET_DEFAULT_INSTANCE,
        GET_PARSER
    }

    /**
     * Builds one message. Setters call {@link #copyOnWrite()} before they change {@link #instance}.
     */
    abstract class Builder {
        public LiteMessage instance;
        public boolean isBuilt;

        protected Builder(LiteMessage defaultInstance) {
            this.instance = copy(defaultInstance);
        }

        /** A new message holding the same values as the source. */
        public abstract LiteMessage copy(LiteMessage source);

        /** Makes {@link #instance} safe to change when it has already been handed out by build. */
        public final void copyOnWrite() {
            if (isBuilt) {
                instance = copy(instance);
                isBuilt = false;
            }
        }

        public LiteMessage build() {
            isBuilt = true;
            return instance;
        }
    }
}
