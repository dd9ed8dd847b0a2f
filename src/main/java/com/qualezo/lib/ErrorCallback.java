/*
 * On any failure, logs UNKNOWN_ERROR through the SmartReplyClient's usage logger; the exception
 * itself is not used.
 */
package com.qualezo.lib;

public final class ErrorCallback implements ContinuationFailureListener {

	public final SmartReplyClient superclass;

	@Override
	public final void onError(Exception e) {
		SmartReplyClient.logErrorEvent(superclass.usageLogger, ErrorCode.UNKNOWN_ERROR);
	}

	public ErrorCallback(SmartReplyClient superclass) {
		this.superclass = superclass;
	}

}
