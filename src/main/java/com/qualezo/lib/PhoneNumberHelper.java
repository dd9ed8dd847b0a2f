/*
 * Parses and formats phone numbers through one shared PhoneNumberUtilWrapper and reads SIM,
 * operator and country details from the telephony service. initialize must run first to set the
 * singleton and the wrapper's asset opener. Multi-SIM decisions go through isTelephonyReady. When
 * it holds, numbers come from SimManager per subscription; otherwise they come from the saved
 * own-number preference and the line-1 number. Operator lookups split the MCC+MNC string, and
 * getMaxMessageSize uses carrier config or a table keyed by that string.
 */
package com.qualezo.lib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qualezo.lib.PhoneNumberUtilWrapper.PhoneNumberFormat;
import com.qualezo.lib.ui.main.App;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PhoneNumberHelper extends BaseComponent {
    public static PhoneNumberUtilWrapper phoneUtil = PhoneNumberUtilWrapper.create();
    public static PhoneNumberHelper instance;

    public PhoneNumberHelper(Context context) {
        super(context);
    }

    /**
     * Must run before getInstance, which otherwise returns null; it also gives the wrapper an
     * AssetOpener built on this context.
     */
    public static void initialize(Context context) {
        instance = new PhoneNumberHelper(context);
        PhoneNumberUtilWrapper.assetOpener = new AssetOpener(context);
    }

    public static synchronized PhoneNumberHelper getInstance() {
        return instance;
    }

    /**
     * Cached answers for hasMultipleSims and hasMultipleSubscriptions, null until first computed
     * and never cleared afterwards.
     */
    public Boolean multiSim;
    public Boolean multiSubscription;

    /**
     * True only when SimManager reports more than one possible SIM and READ_PHONE_STATE is
     * granted; the SIM count is cached, but the permission is checked on every call.
     */
    public synchronized boolean isTelephonyReady() {
        return hasMultipleSubscriptions() && hasPhoneStatePermission();
    }

    public void formatInPlace(String input, FormatTarget target) {
        try {
            // Parses with target.region into target.number and writes the E.164 form into
            // target.output; on a parse failure the output is cleared and holds the raw input
            // instead.
            phoneUtil.parseInto(input, target.region, false, true, target.number);
            phoneUtil.formatInto(target.number, PhoneNumberFormat.E164, target.output);
        } catch (NumberParseException e) {
            target.output.setLength(0);
            target.output.append(input);
        }
    }

    /**
     * Returns null when the input does not parse for regionCode.
     */
    public synchronized String formatInternational(String input, String regionCode) {
        try {
            PhoneNumber pn = phoneUtil.parse(input, regionCode);
            return phoneUtil.format(pn, PhoneNumberFormat.INTERNATIONAL);
        } catch (NumberParseException e) {
        }
        return null;
    }

    public synchronized String formatNumber(String input, String regionCode) {
        try {
            PhoneNumber pn = phoneUtil.parse(input, regionCode);
            // In these two regions short numbers are returned stripped to digits and '+': "12
            // 34-56" becomes "123456", six characters, and is returned as is. The parse above
            // still runs first, so an unparseable input yields null.
            if ("DE".equals(regionCode) || "FI".equals(regionCode)) {
                String simple = input.replaceAll("[^0-9+]", "");
                if (simple.length() <= 6) {
                    return simple;
                }
            }
            // National style when the parsed calling code matches the region's, else
            // international; region "US" with a "+44" number gives international.
            boolean withinRegion = pn.countryCode ==
                    phoneUtil.getCountryCodeForRegion(regionCode);
            return phoneUtil.format(pn, withinRegion ?
                    PhoneNumberFormat.NATIONAL :
                    PhoneNumberFormat.INTERNATIONAL);
        } catch (NumberParseException e) {
        }
        return null;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getPhoneNumber(int subId) {
        // With a multi-SIM setup ready and a real subscription id, the SimManager display name is
        // used; otherwise the line-1 number is read, and a missing permission turns into null.
        if (isTelephonyReady() && subId != -1) {
            return SimManager.getInstance().getDisplayName(subId);
        }
        try {
            return getTelephonyManager().getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    public String getNumberForSlot(int subId) {
        String number = null;

        // Lookup order is the SIM label (or the saved own-number preference when not ready), then
        // getPhoneNumber; the result is trimmed and is null when every source is empty.
        if (isTelephonyReady()) {
            number = SimManager.getInstance().getSimLabel(subId);
        } else {
            number = AppPreferences.getInstance().yourPhoneNumberPref.get();
        }
        if (TextUtils.isEmpty(number)) {
            number = getPhoneNumber(subId);
        }

        if (TextUtils.isEmpty(number)) {
            return null;
        }
        return number.trim();
    }

    public String getOperatorCode() {
        String mcc = getMcc();
        String mnc = getMnc();
        // With no known operator both parts are null, giving "null/null".
        return mcc + "/" + mnc;
    }

    public String getCountryIso() {
        // Falls back from the network ISO, upper-cased so "de" becomes "DE", to the app locale's
        // country and finally "US", so the result is never null or empty.
        String iso = getTelephonyManager().getNetworkCountryIso();
        if (TextUtils.isEmpty(iso)) {
            iso = null;
        } else {
            iso = iso.toUpperCase(Locale.US);
        }

        if (TextUtils.isEmpty(iso)) {
            iso = App.locale.getCountry();
        }

        if (TextUtils.isEmpty(iso)) {
            iso = "US";
        }

        return iso;
    }

    // Carrier config on API 21+, otherwise known limits keyed by MCC+MNC; -1 when unknown
    public int getMaxMessageSize() {
        int maxMessageSize = -1;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A carrier value of 0 is treated as unset and leaves -1.
            Bundle configs = SmsManager.getDefault().getCarrierConfigValues();
            if (configs != null) {
                int configured = configs.getInt(SmsManager.MMS_CONFIG_MAX_MESSAGE_SIZE);
                if (configured != 0) {
                    maxMessageSize = configured;
                }
            }
        } else {
            try {
                // The MCC+MNC string is parsed as a decimal integer, so the case keys are those
                // digits as a number. A missing or non-numeric operator throws, is caught and
                // leaves -1, as does any key not listed.
                int mnc = Integer.valueOf(getNetworkOperator());
                switch (mnc) {
                    case 2044:
                    case 2143:
                    case 2185:
                    case 2221:
                    case 2228:
                    case 2742:
                    case 2743:
                    case 302220:
                    case 302221:
                    case 302270:
                    case 302290:
                    case 302370:
                    case 302490:
                    case 302660:
                    case 302720:
                    case 31010:
                    case 31026:
                    case 31040:
                    case 31070:
                    case 310120:
                    case 310130:
                    case 310150:
                    case 310170:
                    case 310260:
                    case 310380:
                    case 310410:
                    case 310420:
                    case 310450:
                    case 310490:
                    case 310560:
                    case 310680:
                    case 310770:
                    case 310980:
                    case 31170:
                    case 311100:
                    case 311180:
                    case 311220:
                    case 311221:
                    case 311222:
                    case 311223:
                    case 311224:
                    case 311225:
                    case 311226:
                    case 311227:
                    case 311228:
                    case 311229:
                    case 311230:
                    case 311370:
                    case 311410:
                    case 311430:
                    case 311490:
                    case 311580:
                    case 311581:
                    case 311582:
                    case 311583:
                    case 311584:
                    case 311585:
                    case 311586:
                    case 311587:
                    case 311588:
                    case 311589:
                    case 311590:
                    case 311870:
                    case 312160:
                    case 312530:
                    case 33420:
                    case 4500:
                    case 4502:
                    case 4505:
                    case 4506:
                    case 4508:
                        // Every key in this group shares one limit: 1024 * 1024 = 1048576; the
                        // next group gets 600 * 1024 = 614400.
                        maxMessageSize = 1024 * 1024;
                        break;
                    case 2081:
                    case 20810:
                    case 20815:
                    case 20820:
                    case 20826:
                    case 2401:
                    case 2404:
                    case 2408:
                    case 24024:
                    case 2422:
                    case 2627:
                    case 302320:
                    case 302610:
                    case 302780:
                    case 31090:
                    case 44010:
                    case 5305:
                    case 64710:
                        maxMessageSize = 600 * 1024;
                        break;
                    case 2147:
                    case 2861:
                    case 2863:
                        maxMessageSize = 500 * 1024;
                        break;
                    case 2382:
                    case 2421:
                    case 5051:
                        maxMessageSize = 2048 * 1024;
                        break;
                    case 2941:
                    case 4185:
                    case 6040:
                    case 6042:
                        maxMessageSize = 100 * 1024;
                        break;
                    case 2942:
                        maxMessageSize = 128 * 1024;
                        break;
                    case 2943:
                        maxMessageSize = 250 * 1024;
                        break;
                    case 302500:
                    case 302510:
                    case 302520:
                        maxMessageSize = 3000 * 1024;
                        break;
                    case 3104:
                    case 3105:
                    case 310920:
                    case 31112:
                    case 311480:
                        maxMessageSize = 1258291;
                        break;
                    case 310360:
                    case 310580:
                    case 310750:
                    case 311340:
                    case 311440:
                        maxMessageSize = 1200 * 1024;
                        break;
                    case 310600:
                        maxMessageSize = 8 * 1024 * 1024;
                        break;
                    case 41820:
                    case 41830:
                        maxMessageSize = 150 * 1024;
                        break;
                    case 4204:
                        maxMessageSize = 400 * 1024;
                        break;
                    case 44020:
                        maxMessageSize = 300 * 1024;
                        break;
                }
            } catch (NumberFormatException | NullPointerException ignore) {
            }
        }
        return maxMessageSize;
    }

    public List<String> getAllNumbers() {
        List<String> numbers = new ArrayList<>();
        if (isTelephonyReady()) {
            // Only slots 0 and 1 are checked; a negative subscription id skips the slot, and
            // entries can be null when getNumberForSlot finds nothing.
            for (int i = 0; i < 2; i++) {
                int subId = SimManager.getInstance().getSubIdForSlot(i);
                if (subId >= 0) {
                    numbers.add(getNumberForSlot(subId));
                }
            }
        } else {
            // Without multi-SIM support the list has exactly one entry, looked up with
            // subscription id -1.
            numbers.add(getNumberForSlot(-1));
        }
        return numbers;
    }

    /**
     * The MCC is the first three characters. getNetworkOperator guarantees a length of at least
     * 3, so the substring stays in range.
     */
    public String getMcc() {
        String networkOperator = getNetworkOperator();
        if (networkOperator == null) {
            return null;
        }
        return networkOperator.substring(0, 3);
    }

    public final String getNetworkOperator() {
        // The emulator flag returns a fixed operator, so getMcc gives "310" and getMnc "012".
        if (App.DEBUG_IS_GENYMOTION_EMULATOR) {
            return "310012";
        }

        String networkOperator = getTelephonyManager().getNetworkOperator();
        if (TextUtils.isEmpty(networkOperator)) {
            return null;
        }
        // Strings shorter than three characters are rejected so the substring in getMcc cannot go
        // out of range.
        if (networkOperator.length() < 3) {
            Logger3.d("Txtr:app", "MCC + MNC couldn't be determined %s", networkOperator);
            return null;
        }
        return networkOperator;
    }

    public String getMnc() {
        String networkOperator = getNetworkOperator();
        if (networkOperator == null) {
            return null;
        }
        // Everything after the MCC: "310260" gives "260", and a three-character operator gives an
        // empty MNC.
        return networkOperator.substring(3);
    }

    public final TelephonyManager getTelephonyManager() {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
    }

    public synchronized boolean hasMultipleSims() {
        if (!isTelephonyReady()) {
            return false;
        }
        // Computed once, on the first call made while telephony is ready, then reused even if the
        // active SIMs change.
        if (multiSim == null) {
            multiSim = SimManager.getInstance().getActiveSimCount() > 1;
        }
        return multiSim;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean hasPhoneStatePermission() {
        return App.app.havePermission(Manifest.permission.READ_PHONE_STATE);
    }

    public synchronized boolean hasMultipleSubscriptions() {
        // Cached after the first call; unlike hasMultipleSims it does not depend on the
        // permission.
        if (multiSubscription == null) {
            multiSubscription = SimManager.getInstance().getMaxSimCount() > 1;
        }
        return multiSubscription;
    }

    public String normalizeNumber(String number) {
        // Null and strings containing '@' pass through unchanged; anything else loses its
        // separators via PhoneNumberUtils.
        if (number == null || number.contains("@")) {
            return number;
        }
        return PhoneNumberUtils.stripSeparators(number);
    }

    public String formatE164(String number, String regionCode) {
        try {
            // Separators are stripped before parsing, and any parse failure returns null.
            PhoneNumber pn = phoneUtil.parse(normalizeNumber(number), regionCode);
            return phoneUtil.format(pn, PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
        }
        return null;
    }

    public int getPhoneType(Context context) {
        // Reads the service from the context passed in, not the one held by this component.
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telMgr.getPhoneType();
    }

    /** Line types of a number, as the numbering plans classify them. */
    public enum NumberType {
        FIXED_LINE,
        MOBILE,
        FIXED_LINE_OR_MOBILE,
        TOLL_FREE,
        PREMIUM_RATE,
        SHARED_COST,
        VOIP,
        PERSONAL_NUMBER,
        PAGER,
        UAN,
        VOICEMAIL,
        UNKNOWN
    }

    /** The styles a number can be written in. */
    public enum FormatStyle {
        E164,
        INTERNATIONAL,
        NATIONAL,
        RFC3966
    }

    /**
     * The key two spellings of one number share: its E.164 form, or null when the input does not
     * parse as a number of regionCode (or with its own calling code).
     */
    public String formatAsKey(String input, String regionCode) {
        FormatTarget target = new FormatTarget(regionCode);
        try {
            phoneUtil.parseInto(input, regionCode, false, true, target.number);
        } catch (NumberParseException e) {
            return null;
        }
        // Unlike formatInPlace, a parse failure returns null instead of falling back to the raw
        // input.
        phoneUtil.formatInto(target.number, PhoneNumberFormat.E164, target.output);
        return target.output.toString();
    }
}
