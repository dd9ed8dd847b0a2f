package com.qualezo.lib;

/**
 * The auto delete setting of a conversation (or the default one): how many text (SMS) and how
 * many multimedia (MMS) messages a conversation keeps before the oldest are deleted.
 */
public final class AutoDeleteLimits {
    public final int smsLimit;
    public final int mmsLimit;

    public AutoDeleteLimits(int smsLimit, int mmsLimit) {
        this.smsLimit = smsLimit;
        this.mmsLimit = mmsLimit;
    }
}
