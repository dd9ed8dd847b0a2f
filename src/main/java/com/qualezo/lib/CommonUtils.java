/*
 * Static helpers for app metadata and locale formatting. One reads the installed package's version
 * code as a string, logging and returning an empty string when the lookup fails. The other renders
 * a Locale as a hyphen-joined tag on every API level.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Locale;

public final class CommonUtils
{
	public static final LogTag LOGGER = new LogTag("CommonUtils", "");

	/**
	 * Get the app version code.
	 *
	 * @return The app version code
	 */
	public static String getAppVersionCode(Context appContext)
	{
		// Stays as the return value when the package lookup throws and packageInfo remains null.
		String appVersion = "";
		PackageInfo packageInfo = null;
		try
		{
			packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			LOGGER.error("CommonUtils", "Exception thrown when trying to get app version " + e);
		}
		if (packageInfo != null)
		{
			appVersion = String.valueOf(packageInfo.versionCode);
		}
		return appVersion;
	}

	public static String getLocaleTag(final Locale locale)
	{
		String tag;
		// Lollipop and later use the platform tag; older releases join the non-empty language,
		// country and variant parts with hyphens, so Locale("en", "US") becomes "en-US" and adding
		// a variant "POSIX" gives "en-US-POSIX".
		if(Checks.isAtLeastLollipop())
		{
			tag = locale.toLanguageTag();
		}
		else
		{
			StringBuilder tagBuilder = new StringBuilder(locale.getLanguage());
			if (!TextUtils.isEmpty(locale.getCountry()))
			{
				tagBuilder.append("-").append(locale.getCountry());
			}

			if (!TextUtils.isEmpty(locale.getVariant()))
			{
				tagBuilder.append("-").append(locale.getVariant());
			}
			tag = tagBuilder.toString();
		}
		return tag;
	}

}
