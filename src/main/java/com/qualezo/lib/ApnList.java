package com.qualezo.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * List of APNs.
 */
public class ApnList
{
    /**
     * The Constant DEFAULT.
     */
    public static final ApnList DEFAULT = new ApnList();
    
    /**
     * Per entry, value holds the MMSC, label the proxy address and version the proxy port.
     */
    public List<SimpleConfig> apns = new ArrayList<SimpleConfig>();
    public String selectedApnName = null;

    /**
     * Adds the apn.
     *
     * @param name the name
     * @param mmsc the mmsc
     * @param mmsProxyAddress the mms proxy address
     * @param mmsProxyPort the mms proxy port
     * @return the apn list
     */
    public ApnList addApn(String name, String mmsc, String mmsProxyAddress, String mmsProxyPort)
    {
        // An entry without an MMSC is dropped silently; the list is still returned for chaining.
        if (StringUtils.isEmpty((CharSequence) mmsc)) return this;

        SimpleConfig apn = new SimpleConfig();
        apn.name = name;
        apn.value = Logger2.sanitize(mmsc);
        apn.label = Logger2.sanitize(mmsProxyAddress);

        // A non-numeric port is logged and left at 0; "8080" gives 8080.
        int mmsProxyPortInt = 0;
        if (!StringUtils.isEmpty((CharSequence) mmsProxyPort)) {
            try {
                mmsProxyPortInt = Integer.parseInt(mmsProxyPort);
            } catch (NumberFormatException e) {
                Logger2.debug("Txtr:mms", "%s: MMS Proxy port is invalid (not numeric) %s", this, mmsProxyPort);
            }
        }
        apn.version = mmsProxyPortInt;

        // Without a proxy address the port is forced to 0, so a port never stands alone.
        if (StringUtils.isEmpty((CharSequence) mmsProxyAddress)) {
            apn.version = 0;
        }

        apns.add(apn);
        return this;
    }

    /**
     * Gets the proxy address.
     *
     * @return the proxy address
     */
    public String getProxyAddress()
    {
        // An empty list gives null, not the default entry's address.
        if (apns.size() == 0) return null;
        return getActiveApn().label;
    }

    /**
     * Gets the proxy port.
     *
     * @return the proxy port
     */
    public int getProxyPort()
    {
        if (apns.size() == 0) return 0;
        return getActiveApn().version;
    }

    /**
     * Gets the active apn.
     *
     * @return the active apn
     */
    public final SimpleConfig getActiveApn()
    {
        // The selected name wins, else the first entry. SimpleConfig.DEFAULT is used only for an
        // empty list.
        SimpleConfig apn = findApnByName(selectedApnName);
        if (apn != null) {
            return apn;
        }

        if (apns.size() == 0) {
            return SimpleConfig.DEFAULT;
        }

        return apns.get(0);
    }

    /**
     * Checks if is unusable.
     *
     * @return true, if is unusable
     */
    public boolean isUnusable()
    {
        // DEFAULT always counts as unusable, even if entries are added to it.
        return this == DEFAULT || apns.size() == 0 || StringUtils.isEmpty((CharSequence) getMmsc());
    }

    /**
     * Checks for proxy.
     *
     * @return true, if successful
     */
    public boolean hasProxy()
    {
        return !StringUtils.isEmpty((CharSequence) getProxyAddress());
    }

    /**
     * Describe entries.
     *
     * @return the string
     */
    public String describeEntries()
    {
        StringBuilder sb = new StringBuilder();
        for (SimpleConfig apn : apns) {
            if (sb.length() != 0) {
                sb.append(',');
            }
            sb.append("[apn=");
            sb.append(apn.name);
            sb.append(",serviceCenter=");
            sb.append(apn.value);
            sb.append(",proxyAddress=");
            sb.append(apn.label);
            sb.append(",proxyPort=");
            sb.append(apn.version);
            sb.append(']');
        }
        return sb.toString();
    }

    @Override
    public String toString()
    {
        return  DebugText.objectId(this) + describeEntries();
    }

    /**
     * Gets the mmsc.
     *
     * @return the mmsc
     */
    public String getMmsc()
    {
        if (apns.size() == 0) return null;
        return getActiveApn().value;
    }

    /**
     * Find apn by name.
     *
     * @param name the name
     * @return the simple config
     */
    public final SimpleConfig findApnByName(String name)
    {
        for (SimpleConfig apn : apns) {
            // A null name matches the first entry whose name is null.
            if ((apn.name == null) && (name == null)) return apn;
            if ((apn.name == null) || (name == null)) continue;
            if (apn.name.equals(name)) return apn;
        }
        return null;
    }

    /**
     * Checks if the MMS settings are taken from the carrier's APN rather than set by hand (the
     * manual-APN preference is off).
     *
     * @return true, if auto-configured
     */
    public boolean isAutoConfigured()
    {
        return !AppPreferences.getInstance().manualMmsApnPref.getValue();
    }

    /**
     * Checks if it gives an MMSC to talk to.
     *
     * @return true, if it is usable
     */
    public boolean isConfigured()
    {
        return !isUnusable();
    }

    /**
     * Two lists are equal when their active APNs give the same MMSC, proxy address and proxy port,
     * so stored manual settings equal the resolved APN they were copied from.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof ApnList)) return false;
        ApnList other = (ApnList) o;
        return java.util.Objects.equals(getMmsc(), other.getMmsc())
                && java.util.Objects.equals(getProxyAddress(), other.getProxyAddress())
                && getProxyPort() == other.getProxyPort();
    }

    @Override
    public int hashCode()
    {
        return java.util.Objects.hash(getMmsc(), getProxyAddress(), getProxyPort());
    }
}
