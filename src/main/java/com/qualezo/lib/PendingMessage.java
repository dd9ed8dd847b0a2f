/*
 * Holds one queued MMS transaction's record: raw PDU, state code, timing, retry count and delivery
 * details. The PDU is parsed lazily and cached, a fixed set of state codes counts as active, and
 * timeouts are measured from startedAt.
 */
package com.qualezo.lib;

public class PendingMessage {
	public long id;
	public long when;
	public String contentType;
	public byte[] pdu;
	public int state;
	public boolean failed;
	public RecipientList status;
	public SlotList deliveryInfo;
	public long expiry;
	public int priority;
	public long startedAt;
	public int retryCount;

	public MmsPduWrapper parsedPdu;

	/**
	 * Parses pdu on the first call and returns the cached result afterwards.
	 */
	public MmsPduWrapper getParsedPdu() {
		if (parsedPdu == null) {
			PduParser parser = new PduParser(pdu);
			parsedPdu = parser.parse();
		}
		return parsedPdu;
	}
	
	public boolean isInActiveState() {
		return state == 100
				|| state == 95
				|| state == 90
				|| state == 85
				|| state == 80
				|| state == 81
				|| state == 86;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		StringBuilders.appendHeader(this, sb, "[id=");
		return StringBuilders.appendTail(sb.append(id).append(",when=").append(when)
				.append(", state=").append(Logger2.stateName(state))
				.append(", startedAt=").append(startedAt)
				.append(", failed=").append(failed)
				.append(", deliveryInfo=")
				, deliveryInfo
				, "]");
	}

	/**
	 * A startedAt of zero or less never times out. For example, with startedAt 1000 and a timeout
	 * of 500, this is true once the clock passes 1500.
	 */
	public boolean hasTimedOut(long timeoutMillis) {
		return startedAt > 0L && (startedAt + timeoutMillis) < System.currentTimeMillis();
	}
}
