/*
 * Records suppressed throwables under their primary throwable, using a map whose keys are weak
 * references with a reference queue. Entries for primaries that have been garbage-collected are
 * purged at the start of each call.
 */
package com.qualezo.lib;

import java.lang.ref.Reference;
import java.util.List;
import java.util.Vector;

public final class SuppressionRecorder extends SuppressedErrorHandler {

	public final ThrowableMap seen = new ThrowableMap();

	@Override
	public final void addSuppressed(Throwable primary, Throwable suppressed) {
		// Rejects self-suppression and null, matching Throwable.addSuppressed.
		if (suppressed == primary) {
			throw new IllegalArgumentException(
					"Self suppression is not allowed.", suppressed);
		}
		if (suppressed == null) {
			throw new NullPointerException(
					"The suppressed exception cannot be null.");
		}
		ThrowableMap seen = this.seen;
		// Drop entries whose primary throwables have been garbage-collected
		for (Reference reference = seen.queue.poll(); reference != null; reference = seen.queue.poll()) {
			seen.map.remove(reference);
		}
		// The lookup key has no queue. Only a key actually stored is registered with seen.queue,
		// so only stored keys are later polled and removed.
		WeakThrowableKey key = new WeakThrowableKey(primary, null);
		List list = seen.map.get(key);
		if (list == null) {
			list = new Vector<>(2);
			// If another thread stored a list first, putIfAbsent returns it and that list is used,
			// so no suppressed throwable is lost.
			List<Throwable> existing = seen.map.putIfAbsent(new WeakThrowableKey(primary, seen.queue), list);
			if (existing != null) {
				list = existing;
			}
		}
		list.add(suppressed);
	}
}
