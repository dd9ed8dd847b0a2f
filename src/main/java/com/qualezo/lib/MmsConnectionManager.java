/*
 * Obtains and keeps the mobile MMS network for sending or receiving MMS. use asks for the
 * "enableMMS" feature by calling ConnectivityManager.startUsingNetworkFeature through reflection,
 * then retries or polls depending on the returned code and returns a ConnectionResult2. On success
 * it starts a HandlerThread whose LeaseRenewalHandler repeats the request every 30 seconds until
 * eight minutes pass or stopLeaseRenewal runs. releaseMmsFeature ends renewal and calls
 * stopUsingNetworkFeature. The Wi-Fi helpers let a sender skip the mobile connection or turn Wi-Fi
 * off around a send.
 */
package com.qualezo.lib;

import static com.qualezo.lib.MmsConnectionManager.ConnectionResult2.Status2.CANT_CONNECT;
import static com.qualezo.lib.MmsConnectionManager.ConnectionResult2.Status2.CANT_CONNECT_MOBILE_DATA_NO_ENABLED;
import static com.qualezo.lib.MmsConnectionManager.ConnectionResult2.Status2.CONNECTED_MOBILE_MMS;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.qualezo.lib.ui.main.App;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Class for managing the connection for sending or receiving MMS messages.
 */
public class MmsConnectionManager extends BaseComponent {

    /**
     * Comes from the constructor's context. LeaseRenewalHandler also reads it, through
     * getConnectivityManager.
     */
    public ConnectivityManager connectivityManager;

    /**
     * The handler and looper are set and cleared together, under this object's lock. A non-null
     * looper means a renewal thread is running.
     */
    public LeaseRenewalHandler renewalHandler;
    public Looper looper;

    public static long LEASE_TIMEOUT_MS = 1000 * 60 * 3; // 3 minutes
    public static long POLL_INTERVAL_MS = 500;
    /**
     * 3 minutes / 500 ms gives 360 polls. This is computed once when the class loads, so changing
     * LEASE_TIMEOUT_MS later does not change it. It must stay at least 10, or the progress-log
     * modulo in use() divides by zero.
     */
    public static int POLL_COUNT = (int) (LEASE_TIMEOUT_MS / POLL_INTERVAL_MS);

    public MmsConnectionManager(Context c) {
        super(c);
        connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Renewal stops first, so the handler cannot request the feature again after it is released.
     * Reflection failures are only logged, so the caller gets no sign that the release failed.
     */
    public void releaseMmsFeature() {
        stopLeaseRenewal();

        try {
            // stopUsingNetworkFeature and startUsingNetworkFeature are called via reflection
            Method setFeatureMethod = ConnectivityManager.class.getMethod("stopUsingNetworkFeature", int.class, String.class);

            setFeatureMethod.invoke(connectivityManager, ConnectivityManager.TYPE_MOBILE, "enableMMS");

        } catch (NoSuchMethodException e) {
            Logger2.log("Txtr:mms", "%s: error calling stopUsingNetworkFeature%s", this, e);

        } catch (IllegalAccessException e) {
            Logger2.log("Txtr:mms", "%s: error calling stopUsingNetworkFeature%s", this, e);

        } catch (InvocationTargetException e) {
            Logger2.log("Txtr:mms", "%s: error calling stopUsingNetworkFeature%s", this, e);
        }
    }

    // start the lease renewal thread if needed and schedule lease
    // renewals until stopLeaseRenewal is called
    public final synchronized void startLeaseRenewal() {
        Logger2.log("Txtr:mms", "%s: startLeaseRenewal()", this);
        // Only the first call, or the first after a stop, creates the thread. Later calls reuse it
        // and just restart its timers.
        if (looper == null) {
            Logger2.log("Txtr:mms", "%s: startLeaseRenewal(): creating thread", this);
            HandlerThread t = new HandlerThread("mlr");
            t.start();
            looper = t.getLooper();
            renewalHandler = new LeaseRenewalHandler(looper, this);
        }
        // Rescheduling pushes both the next renewal and the eight-minute stop further into the
        // future.
        renewalHandler.scheduleRenewal();
    }

    // shut down the thread set up in startLeaseRenewal
    public final synchronized void stopLeaseRenewal() {
        Logger2.log("Txtr:mms", "%s: stopLeaseRenewal()", this);
        if (looper != null) {
            // Quitting the looper ends the HandlerThread and drops any queued renew or stop
            // messages. Clearing the fields lets the next start create a fresh thread.
            looper.quit();
            looper = null;
            renewalHandler = null;
        }
    }

    /**
     * With "Prefer Wi-Fi" on and Wi-Fi connected, an MMS goes over Wi-Fi: no mobile MMS connection
     * is asked for, so none is waited for.
     */
    public boolean isWifiPreferred() {
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A null NetworkInfo for Wi-Fi gives false, the same as a disconnected one.
        return AppPreferences.getInstance().preferWifiPref.getValue() && wifi != null && wifi.isConnected();
    }

    /**
     * With "Turn off Wi-Fi to send MMS" on, turns Wi-Fi off for a send, for carriers that only take
     * MMS over mobile data.
     *
     * @return whether Wi-Fi was turned off, so that the sender turns it back on after the send
     */
    public boolean turnOffWifiForSend() {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is left alone when the preference is off or Wi-Fi is already disabled. A false
        // result means the sender must not turn Wi-Fi back on afterward.
        if (!AppPreferences.getInstance().deactivateWifiPref.getValue() || !wifi.isWifiEnabled()) {
            return false;
        }
        Logger2.log("Txtr:mms", "%s: turning Wi-Fi off to send MMS", this);
        // Returns the system's answer, so a refused request also reports false.
        return wifi.setWifiEnabled(false);
    }

    /** Turns Wi-Fi back on after a send for which {@link #turnOffWifiForSend} turned it off. */
    public void turnOnWifiAfterSend() {
        Logger2.log("Txtr:mms", "%s: turning Wi-Fi back on", this);
        ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
    }

    /**
     * Ask the radio to connect to the mobile APN.
     *
     * @return the result of the connection attempt.
     */
    public ConnectionResult2 use() {
        // The status starts null; every branch below sets it before leaving the loop.
        ConnectionResult2 result = new ConnectionResult2();

        int retryCount = 0;
        while (true) {
            int status;
            try {
                // stopUsingNetworkFeature and startUsingNetworkFeature are called via reflection
                Method setFeatureMethod = ConnectivityManager.class.getMethod("startUsingNetworkFeature", int.class, String.class);

                // The returned code picks the branch below. 0 means connected, 2 or 3 means retry,
                // 1 means poll for the network, and any other value means failure.
                status = (Integer) setFeatureMethod.invoke(connectivityManager, ConnectivityManager.TYPE_MOBILE, "enableMMS");

            } catch (NoSuchMethodException e) {
                Logger2.log("Txtr:mms", "%s: error calling startUsingNetworkFeature%s", this, e);
                // -100 falls through to the last else branch, so a reflection failure returns
                // CANT_CONNECT.
                status = -100;

            } catch (IllegalAccessException e) {
                Logger2.log("Txtr:mms", "%s: error calling startUsingNetworkFeature%s", this, e);
                status = -100;

            } catch (InvocationTargetException e) {
                Logger2.log("Txtr:mms", "%s: error calling startUsingNetworkFeature%s", this, e);
                status = -100;
            }
            Logger2.log("Txtr:mms", "%s: startUsingNetworkFeature(): %d", this, status);

            // The debug flag is checked before the status, so the request's code is ignored there.
            if (App.DEBUG_IS_GENYMOTION_EMULATOR) {
                // the emulator is always treated as connected
                result.status = CONNECTED_MOBILE_MMS;
                break;
            } else if (status == 0) {
                result.status = CONNECTED_MOBILE_MMS;
                break;
            } else if (status == 3
                    || status == 2) {
                // Statuses 2 or 3 on tries 1, 2 and 3 each sleep 3 s and ask again. A fourth such
                // status gives up, so there are at most four requests and about 9 s of waiting.
                if (++retryCount <= 3) {
                    // wait a bit then try again
                    Logger2.log("Txtr:mms", "%s: failed to get connection - waiting a bit for retry", this);
                    CommonUtils2.sleepQuietly(3 * 1000);
                    continue;
                }
                // After the retries run out, the mobile-data setting decides which failure status
                // is reported.
                if (!MobileDataController.getInstance().isMobileDataEnabled()) {
                    Logger2.log("Txtr:mms", "%s: mobile data is not enabled, so tell user that", this);
                    result.status = CANT_CONNECT_MOBILE_DATA_NO_ENABLED;
                } else {
                    Logger2.log("Txtr:mms", "%s: failed too many times to get a connection, giving up", this);
                    result.status = CANT_CONNECT;
                }
                break;
            } else if (status == 1) {
                // Set to failure up front, so running through every poll without finding a network
                // returns CANT_CONNECT.
                result.status = CANT_CONNECT;
                // poll until a mobile MMS network is connected or the timeout expires
                long startTime = System.currentTimeMillis();
                for (int i = 0; i < POLL_COUNT; i++) {
                    // With POLL_COUNT at 360, POLL_COUNT / 10 is 36. Progress is logged at i = 0
                    // and then every 36 polls, about every 18 s.
                    if (i % (POLL_COUNT / 10) == 0) {
                        if (i == 0) {
                            Logger2.log("Txtr:mms", "%s: waiting for connection...", this);
                        } else {
                            Logger2.log("Txtr:mms", "%s: waiting for connection for %d secs...", this, (System.currentTimeMillis() - startTime) / 1000);
                        }
                    }
                    CommonUtils2.sleepQuietly(500L);
                    NetworkRouter r = NetworkRouter.getInstance();
                    NetworkInfo info = null;
                    // Checks every network known to NetworkRouter's connectivity manager, skipping
                    // null entries. The first connected TYPE_MOBILE_MMS network ends the search.
                    for (NetworkInfo connectionInfo : r.connectivityManager.getAllNetworkInfo()) {
                        if (connectionInfo != null) {
                            if (connectionInfo.getType() == ConnectivityManager.TYPE_MOBILE_MMS && connectionInfo.isConnected()) {
                                info = connectionInfo;
                                break;
                            }
                        }
                    }
                    if (info != null) {
                        result.status = CONNECTED_MOBILE_MMS;
                        // apnName is set only on this path; the other results leave it null.
                        result.apnName = info.getExtraInfo();
                        break;
                    }
                    // After 30 s without a connection, if mobile data is off, polling stops early
                    // instead of running the full three minutes.
                    if ((System.currentTimeMillis() - startTime > 30000) &&
                            (!MobileDataController.getInstance().isMobileDataEnabled())) {
                        Logger2.log("Txtr:mms", "%s: waited a while, and mobile data is not enabled, so this isn't going to work", this);
                        result.status = CANT_CONNECT_MOBILE_DATA_NO_ENABLED;
                        break;
                    }
                }
                // Leaves the outer loop, so polling is never followed by another feature request.
                break;
            } else {
                result.status = CANT_CONNECT;
                break;
            }
        }

        Logger2.log("Txtr:mms", "%s: use() => %s", this, result);

        // The lease is renewed only after success. Any failure also stops a renewal thread left
        // from an earlier call.
        if (result.status == CONNECTED_MOBILE_MMS) {
            startLeaseRenewal();
        } else {
            stopLeaseRenewal();
        }

        return result;
    }

    /**
     * Carries the outcome of use, and apnName when polling found a connected MMS network.
     */
    public static class ConnectionResult2 {
        public Status2 status;
        public String apnName;

        public ConnectionResult2(Status2 status) {
            this.status = status;
        }

        public ConnectionResult2() {
        }

        public enum Status2 {
            /**
             * use never sets CONNECTED_MOBILE.
             */
            CONNECTED_MOBILE,
            CONNECTED_MOBILE_MMS,
            CANT_CONNECT,
            CANT_CONNECT_MOBILE_DATA_NO_ENABLED
        }
    }

    /**
     * Runs on the "mlr" thread. It uses one repeating renew message and one stop message that ends
     * renewal when it fires.
     */
    private static class LeaseRenewalHandler extends Handler {
        private static final int EVENT_RENEW_LEASE = 0;
        private static final int EVENT_STOP_RENEWING = 1;

        // renew lease every 30 seconds, stop renewing after 8 minutes
        private static final int WAIT_BEFORE_STOP_RENEWAL_MS = 8 * 60 * 1000;
        private static final int RENEW_LEASE_TIME_MS = 30 * 1000;

        public MmsConnectionManager owner;
        public long renewalStartTime;

        public LeaseRenewalHandler(Looper looper, MmsConnectionManager owner) {
            super(looper);
            this.owner = owner;
            // Set once per handler, so the logged duration counts from when the thread was
            // created, not from the last reschedule.
            renewalStartTime = System.currentTimeMillis();
        }

        // restarts both the stop timer and the renewal timer
        public synchronized void scheduleRenewal() {
            // Removing before sending keeps at most one stop message and one renew message queued.
            removeMessages(EVENT_STOP_RENEWING);
            sendMessageDelayed(obtainMessage(EVENT_STOP_RENEWING), WAIT_BEFORE_STOP_RENEWAL_MS);

            // ensure that we are waiting the standard amount of time
            // before sending another renew message
            removeMessages(EVENT_RENEW_LEASE);
            sendMessageDelayed(obtainMessage(EVENT_RENEW_LEASE), RENEW_LEASE_TIME_MS);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger2.log("Txtr:mms", "%s: handleMessage(%s)", owner, msg);

            switch (msg.what) {
                case EVENT_RENEW_LEASE:
                    Logger2.log("Txtr:mms", "%s: renewing MMS lease (polling thread has been running for %d ms)", owner, (System.currentTimeMillis() - renewalStartTime));
                    try {
                        // stopUsingNetworkFeature and startUsingNetworkFeature are called via reflection
                        Method setFeatureMethod = ConnectivityManager.class.getMethod("startUsingNetworkFeature", int.class, String.class);

                        // A failed request is only logged; the renewal is rescheduled anyway.
                        setFeatureMethod.invoke(getConnectivityManager(owner), ConnectivityManager.TYPE_MOBILE, "enableMMS");

                    } catch (NoSuchMethodException e) {
                        Logger2.log("Txtr:mms", "%s: error calling startUsingNetworkFeature%s", this, e);

                    } catch (IllegalAccessException e) {
                        Logger2.log("Txtr:mms", "%s: error calling startUsingNetworkFeature%s", this, e);

                    } catch (InvocationTargetException e) {
                        Logger2.log("Txtr:mms", "%s: error calling startUsingNetworkFeature%s", this, e);
                    }

                    // Uses the same lock as scheduleRenewal, so a reschedule from another thread
                    // cannot interleave with this remove-and-send.
                    synchronized (this) {
                        removeMessages(EVENT_RENEW_LEASE);
                        sendMessageDelayed(obtainMessage(EVENT_RENEW_LEASE), RENEW_LEASE_TIME_MS);
                    }
                    break;
                case EVENT_STOP_RENEWING:
                    Logger2.log("Txtr:mms", "%s: have been renewing MMS lease for too long, stopping to conserve battery", owner);
                    // The pending renew is dropped first. stopRenewalFor then quits this handler's
                    // looper and clears the owner's fields under the owner's lock.
                    removeMessages(EVENT_RENEW_LEASE);
                    stopRenewalFor(owner);
                    break;
            }
        }
    }

    /**
     * Lets the static nested handler reach the owner's connectivity manager.
     */
    public static ConnectivityManager getConnectivityManager(MmsConnectionManager owner) {
        return owner.connectivityManager;
    }

    public static void stopRenewalFor(MmsConnectionManager owner) {
        owner.stopLeaseRenewal();
    }

}
