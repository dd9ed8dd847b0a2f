// Stand-in for the MoPub SDK's ImpressionTracker (the served MoPub SDK is not used). Views seen on
// screen wait in c; a() records the impression of each once.
package com.mopub.nativeads;

import android.view.View;
import com.qualezo.lib.TimestampedValue;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ImpressionTracker {
    /** Tracked views and their ads. */
    public final Map<View, ImpressionInterface> b = new HashMap<>();
    /** Visible views waiting for their impression, with the time they became visible. */
    public final Map<View, TimestampedValue<ImpressionInterface>> c = new HashMap<>();

    public void addView(View view, ImpressionInterface ad) {
        b.put(view, ad);
    }

    public void removeView(View view) {
        b.remove(view);
        c.remove(view);
    }

    /** Records the impression of every pending view whose ad has none yet. */
    public void a() {
        for (Iterator<Map.Entry<View, TimestampedValue<ImpressionInterface>>> it = c.entrySet().iterator(); it.hasNext();) {
            Map.Entry<View, TimestampedValue<ImpressionInterface>> entry = it.next();
            ImpressionInterface ad = entry.getValue().value;
            if (!ad.isImpressionRecorded()) {
                ad.recordImpression(entry.getKey());
                ad.setImpressionRecorded();
            }
            it.remove();
        }
    }
}
