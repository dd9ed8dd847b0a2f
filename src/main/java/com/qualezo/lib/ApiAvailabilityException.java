/*
 * Reports, per queried API key, the ConnectionResult of an availability check, and lets callers
 * look up one connection's result or read a combined summary message.
 */
package com.qualezo.lib;

import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApiAvailabilityException extends Exception {
	public final ArrayMap2<ServiceApiKey<?>, ConnectionResult> availabilityMap;

	public ApiAvailabilityException(ArrayMap2<ServiceApiKey<?>, ConnectionResult> availabilityMap) {
		this.availabilityMap = availabilityMap;
	}

	/**
	 * Looks up by the connection's apiKey, and the result is checked to be non-null before it is
	 * returned, so only keys present in the availability request are accepted.
	 */
	public ConnectionResult getConnectionResult(BaseConnection<? extends ServiceApi.Options> connection) {
		ServiceApiKey<? extends ServiceApi.Options> apiKey = connection.apiKey;
		Logger2.checkArgument(this.availabilityMap.get(apiKey) != null, "The given API was not part of the availability request.");
		return this.availabilityMap.get(apiKey);
	}

	@Override
	public String getMessage() {
		List<String> parts = new ArrayList();
		// Starts true and flips on the first successful result, so the header says "None" only
		// when no entry succeeded; an empty map also gives the "None" header with nothing after
		// it.
		boolean allUnavailable = true;
		Iterator iterator = this.availabilityMap.keySet().iterator();

		while (iterator.hasNext()) {
			ServiceApiKey<?> apiKey = (ServiceApiKey) iterator.next();
			ConnectionResult connectionResult = this.availabilityMap.get(apiKey);
			if (connectionResult.isSuccess()) {
				allUnavailable = false;
			}

			String name = apiKey.api.name;
			String resultText = String.valueOf(connectionResult);
			// Size hint for the "name: result" entry, where the 2 matches the length of the ": "
			// separator.
			int capacity = StringBuilders.capacityFor((Object) name, 2) + resultText.length();
			parts.add(new StringBuilder(capacity).append(name).append(": ").append(resultText).toString());
		}

		StringBuilder sb = new StringBuilder();
		if (allUnavailable) {
			sb.append("None of the queried APIs are available. ");
		} else {
			sb.append("Some of the queried APIs are unavailable. ");
		}

		// Entries are joined with "; ", e.g. "Some of the queried APIs are unavailable. A:
		// <result>; B: <result>".
		sb.append(TextUtils.join("; ", parts));
		return sb.toString();
	}
}
