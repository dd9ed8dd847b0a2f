package com.qualezo.lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.cung.gintext.hollow.R;

/**
 * The row that chooses how MMS travel: through the platform's MMS API or through the app's own
 * connection to the carrier (see {@link MmsApiPreference}); a tap opens {@link MmsApiFragment}.
 * It also reads the phone's data connection, which the MMS screen uses to decide which rows apply.
 */
public class MmsNetworkPref extends BasePreference<MmsApiPreference> implements ResultListener2 {
    /** The two ways, with their labels. */
    public static final LabeledOptionMap<String> apiOptions = new LabeledOptionMap<String>() {
        {
            put(MmsApiPreference.SYSTEM, R.string.settings_mms_api_system);
            put(MmsApiPreference.OWN, R.string.settings_mms_api_own);
        }
    };

    public MmsNetworkPref(PreferenceScreen screen) {
        super(screen, AppPreferences.getInstance().mmsApiPref);
        setTitle(R.string.settings_mms_api_title);
        setResultListener(this);
    }

    @Override
    public void bindView(View view) {
        ((TextView) findOrInflate(view, R.id.title_row_holder, R.layout.settings_preference_value_text))
                .setText(apiOptions.getLabel(context, pref));
    }

    @Override
    public void onResult(BasePreference preference) {
        new MmsApiFragment().show(context);
    }

    /** The phone's data connection as it is now. */
    public final NetworkState getNetworkInfo() {
        return new NetworkState(context);
    }

    /** A snapshot of the data connection: connected, mobile data on, roaming. */
    public static final class NetworkState {
        private final boolean connected;
        private final boolean dataEnabled;
        private final boolean roaming;

        public NetworkState(Context context) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo active = connectivity == null ? null : connectivity.getActiveNetworkInfo();
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            this.connected = active != null && active.isConnected();
            this.dataEnabled = MobileDataController.getInstance() != null
                    ? MobileDataController.getInstance().isMobileDataEnabled()
                    : active != null && active.getType() == ConnectivityManager.TYPE_MOBILE;
            this.roaming = (telephony != null && telephony.isNetworkRoaming()) || (active != null && active.isRoaming());
        }

        public boolean isConnected() {
            return connected;
        }

        public boolean isDataEnabled() {
            return dataEnabled;
        }

        public boolean isRoaming() {
            return roaming;
        }
    }
}
