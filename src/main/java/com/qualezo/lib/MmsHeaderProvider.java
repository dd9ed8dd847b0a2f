/*
 * Builds the HTTP header map for MMS requests, choosing carrier-specific headers by matching the
 * MMSC URL from the ApnList. The own phone number comes from PhoneNumberHelper and is reshaped by
 * getFormattedNumber or getNationalNumber as each branch expects. getHeaders builds the map once
 * and caches it in headers; a RuntimeException during the build clears the cache and propagates,
 * so the next call starts over. getUserAgent reads from that cached map.
 */
package com.qualezo.lib;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class MmsHeaderProvider {
    public ApnList carrierInfo;
    public HashMap<String, String> headers;
    /**
     * Ensures the own-number debug line is logged at most once per instance.
     */
    public boolean ownNumberLogged = false;

    public MmsHeaderProvider(ApnList carrierInfo) {
        this.carrierInfo = carrierInfo;
    }

    public final String getOwnNumber() {
        String f = PhoneNumberHelper.getInstance().getNumberForSlot(-1);
        if (TextUtils.isEmpty(f)) {
            // A missing or empty number aborts header building in every branch that asks for it.
            throw new MissingOwnNumberException();
        }
        if (!this.ownNumberLogged) {
            Logger2.debug("Txtr:mms", "%s: own number: %s, sim phone: %s", MmsHeaderProvider.class, f, PhoneNumberHelper.getInstance().getPhoneNumber(-1));
            this.ownNumberLogged = true;
        }
        return f;
    }

    public final String getFormattedNumber() {
        // Keeps only digits and plus signs, then prefixes 1 when there is no leading plus, so
        // (555) 123-4567 becomes 15551234567 while +1 555 123 4567 stays +15551234567.
        String f = StringUtils.retainChars(getOwnNumber(), "+0123456789");
        if (!f.startsWith("+")) {
            f = StringBuilders.concat("1", f);
        }
        return TextUtils.isEmpty(f) ? null : f;
    }

    public final String getNationalNumber() {
        String f = StringUtils.retainChars(getOwnNumber(), "+0123456789");
        // Drops only the plus of a +1 number, so +15551234567 gives 15551234567; 5551234567 gives
        // the same result by prefixing 1.
        if (f.startsWith("+1")) {
            return f.substring(1);
        }
        return StringBuilders.concat("1", f);
    }

    public Map<String, String> getHeaders() {
        // The same cached map is returned each time, so changes a caller makes to it persist.
        if (this.headers != null) {
            return this.headers;
        }
        this.headers = new HashMap<>();
        String t = MmsSettings.getInstance().getUaProfUrl();
        // The UA profile URL is stored under three header names, and the last carrier branch below
        // removes two of them again.
        this.headers.put("x-wap-profile", t);
        this.headers.put(MmsSettings.getInstance().getUaProfTagName(), t);
        this.headers.put("Profile", t);
        try {
        // Branches are tested in this order, at most one adds carrier headers, and each later
        // check calls getMmsc again.
        if (isVerizonMmsUrl(this.carrierInfo.getMmsc())) {
            this.headers.put("User-Agent", "sami545");
            this.headers.put("X-VzW-MDN", getNationalNumber());
            this.headers.put("x-up-calling-line-id", getNationalNumber());
        } else {
            String mmsc = this.carrierInfo.getMmsc();
            boolean contains = !TextUtils.isEmpty(mmsc) && mmsc.contains("metropcs");
            if (contains) {
                this.headers.put("X-VzW-MDN", getFormattedNumber());
                this.headers.put("66x-up-calling-line-id", getFormattedNumber());
            } else {
                String mmsc2 = this.carrierInfo.getMmsc();
                boolean contains2 = !TextUtils.isEmpty(mmsc2) && mmsc2.contains("mycricket");
                if (contains2) {
                    this.headers.put("x-cricket-mdn", getFormattedNumber());
                } else {
                    String mmsc3 = this.carrierInfo.getMmsc();
                    // This branch sends the unformatted own number and the formatted one side by
                    // side.
                    boolean contains3 = !TextUtils.isEmpty(mmsc3) && mmsc3.contains("mmsc.vmobl.com");
                    if (contains3) {
                        this.headers.put("X-MDN", getOwnNumber());
                        this.headers.put("X-DEVICE-MIN", getFormattedNumber());
                    } else {
                        String mmsc4 = this.carrierInfo.getMmsc();
                        boolean startsWith = !TextUtils.isEmpty(mmsc4) && mmsc4.startsWith("http://aliasredirect.net/proxy/");
                        if (startsWith) {
                            // Removes the tag-named and Profile entries, then puts a fixed profile
                            // URL under x-wap-profile in place of the configured one.
                            this.headers.remove(MmsSettings.getInstance().getUaProfTagName());
                            this.headers.remove("Profile");
                            this.headers.put("x-wap-profile", "http://iphonemms.apple.com/iphone/uaprof-2MB.rdf");
                        } else {
                            // Extra headers are configured as "name:value|name:value"
                            String o = MmsSettings.getInstance().getHttpParams();
                            if (o != null) {
                                String p = MmsSettings.getInstance().getLine1Placeholder();
                                for (String str : o.split("\\|")) {
                                    // A limit of 2 keeps colons inside the value, so X-Num:tel:#
                                    // yields the name X-Num and the value tel:#; a segment with no
                                    // colon is skipped.
                                    String[] split = str.split(":", 2);
                                    if (split.length == 2) {
                                        String name = split[0].trim();
                                        String value = split[1].trim();
                                        if (p != null) {
                                            // Each occurrence of the placeholder is replaced by
                                            // the own number, which throws if no number is
                                            // available.
                                            value = value.replace(p, getOwnNumber());
                                        }
                                        // Entries whose name or value is empty after trimming are
                                        // dropped.
                                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                                            this.headers.put(name, value);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        } catch (RuntimeException e) {
            // Discards the partly built map so the next call rebuilds it instead of returning
            // incomplete headers.
            this.headers = null;
            throw e;
        }
        return this.headers;
    }

    public String getUserAgent() {
        String str = getHeaders().get("User-Agent");
        // Only the isVerizonMmsUrl branch sets User-Agent, so for the other branches the agent
        // configured in MmsSettings is returned.
        return str == null ? MmsSettings.getInstance().getUserAgent() : str;
    }

    public boolean isAttMmsc() {
        String mmsc = this.carrierInfo.getMmsc();
        return !TextUtils.isEmpty(mmsc) && mmsc.startsWith("http://mmsc.mobile.att.net");
    }

    public boolean isVerizonMms() {
        return isVerizonMmsUrl(this.carrierInfo.getMmsc());
    }

    public final boolean isVerizonMmsUrl(String str) {
        // Matches when either of two MMSC substrings appears anywhere in the URL.
        return !TextUtils.isEmpty(str) && (str.contains("http://mms.vtext.com/servlets/mms") || str.contains("http://mms.vzwreseller.com/servlets/mms"));
    }
}
