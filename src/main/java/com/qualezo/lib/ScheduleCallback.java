/*
 * Continuation step that applies the stored time to the stored scheduled message using the
 * incoming continuation. It then returns that same continuation so the chain goes on.
 */
package com.qualezo.lib;

import java.util.Date;

public final class ScheduleCallback implements ContinuationFunction {

	public final ScheduledMessage message;
	public final Date time;

	@Override
	public Object apply(Continuation scheduledMessageContinuation) {
		ScheduledMessage.applySchedule(message, time, scheduledMessageContinuation);
		return scheduledMessageContinuation;
	}

	public ScheduleCallback(ScheduledMessage message, Date time) {
		this.message = message;
		this.time = time;
	}

}
