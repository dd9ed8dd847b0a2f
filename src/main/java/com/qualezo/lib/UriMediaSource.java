/*
 * A media source for one Uri that publishes a single-period timeline and tears down the periods it
 * is given. updatePosition keeps the last known duration and dynamic flag and rebuilds the
 * timeline through refreshSourceInfo only when either changes, then broadcasts it to every
 * listener. release stops a period's loading, frees its sample queues and callbacks, marks it
 * released and sends a released notification to each registered handler.
 */
package com.qualezo.lib;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;

public final class UriMediaSource extends PlayableSourceBase implements UriMediaPeriod.Listener {
	public final Uri uri;
	public final DataSourceProvider.Factory dataSourceFactory;
	public final Observer2 extractorsFactory;
	public final String customCacheKey;
	public final ExtractorSet eventDispatcher;
	public final int continueLoadingCheckIntervalBytes;
	public final Object tag;
	public long pendingResetPositionUs;
	public boolean isPending;
	public SourceLoader loader;

	public UriMediaSource(Uri uri, DataSourceProvider.Factory dataSourceFactory, ExtractorSet eventDispatcher, Observer2 extractorsFactory, String customCacheKey, int continueLoadingCheckIntervalBytes, Object tag, AccessMarker defaultAnalyticsCollector) {
		this.uri = uri;
		this.dataSourceFactory = dataSourceFactory;
		this.eventDispatcher = eventDispatcher;
		this.extractorsFactory = extractorsFactory;
		this.customCacheKey = customCacheKey;
		this.continueLoadingCheckIntervalBytes = continueLoadingCheckIntervalBytes;
		// Starts at the same sentinel that updatePosition treats as "keep the stored value".
		pendingResetPositionUs = -9223372036854775807L;
		this.tag = tag;
	}

	public void release(PlayablePeriod mediaPeriod) {
		UriMediaPeriod period = (UriMediaPeriod) mediaPeriod;
		// The sample queues are discarded only when the period was prepared.
		if (period.prepared) {
			SampleQueue2[] queues = period.sampleQueues;
			int count = queues.length;

			for (int index = 0; index < count; ++index) {
				SampleQueue2 sampleQueue = queues[index];
				sampleQueue.discardAll();
			}
		}

		LoadRunner loader = period.loader;
		LoadRunner.Task loadTask = loader.currentTask;
		// Any running load is cancelled, then a release task is queued and the executor is shut
		// down, which makes that task the last one it accepts.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		LoadRunner.ReleaseTask loaderReleaseTask = new LoadRunner.ReleaseTask(period);
		loader.executor.execute(loaderReleaseTask);
		loader.executor.shutdown();
		// Pending handler messages and the callback are dropped before the period is marked
		// released.
		period.handler.removeCallbacksAndMessages((Object) null);
		period.callback = null;
		period.released = true;
		SourceEventListener.Dispatcher eventDispatcher = period.eventDispatcher;
		PlayableSource.PeriodId listener = eventDispatcher.periodId;
		Checks.notNull(listener);
		Iterator iterator = eventDispatcher.handlerEntries.iterator();

		while (iterator.hasNext()) {
			final SourceEventListener.Dispatcher.HandlerEntry handlerAndListener = (SourceEventListener.Dispatcher.HandlerEntry) iterator.next();
			// Each handler entry gets the same notifyReleased call for this period's id, and
			// postOrRun either runs it on that entry's handler or posts it there.
			Runnable task = () -> eventDispatcher.notifyReleased(null, listener);
			eventDispatcher.postOrRun(handlerAndListener.handler, task);
		}

	}

	public void updatePosition(long positionUs, boolean isDynamic) {
		// The sentinel means no new value, so the stored one is reused; e.g. the sentinel with an
		// unchanged isDynamic triggers no refresh.
		if (positionUs == -9223372036854775807L) {
			positionUs = pendingResetPositionUs;
		}

		if (pendingResetPositionUs != positionUs || isPending != isDynamic) {
			refreshSourceInfo(positionUs, isDynamic);
		}

	}

	public void onSourceInfoRefreshed() {
	}

	public final void refreshSourceInfo(long durationUs, boolean isDynamic) {
		pendingResetPositionUs = durationUs;
		isPending = isDynamic;
		// The timeline is rebuilt from the new values each time, the manifest is cleared, and
		// every listener is told of the change with a null manifest.
		SingleTimeline timeline = new SingleTimeline(pendingResetPositionUs, isPending, false, tag);

		this.timeline = timeline;
		manifest = null;
		Iterator iterator = ((ArrayList) listeners).iterator();

		while (iterator.hasNext()) {
			TimelineListener listener = (TimelineListener) iterator.next();
			listener.onTimelineChanged(this, timeline, (Object) null);
		}
	}
}
