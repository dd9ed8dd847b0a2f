/*
 * Hands out one shared PackageHelper, created on first request from the application context when
 * there is one, otherwise from the given context. Synchronizing the method stops two concurrent
 * first calls from each creating a helper.
 */
package com.qualezo.lib;

import android.content.Context;

public class InstanceProvider {

	public static InstanceProvider INSTANCE = new InstanceProvider();

	public static PackageHelper getInstance(Context context) {
		return INSTANCE.ensureInstance(context);
	}

	public PackageHelper instance = null;

	/**
	 * Lazily creates the shared PackageHelper, preferring the application context.
	 * @return PackageHelper instance
	 */
	public final synchronized PackageHelper ensureInstance(Context context) {
		if (instance == null) {
			Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			instance = new PackageHelper(appContext);
		}
		return instance;
	}

}
