// Stand-in for the MoPub SDK's VastTracker (the served MoPub SDK is not used).
package com.mopub.mobileads;

import java.io.Serializable;

/** One VAST tracking URL; a tracker that is not repeatable fires once. */
public class VastTracker implements Serializable {
    private final String content;
    private final boolean repeatable;
    private boolean tracked;

    public VastTracker(String content, boolean repeatable) {
        this.content = content;
        this.repeatable = repeatable;
    }

    public String getContent() {
        return content;
    }

    public boolean isRepeatable() {
        return repeatable;
    }

    public boolean isTracked() {
        return tracked;
    }

    public void setTracked() {
        tracked = true;
    }
}
