/*
 * Creates a partial wake lock under the given tag and prints itself as the class name followed by
 * that tag.
 */
package com.qualezo.lib;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockHolder {
    public final String tag;
    public final PowerManager.WakeLock wakeLock;

    public WakeLockHolder(Context context, String tag) {
        super();
        this.tag = tag;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        this.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        // Without reference counting, a single release undoes any number of earlier acquires.
        this.wakeLock.setReferenceCounted(false);
    }

    @Override
    public String toString() {
        return StringHelper.finish(new StringBuilder()
            .append(ToStringHelper.simpleName(this))
            .append("["), tag, "]");
    }
}
