// Stand-in for the InMobi SDK's CARB store (com.inmobi.carb is in no served InMobi version): the
// preferences that keep the time of the last package-list update ("carb_last_update_ts",
// milliseconds).
package com.inmobi.carb;

import android.content.Context;
import android.content.SharedPreferences;
import com.inmobi.commons.sdk.SdkContext;

public class CarbStore {
    public static final String PREFS_NAME = "carb_store";

    public final SharedPreferences preferences;

    /** Needs the SDK started: {@link SdkContext#appContext} set. */
    public CarbStore() {
        preferences = SdkContext.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
