/*
 * Supplies the installed versionCode of the package named by a PluginInfo, looked up through that
 * PluginInfo's context on each getValue call. Returns -1 when the package is not found.
 */
package com.qualezo.lib;

import android.content.pm.PackageManager;

public class VersionCodeValue implements ValueHolder
{
    public final PluginInfo packageRef;

    public VersionCodeValue(PluginInfo packageRef)
    {
        this.packageRef = packageRef;
    }

    @Override
    public Object getValue()
    {
        PackageManager pm = packageRef.context.getPackageManager();
        try
        {
            return pm.getPackageInfo(this.packageRef.packageName, 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return Integer.valueOf(-1);
        }
    }
}
