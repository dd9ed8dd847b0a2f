package com.qualezo.lib;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.extractor.TrackOutput;

import com.google.android.exoplayer2.Format;

/**
 * A queue of media samples.
 */
public final class SampleQueue {

	private static final int SAMPLE_CAPACITY_INCREMENT = 1000;

	/**
	 * The parallel arrays form a ring. length samples start at relativeStartIndex and wrap at
	 * capacity. absoluteStartIndex counts samples discarded from the front, and readPosition is an
	 * offset from the start within 0..length.
	 */
	public int capacity;
	public int[] sourceIds;
	public long[] offsets;
	public long[] timesUs;
	public int[] flags;
	public int[] sizes;
	public TrackOutput.CryptoData[] cryptoData;
	public Format[] formats;

	public int length;
	public int absoluteStartIndex;
	public int relativeStartIndex;
	public int readPosition;

	public long largestDiscardedTimestampUs;
	public long largestQueuedTimestampUs;
	public Format upstreamFormat;
	public boolean upstreamFormatRequired;
	public boolean waitingForKeyframe;
	public int sourceId;
	public boolean endOfStream;

	public SampleQueue() {
		capacity = SAMPLE_CAPACITY_INCREMENT;
		sourceIds = new int[capacity];
		offsets = new long[capacity];
		timesUs = new long[capacity];
		flags = new int[capacity];
		sizes = new int[capacity];
		cryptoData = new TrackOutput.CryptoData[capacity];
		formats = new Format[capacity];
		// Long.MIN_VALUE means no sample has been discarded or queued yet.
		largestDiscardedTimestampUs = Long.MIN_VALUE;
		largestQueuedTimestampUs = Long.MIN_VALUE;
		// commitSample refuses samples until a format is set, and it drops samples until the first
		// keyframe arrives.
		upstreamFormatRequired = true;
		waitingForKeyframe = true;
	}

	public synchronized long getLargestQueuedTimestampUs() {
		return largestQueuedTimestampUs;
	}

	public synchronized Format getUpstreamFormat() {
		return upstreamFormatRequired ? null : upstreamFormat;
	}

	/**
	 * Absolute index of the next committed sample; for example, 5 discarded plus 3 queued gives 8.
	 */
	public int getWriteIndex() {
		return absoluteStartIndex + length;
	}

	public synchronized boolean hasNextSample() {
		return readPosition != length;
	}

	public synchronized boolean isEndOfStream() {
		return endOfStream;
	}

	public synchronized void rewind() {
		readPosition = 0;
	}

	/**
	 * Scans backward from offset sampleCount - 1 and stops once a keyframe (flag bit 1) has been
	 * included. Samples before that keyframe are not considered.
	 */
	public final long getLargestTimestamp(int sampleCount) {
		if (sampleCount == 0) {
			return Long.MIN_VALUE;
		}
		long largestTimestamp = Long.MIN_VALUE;
		int relativeSampleIndex = getRelativeIndex(sampleCount - 1);
		for (int i = 0; i < sampleCount; i++) {
			largestTimestamp = Math.max(largestTimestamp, timesUs[relativeSampleIndex]);
			// Stop at a key frame
			if ((flags[relativeSampleIndex] & C.BUFFER_FLAG_KEY_FRAME) != 0) {
				break;
			}
			relativeSampleIndex--;
			if (relativeSampleIndex == -1) {
				relativeSampleIndex = capacity - 1;
			}
		}
		return largestTimestamp;
	}

	/**
	 * Returns the relative index for a given offset from the start of the queue.
	 *
	 * @param offset The offset, which must be smaller than {@link #capacity}.
	 */
	public final int getRelativeIndex(int offset) {
		// For example, capacity 1000, relativeStartIndex 990 and offset 15 give 1005, which wraps
		// to 5.
		int relativeIndex = relativeStartIndex + offset;
		return relativeIndex < capacity ? relativeIndex : relativeIndex - capacity;
	}

	/**
	 * Discards samples from the start of the queue up to the last sample at or before {@code timeUs}.
	 *
	 * @param timeUs                 The desired timestamp in microseconds.
	 * @param allowTimeBeyondBuffer  If {@code true} and unread samples remain, the search ends just
	 *                               after the read position.
	 * @param toKeyframe             If {@code true}, the sample discarded up to must be a keyframe.
	 * @return The data offset up to which samples were discarded, or -1 if no suitable sample was
	 * found.
	 */
	public synchronized long advanceToTime(long timeUs, boolean toKeyframe,
	                                       boolean allowTimeBeyondBuffer) {
		// There is nothing to discard if the queue is empty or the target lies before the first
		// sample.
		if (length == 0 || timeUs < timesUs[relativeStartIndex]) {
			return -1;
		}
		// With allowTimeBeyondBuffer set and unread samples left, only the read samples plus the
		// next unread one are searched. For example, length 10 and readPosition 4 give 5.
		int searchLength = !allowTimeBeyondBuffer || readPosition == length ? length
				: (readPosition + 1);
		int nextOffset = findSampleIndex(relativeStartIndex, searchLength, timeUs, toKeyframe);
		if (nextOffset == -1) {
			return -1;
		}
		// nextOffset samples are dropped, so the found sample stays and becomes the new first
		// sample.
		return discardTo(nextOffset);
	}

	public synchronized long discardToEnd() {
		if (length == 0) {
			return -1;
		}
		return discardTo(length);
	}

	public synchronized long discardToRead() {
		if (readPosition == 0) {
			return -1;
		}
		return discardTo(readPosition);
	}

	/**
	 * Moves the read position to the end of the queue.
	 *
	 * @return The number of samples skipped.
	 */
	public synchronized int skipToEnd() {
		int samplesSkipped = length - readPosition;
		readPosition = length;
		return samplesSkipped;
	}

	/**
	 * Advances the read position to the last sample at or before the specified time.
	 *
	 * @param timeUs                 The desired timestamp in microseconds.
	 * @param allowTimeBeyondBuffer  Whether the skip can succeed if {@code timeUs} is beyond the
	 *                               largest queued timestamp.
	 * @param toKeyframe             If {@code true}, the skip must land on a keyframe.
	 * @return The number of samples that were skipped, or -1 if the skip failed.
	 */
	public synchronized int skipSamples(long timeUs, boolean toKeyframe,
	                                    boolean allowTimeBeyondBuffer) {
		// When readPosition equals length, this index points past the last sample. It is never
		// read, because hasNextSample fails first.
		int relativeReadIndex = getRelativeIndex(readPosition);
		if (!hasNextSample() || timeUs < timesUs[relativeReadIndex]
				|| (timeUs > largestQueuedTimestampUs && !allowTimeBeyondBuffer)) {
			return -1;
		} else {
			int searchLength = length - readPosition;
			int sampleCountToTarget =
					findSampleIndex(relativeReadIndex, searchLength, timeUs, toKeyframe);
			if (sampleCountToTarget == -1) {
				return -1;
			} else {
				// The read position lands on the found sample, which stays unread.
				readPosition += sampleCountToTarget;
				return sampleCountToTarget;
			}
		}
	}

	/**
	 * Attempts to discard samples from the end of the queue to allow samples starting from the
	 * specified timestamp to be spliced in.
	 * <p>
	 * Samples will not be discarded prior to the read position.
	 *
	 * @param timeUs The timestamp at which the splice occurs.
	 * @return True if the splice was successful. False if the splice point was already read or
	 * discarded.
	 */
	public synchronized boolean discardUpstreamFrom(long timeUs) {
		// With an empty queue, a splice is only possible after everything already discarded.
		if (this.length == 0) {
			return timeUs > largestDiscardedTimestampUs;
		}
		// A splice at or before any timestamp already read or discarded is refused.
		long largestReadTimestampUs = Math.max(largestDiscardedTimestampUs,
				getLargestTimestamp(readPosition));
		if (largestReadTimestampUs >= timeUs) {
			return false;
		}
		int retainCount = this.length;
		int relativeSampleIndex = getRelativeIndex(this.length - 1);
		// Samples are dropped from the tail while they are at or after timeUs. Dropping stops at
		// the first earlier sample and never goes below readPosition.
		while (retainCount > readPosition && timesUs[relativeSampleIndex] >= timeUs) {
			retainCount--;
			relativeSampleIndex--;
			if (relativeSampleIndex == -1) {
				relativeSampleIndex = capacity - 1;
			}
		}
		discardUpstreamSamples(absoluteStartIndex + retainCount);
		return true;
	}

	/*
	 Returns the offset from relativeStartIndex of the last of the first length samples whose
	 timestamp is at or before timeUs (a keyframe if toKeyframe is set), or -1 if there is none.
	 */
	public final int findSampleIndex(int relativeStartIndex, int length, long timeUs,
	                            boolean toKeyframe) {
		int sampleCountToTarget = -1;
		// Scanning stops at the first sample later than timeUs. For example, with times 0, 10, 20,
		// 30 and keyframes at 0 and 20, timeUs 25 gives 2, and timeUs 15 with toKeyframe gives 0.
		for (int i = 0; i < length && timesUs[relativeStartIndex] <= timeUs; i++) {
			boolean isTotalScan = !toKeyframe || (flags[relativeStartIndex] & C.BUFFER_FLAG_KEY_FRAME) != 0;
			if (isTotalScan) {
				// This sample is suitable for seeking to.
				sampleCountToTarget = i;
			}
			relativeStartIndex++;
			if (relativeStartIndex == capacity) {
				relativeStartIndex = 0;
			}
		}
		return sampleCountToTarget;
	}

	/**
	 * Sets the format of the samples committed after this call.
	 *
	 * @param upstreamFormat The format of the upstream source, or null if it is not yet known.
	 * @return True if the format has changed. False otherwise.
	 */
	public synchronized boolean setUpstreamFormat(Format upstreamFormat) {
		// A null format marks one as required again, and commitSample fails its state check until
		// a format is set.
		if (upstreamFormat == null) {
			upstreamFormatRequired = true;
			return false;
		}
		upstreamFormatRequired = false;
		if (SdkVersion.areEqual(upstreamFormat, this.upstreamFormat)) {
			// Suppress changes between equal formats so we can use referential equality in readData.
			return false;
		}
		this.upstreamFormat = upstreamFormat;
		return true;
	}

	/**
	 * discardCount must not exceed length. largestDiscardedTimestampUs is updated first because
	 * getLargestTimestamp reads relativeStartIndex, which changes below.
	 */
	public final long discardTo(int discardCount) {
		largestDiscardedTimestampUs = Math.max(largestDiscardedTimestampUs,
				getLargestTimestamp(discardCount));
		length -= discardCount;
		absoluteStartIndex += discardCount;
		relativeStartIndex += discardCount;
		if (relativeStartIndex >= capacity) {
			relativeStartIndex -= capacity;
		}
		// Discarding past the read position leaves the read position at the new start.
		readPosition -= discardCount;
		if (readPosition < 0) {
			readPosition = 0;
		}
		// Returns the data offset where the remaining samples begin. If the queue is now empty, it
		// returns the end of the last discarded sample; for example, offset 4000 and size 500 give
		// 4500.
		if (length == 0) {
			int lastSampleRelativeIndex = (relativeStartIndex == 0 ? capacity : relativeStartIndex) - 1;
			return offsets[lastSampleRelativeIndex] + sizes[lastSampleRelativeIndex];
		} else {
			return offsets[relativeStartIndex];
		}
	}

	public synchronized void commitSample(long sampleTimeUs, int sampleFlags, long dataOffset,
	                                      int sampleSize, TrackOutput.CryptoData cryptoData) {
		// Samples before the first keyframe are dropped silently. After one arrives, this method
		// never waits again.
		if (waitingForKeyframe) {
			if ((sampleFlags & 1) == 0) {
				return;
			}
			waitingForKeyframe = false;
		}
		Checks.checkState(!upstreamFormatRequired);
		// Every commit overwrites endOfStream from bit 0x20000000 of the flags.
		endOfStream = (sampleFlags & 0x20000000) != 0;
		largestQueuedTimestampUs = Math.max(largestQueuedTimestampUs, sampleTimeUs);

		int relativeEndIndex = getRelativeIndex(length);
		timesUs[relativeEndIndex] = sampleTimeUs;
		offsets[relativeEndIndex] = dataOffset;
		sizes[relativeEndIndex] = sampleSize;
		flags[relativeEndIndex] = sampleFlags;
		this.cryptoData[relativeEndIndex] = cryptoData;
		formats[relativeEndIndex] = upstreamFormat;
		sourceIds[relativeEndIndex] = sourceId;
		length++;
		// The ring grows as soon as it fills, so a free slot always exists for the next write. The
		// contents are unrolled so the oldest sample lands at index 0. For example, capacity 1000
		// and start 600 copy 400 entries, then 600, into 2000 slots.
		if (length == capacity) {
			// Increase the capacity.
			int newCapacity = capacity + SAMPLE_CAPACITY_INCREMENT;
			int[] newSourceIds = new int[newCapacity];
			long[] newOffsets = new long[newCapacity];
			long[] newTimesUs = new long[newCapacity];
			int[] newFlags = new int[newCapacity];
			int[] newSizes = new int[newCapacity];
			TrackOutput.CryptoData[] newCryptoData = new TrackOutput.CryptoData[newCapacity];
			Format[] newFormats = new Format[newCapacity];
			int beforeWrap = capacity - relativeStartIndex;
			System.arraycopy(offsets, relativeStartIndex, newOffsets, 0, beforeWrap);
			System.arraycopy(timesUs, relativeStartIndex, newTimesUs, 0, beforeWrap);
			System.arraycopy(flags, relativeStartIndex, newFlags, 0, beforeWrap);
			System.arraycopy(sizes, relativeStartIndex, newSizes, 0, beforeWrap);
			System.arraycopy(this.cryptoData, relativeStartIndex, newCryptoData, 0, beforeWrap);
			System.arraycopy(formats, relativeStartIndex, newFormats, 0, beforeWrap);
			System.arraycopy(sourceIds, relativeStartIndex, newSourceIds, 0, beforeWrap);
			int afterWrap = relativeStartIndex;
			System.arraycopy(offsets, 0, newOffsets, beforeWrap, afterWrap);
			System.arraycopy(timesUs, 0, newTimesUs, beforeWrap, afterWrap);
			System.arraycopy(flags, 0, newFlags, beforeWrap, afterWrap);
			System.arraycopy(sizes, 0, newSizes, beforeWrap, afterWrap);
			System.arraycopy(this.cryptoData, 0, newCryptoData, beforeWrap, afterWrap);
			System.arraycopy(formats, 0, newFormats, beforeWrap, afterWrap);
			System.arraycopy(sourceIds, 0, newSourceIds, beforeWrap, afterWrap);
			offsets = newOffsets;
			timesUs = newTimesUs;
			flags = newFlags;
			sizes = newSizes;
			this.cryptoData = newCryptoData;
			formats = newFormats;
			sourceIds = newSourceIds;
			relativeStartIndex = 0;
			// length equals the old capacity at this point, so it is set before capacity changes.
			length = capacity;
			capacity = newCapacity;
		}
	}

	/**
	 * Receives the size, data offset and encryption data of the sample that readData returns.
	 */
	public static final class SampleHolder {
		public int size;
		public long offset;
		public TrackOutput.CryptoData cryptoData;
	}

	/**
	 * Discards the samples from the given absolute index to the end of the queue.
	 *
	 * @return The data offset just after the last remaining sample, or 0 if the queue is now empty.
	 */
	public long discardUpstreamSamples(int discardFromIndex) {
		int discardCount = absoluteStartIndex + length - discardFromIndex;
		// Only unread samples can be discarded, so discardCount must be between 0 and length -
		// readPosition.
		Checks.checkArgument(discardCount >= 0 && discardCount <= length - readPosition);
		length -= discardCount;
		// Recomputed from the remaining samples, but never below the largest timestamp already
		// discarded.
		largestQueuedTimestampUs = Math.max(largestDiscardedTimestampUs, getLargestTimestamp(length));
		// endOfStream survives only when nothing was discarded.
		endOfStream = discardCount == 0 && endOfStream;
		if (length == 0) {
			return 0;
		}
		int lastSampleRelativeIndex = getRelativeIndex(length - 1);
		return offsets[lastSampleRelativeIndex] + sizes[lastSampleRelativeIndex];
	}

	/**
	 * Attempts to read from the queue.
	 *
	 * @param formatHolder        Populated in the case where a new format is read.
	 * @param buffer              Populated in the case where a sample is read.
	 * @param formatRequired      Whether the caller requires that the format of the stream be read even if
	 *                            it's not changing.
	 * @param loadingFinished     True if an empty queue should be considered the end of the stream.
	 * @param downstreamFormat    The format of the previously read sample.
	 * @param sampleHolder The holder to populate in the case of reading a sample.
	 * @return -4 if a sample or the end of the stream was read, -5 if a format was read, or -3 if
	 * nothing was read.
	 */
	public synchronized int readData(FormatHolder formatHolder, DecoderInputBuffer buffer,
	                                 boolean formatRequired, boolean loadingFinished, Format downstreamFormat, SampleHolder sampleHolder) {
		// With no unread sample, the end of the stream takes priority, then a pending upstream
		// format.
		if (!hasNextSample()) {
			if (loadingFinished || endOfStream) {
				// End of stream flag
				buffer.setFlags(C.BUFFER_FLAG_END_OF_STREAM);
				return C.RESULT_BUFFER_READ;
			} else if (upstreamFormat != null && (formatRequired || upstreamFormat != downstreamFormat)) {
				formatHolder.format = upstreamFormat;
				return C.RESULT_FORMAT_READ;
			} else {
				return C.RESULT_NOTHING_READ;
			}
		}

		int readIndex = getRelativeIndex(readPosition);
		// A format change is reported before its sample. readPosition stays put, so the sample is
		// returned on a later call.
		if (formatRequired || formats[readIndex] != downstreamFormat) {
			formatHolder.format = formats[readIndex];
			return C.RESULT_FORMAT_READ;
		}

		// A buffer with no data array receives nothing, and the read position does not move.
		boolean decodeOnly = buffer.data == null;
		if (decodeOnly) {
			return C.RESULT_NOTHING_READ;
		}
		buffer.timeUs = timesUs[readIndex];
		buffer.setFlags(flags[readIndex]);
		sampleHolder.size = sizes[readIndex];
		sampleHolder.offset = offsets[readIndex];
		sampleHolder.cryptoData = cryptoData[readIndex];

		// Only a returned sample advances the read position.
		readPosition++;
		return C.RESULT_BUFFER_READ;
	}
}
