/*
 * Answers questions about SIM subscriptions: phone number, label, display name, slot and count.
 * Answers come from the live SubscriptionManager list, backed by a list of previously seen SIMs
 * kept in knownSimsPref. getInstance sets up the static SubscriptionManager first, which
 * loadActiveSims and getMaxSimCount rely on. Live SIMs become TextEntry2 values built from slot
 * index, subscription id, display name and number. findSimBySubId and persistAllSims hand these to
 * saveSim, which appends unseen ones to the cached saved list and stores it. Most methods return
 * -1, null or 1 below API 22, and App debug flags can drop the real SIMs or add a fake one.
 */
package com.qualezo.lib;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.qualezo.lib.ui.main.App;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
public class SimManager extends BaseComponent {

    /**
     * Assigned by init; getInstance dereferences it, so init must run first.
     */
    public static SimManager instance;

    public static void init(Context context) {
        SimManager.instance = new SimManager(context);
    }

    public static synchronized SimManager getInstance() {
        instance.ensureSubscriptionManager();
        return instance;
    }

    /**
     * Filled lazily by loadSavedSims and shared with saveSim, which writes this same list back to
     * preferences.
     */
    public ContactList2 simCache;

    /**
     * Static, so one manager is shared by all instances; it is created once by
     * ensureSubscriptionManager.
     */
    public static SubscriptionManager subscriptionManager;

    public static TextEntry2 fakeSim = new TextEntry2(1, 102, "Vodafone", null);
    /**
     * The fake SIM's count field, which is the field compared against subscription ids elsewhere.
     */
    public static final int fakeSubId = fakeSim.count;

    public SimManager(Context context) {
        super(context);
    }

    public String getPhoneNumber(int subId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return null;
        }
        if (subId == -1) {
            return null;
        }
        // Tries the live SIM's label field first. If there is no permission, no active match or a
        // null label, the saved SIMs are searched by subId.
        TextEntry2 sim = findSimBySubId(subId);
        if (sim != null && sim.label != null) {
            return sim.label.toString();
        }

        for (EntryItem savedSim : loadSavedSims()) {
            if (savedSim.subId == subId) {
                return savedSim.phoneNumber;
            }
        }
        return null;
    }

    public String getSimLabel(int subId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return null;
        }
        String label = null;
        // For -1, the first saved SIM's label is used. If none are saved, the loop still looks for
        // a saved entry whose subId is -1.
        if (subId == -1) {
            ContactList2 savedSims = loadSavedSims();
            if (!savedSims.isEmpty()) {
                return savedSims.get(0).label;
            }
        }
        for (EntryItem savedSim : loadSavedSims()) {
            if (savedSim.subId == subId) {
                label = savedSim.label;
                break;
            }
        }
        return label;
    }

    public String getDisplayName(int subId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return null;
        }
        if (subId < 0) {
            return null;
        }

        List<TextEntry2> sims = loadActiveSims();
        String result = null;
        // The loop has no break, so when two active SIMs share a subscription id, the last one
        // wins.
        for (TextEntry2 sim : sims) {
            if (sim.count == subId) {
                result = sim.tag;
            }
        }
        return result;
    }

    public int getSimSlot(int subId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return -1;
        }
        TextEntry2 sim = findSimBySubId(subId);
        if (sim != null) {
            return sim.id;
        }
        return -1;
    }

    public TextEntry2 findSimBySubId(int subId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return null;
        }
        if (subId == -1) {
            return null;
        }
        // Without phone-state permission the method returns null and saves nothing.
        if (!PhoneNumberHelper.getInstance().hasPhoneStatePermission()) {
            return null;
        }
        TextEntry2 result = null;
        for (TextEntry2 sim : loadActiveSims()) {
            if (sim.count == subId) {
                result = sim;
                break;
            }
        }
        // The lookup result is passed to saveSim even when no active SIM matched.
        saveSim(result);
        return result;
    }

    public int getSubIdForSlot(int slot) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return -1;
        }
        // In fake dual-SIM debug mode, slot 1 maps straight to the fake SIM without reading the
        // live list.
        if (App.DEBUG_FAKE_DUAL_SIM_CAPABLE && slot == 1) {
            return fakeSim.count;
        }
        List<TextEntry2> activeSims = loadActiveSims();
        for (TextEntry2 sim : activeSims) {
            if (sim.id == slot) {
                return sim.count;
            }
        }
        return -1;
    }

    public int getActiveSimCount() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return 1;
        }

        return loadActiveSims().size();
    }

    public final List<TextEntry2> loadActiveSims() {
        List<TextEntry2> list = new ArrayList<>();
        // The framework list can be null, which leaves this list empty; null entries are kept as
        // null. When both debug flags are set, the result holds only the fake SIM.
        List<SubscriptionInfo> infoList = subscriptionManager.getActiveSubscriptionInfoList();
        if (infoList != null) {
            for (SubscriptionInfo info : infoList) {
                list.add(info == null ? null : new TextEntry2(info.getSimSlotIndex(), info.getSubscriptionId(), info.getDisplayName(), info.getNumber()));
            }
        }
        if (App.DEBUG_FAKE_DUAL_SIM2_ONLY) {
            list.clear();
        }
        if (App.DEBUG_FAKE_DUAL_SIM_CAPABLE) {
            list.add(fakeSim);
        }
        return list;
    }

    public int getDefaultSubId() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return -1;
        }

        if (!PhoneNumberHelper.getInstance().isTelephonyReady()) {
            return -1;
        }
        if (App.DEBUG_FAKE_DUAL_SIM_CAPABLE) {
            return fakeSubId;
        }
        try {
            // Calls the static getDefaultSubId method on SubscriptionManager by reflection. Any
            // failure is logged and falls back to the default SMS subscription id.
            Method getSubId = SubscriptionManager.class.getDeclaredMethod("getDefaultSubId");
            getSubId.setAccessible(true);
            return (Integer) getSubId.invoke(null);
        } catch (Exception e) {
            Logger2.log("Txtr:app", "%s: failed to call getDefaultSubscription on TelephonyManager due to %s", this, e);
            return SmsManager.getDefaultSmsSubscriptionId();
        }
    }

    public final ContactList2 loadSavedSims() {
        // Decoded from knownSimsPref only once. A missing value or a ProtocolParseException yields
        // an empty list, and each stored entry becomes an EntryItem of its number, textA and
        // textB.
        if (simCache == null) {
            String value = AppPreferences.getInstance().knownSimsPref.get();
            MessageArray sims = null;
            try {
                if (value != null) {
                    byte[] bytes = Base64Utils.decodeBase64(value);
                    sims = new MessageArray();
                    ProtoMessage3.mergeFrom(sims, bytes);
                }
            } catch (ProtocolParseException e) {
                sims = null;
            }
            if (sims == null) {
                sims = new MessageArray();
            }

            ContactList2 list = new ContactList2();
            if (sims.entries != null) {
                for (SmsMessageProto y : sims.entries) {
                    list.add(new EntryItem(y.number, y.textA, y.textB));
                }
            }
            simCache = list;
        }

        return simCache;
    }

    public int getMaxSimCount() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return 1;
        }

        if (App.DEBUG_FAKE_DUAL_SIM_CAPABLE) {
            return 2;
        }

        return subscriptionManager.getActiveSubscriptionInfoCountMax();
    }

    public final void ensureSubscriptionManager() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }
        // Created only on first use; later calls keep the existing manager.
        if (subscriptionManager != null) return;
        subscriptionManager = SubscriptionManager.from(context);
    }

    public void persistAllSims() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }
        if (!PhoneNumberHelper.getInstance().hasPhoneStatePermission()) {
            return;
        }

        List<TextEntry2> sims = loadActiveSims();

        for (TextEntry2 sim : sims) {
            saveSim(sim);
        }
    }

    public void refreshSims() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }
        persistAllSims();
    }

    public final void saveSim(TextEntry2 sim) {
        // addIfAbsent returning false means the SIM is already known, so nothing is written.
        // loadSavedSims has already filled simCache before saveEntries stores the whole list.
        if (!loadSavedSims().addIfAbsent(sim)) return;

        AppPreferences.getInstance().knownSimsPref.saveEntries(simCache);
    }
}
