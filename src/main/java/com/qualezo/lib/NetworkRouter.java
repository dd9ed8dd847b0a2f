/*
 * Wraps the system ConnectivityManager to check connectivity and, on older Android releases, to
 * add routes to a network's DNS servers through hidden methods reached by reflection. init must be
 * called before getInstance, which fetches the connectivity manager on first use.
 * rerouteDnsServers reads the link properties of a network type, gets its DNS servers and asks for
 * a route to each one through requestRouteToHost. That method tries the address-based method first
 * and then the int-based one. Reflection errors are logged rather than thrown.
 */
package com.qualezo.lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.Collection;

public class NetworkRouter extends BaseComponent {
    public static NetworkRouter instance;
    public ConnectivityManager connectivityManager;

    public NetworkRouter(Context target) {
        super(target);
    }

    public static void init(Context target) {
        instance = new NetworkRouter(target);
    }

    /**
     * Throws NullPointerException if init has not run, because instance is still null.
     */
    public static synchronized NetworkRouter getInstance() {
        instance.ensureConnectivityManager();
        return instance;
    }

    public void rerouteDnsServers(int networkType) {
        // Rerouting through hidden ConnectivityManager methods is only attempted below API 22
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) return;

        try {
            Method getLinkPropertiesMethod = ConnectivityManager.class.getMethod("getLinkProperties", int.class);

            Object linkProperties = getLinkPropertiesMethod.invoke(connectivityManager, networkType);
            Logger2.log("Txtr:mms", "%s: networkType: %d, link properties: %s", this, networkType, linkProperties);
            // No link properties for this network type means there is nothing to reroute.
            if (linkProperties == null) return;

            Method getDnsesMethod = linkProperties.getClass().getMethod("getDnses");
            Collection<InetAddress> dnsServers = (Collection<InetAddress>) getDnsesMethod.invoke(linkProperties);

            // Each server is routed on its own, so a false result is only logged and the loop
            // moves on to the next server.
            for (final InetAddress server : dnsServers) {
                boolean success = requestRouteToHost(networkType, server);

                Logger2.log("Txtr:mms", "%s: rerouted dns: success=%b: ip=%s", this, success, server.getHostAddress());
            }
        } catch (Exception e) {
            Logger2.log("Txtr:mms", "%s: error: %s", this, e);
        }
    }

    public boolean isNetworkConnected() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        // A null active network counts as not connected. This uses connectivityManager, so
        // getInstance must have filled it first.
        return info != null && info.isConnected();
    }

    /**
     * Synchronized so that concurrent callers fetch the system service only once.
     */
    public final synchronized void ensureConnectivityManager() {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
    }

    public boolean requestRouteToHost(int networkType, InetAddress server) {
        try {
            Method withAddr = ConnectivityManager.class.getMethod("requestRouteToHostAddress", int.class, InetAddress.class);

            return (Boolean) withAddr.invoke(connectivityManager, networkType, server);
        } catch (NoSuchMethodException e) {
            Logger2.log("Txtr:mms", "%s: error calling requestRouteToHostAddress%s", this, e);
        } catch (IllegalAccessException e) {
            Logger2.log("Txtr:mms", "%s: error calling requestRouteToHostAddress%s", this, e);
        } catch (InvocationTargetException e) {
            Logger2.log("Txtr:mms", "%s: error calling requestRouteToHostAddress%s", this, e);
        }
        // Fall back to the variant that takes the address as an int
        try {
            Method method = ConnectivityManager.class.getMethod("requestRouteToHost", int.class, int.class);

            return (Boolean) method.invoke(connectivityManager, networkType, Logger2.inetAddressToInt(server));
        } catch (NoSuchMethodException e) {
            Logger2.log("Txtr:mms", "%s: error calling requestRouteToHost%s", this, e);
        } catch (IllegalAccessException e) {
            Logger2.log("Txtr:mms", "%s: error calling requestRouteToHost%s", this, e);
        } catch (InvocationTargetException e) {
            Logger2.log("Txtr:mms", "%s: error calling requestRouteToHost%s", this, e);
        }
        return false;
    }
}
