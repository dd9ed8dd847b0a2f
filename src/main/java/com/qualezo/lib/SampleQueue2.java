package com.qualezo.lib;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.TrackOutput;

import java.io.EOFException;
import java.io.InterruptedIOException;

/**
 * A queue of media samples.
 */
public class SampleQueue2 implements SampleOutput {

  /**
   * A listener for changes to the upstream format.
   */
  public interface Listener {
  }

  public final BufferAllocator allocator;
  public final int allocationLength;
  public final SampleQueue metadataQueue;
  public final SampleQueue.SampleHolder infoHolder;
  public final BitReader scratch;

  /**
   * Nodes run firstNode, then readNode, then writeNode along one list. Bytes before firstNode are
   * released; writeNode holds the next byte to write.
   */
  public AllocationNode firstNode;
  public AllocationNode readNode;
  public AllocationNode writeNode;

  /**
   * Absolute position of the next byte to write, counted from the last reset.
   */
  public long totalBytesWritten;

  public boolean pendingFormatAdjustment;
  public Format lastUnadjustedFormat;
  public Format downstreamFormat;
  public long sampleOffsetUs;
  public boolean pendingSplice;
  public Listener listener;

  /**
   * @param allocator An {@link BufferAllocator} from which allocations for sample data can be
   *     obtained.
   */
  public SampleQueue2(BufferAllocator allocator) {
    this.allocator = allocator;
    allocationLength = allocator.allocationSize;
    metadataQueue = new SampleQueue();
    infoHolder = new SampleQueue.SampleHolder();
    // 32-byte scratch buffer.
    scratch = new BitReader(32);
    firstNode = new AllocationNode(0, allocationLength);
    readNode = firstNode;
    writeNode = firstNode;
  }

  /**
   * Discards the data that the metadata queue has already consumed.
   */
  public void discardToRead() {
    // discardToRead may yield -1, which discardDownstreamTo treats as nothing to discard.
    discardDownstreamTo(metadataQueue.discardToRead());
  }

  /**
   * Returns the largest timestamp of any sample queued to this queue.
   */
  public long getLargestQueuedTimestamp() {
    return metadataQueue.getLargestQueuedTimestampUs();
  }

  /** Returns whether the next sample is held in the queue. */
  public boolean isReady() {
    return metadataQueue.hasNextSample();
  }

  /**
   * Clears the sample metadata, releases all allocations and starts again from position zero.
   */
  public void reset() {
    SampleQueue metadataQueue = this.metadataQueue;
    // Metadata returns to its empty state, and the next sample must be a keyframe.
    metadataQueue.length = 0;
    metadataQueue.absoluteStartIndex = 0;
    metadataQueue.relativeStartIndex = 0;
    metadataQueue.readPosition = 0;
    metadataQueue.waitingForKeyframe = true;
    metadataQueue.largestDiscardedTimestampUs = Long.MIN_VALUE;
    metadataQueue.largestQueuedTimestampUs = Long.MIN_VALUE;
    metadataQueue.endOfStream = false;
    AllocationNode currentNode = firstNode;
    if (currentNode.wasAllocated) {
      // Release all allocations in a single call.
      AllocationNode lastNode = writeNode;
      // Releases the nodes from first up to the write node, plus the write node itself if it is
      // allocated. E.g. length 100, first at 0, write at 300 and allocated: 3 + 1 = 4.
      int extraAllocation = lastNode.wasAllocated ? 1 : 0;
      SizedBytes[] allocationsToRelease = new SizedBytes[(int) (lastNode.startOffset - currentNode.startOffset)
              / allocationLength + extraAllocation];
      for (int i = 0; i < allocationsToRelease.length; i++) {
        allocationsToRelease[i] = currentNode.allocation;
        currentNode = currentNode.clearAndGetNext();
      }
      allocator.release(allocationsToRelease);
    }
    // A fresh empty node at position 0 replaces the list.
    firstNode = new AllocationNode(0, allocationLength);
    readNode = firstNode;
    writeNode = firstNode;
    totalBytesWritten = 0;
    allocator.trim();
  }

  /**
   * Advances the read position to {@code absolutePosition}.
   *
   * @param absolutePosition The position to advance to.
   */
  public final void advanceReadNode(long absolutePosition) {
    // Moves forward only; the position must not lie before readNode.startOffset.
    while (absolutePosition >= readNode.endOffset) {
      readNode = readNode.next;
    }
  }

  public final void discardDownstreamTo(long absolutePosition) {
    if (absolutePosition == -1) {
      return;
    }
    // Releases every node that ends at or before the position; the node holding it stays. E.g.
    // length 100, position 250: [0,100) and [100,200) go, [200,300) stays.
    while (absolutePosition >= firstNode.endOffset) {
      allocator.release(firstNode.allocation);
      firstNode = firstNode.clearAndGetNext();
    }
    // A read node inside the released range moves up to the new first node.
    if (readNode.startOffset < firstNode.startOffset) {
      readNode = firstNode;
    }
  }

  /**
   * Copies {@code length} bytes starting at {@code absolutePosition} into {@code target}.
   */
  public final void readData(long absolutePosition, byte[] target, int length) {
    advanceReadNode(absolutePosition);
    int remaining = length;
    while (remaining > 0) {
      // Each copy stops at the node's end, so reads spanning nodes take several passes. E.g. node
      // ends at 300, position 250, length 80: 50 bytes, then 30.
      int toCopy = Math.min(remaining, (int) (readNode.endOffset - absolutePosition));
      System.arraycopy(readNode.allocation.data, readNode.translateOffset(absolutePosition), target,
          length - remaining, toCopy);
      remaining -= toCopy;
      absolutePosition += toCopy;
      // Moves on once the node is used up, so the next pass reads the following node.
      if (absolutePosition == readNode.endOffset) {
        readNode = readNode.next;
      }
    }
  }

  @Override
  public void setFormat(Format format) {
    long sampleOffsetUs = this.sampleOffsetUs;
    Format adjustedFormat;
    if (format == null) {
      adjustedFormat = null;
    } else if (sampleOffsetUs != 0 && format.subsampleOffsetUs != Format.OFFSET_SAMPLE_RELATIVE) {
      adjustedFormat = format.copyWithSubsampleOffsetUs(format.subsampleOffsetUs + sampleOffsetUs);
    } else {
      adjustedFormat = format;
    }
    boolean formatChanged = metadataQueue.setUpstreamFormat(adjustedFormat);
    // Keep a reference to the format to avoid adjusting it multiple times.
    lastUnadjustedFormat = format;
    pendingFormatAdjustment = false;
    // The listener must be an ExtractorPeriod; the change is posted to its handler, not run on
    // this thread.
    if (listener != null && formatChanged) {
      ExtractorPeriod period = (ExtractorPeriod) listener;
      period.handler.post(period.formatChangeRunnable);
    }
  }

  @Override
  public int appendFromInput(DataSource2 input, int length, boolean allowEndOfInput)
          throws SourceIoException, FileDataSource.FileReadException, StreamReadException,
          IoErrors.IoFailure, EOFException, InterruptedIOException, InterruptedException {
    // Writes stay inside the current allocation, so fewer than length bytes may be read.
    length = ensureSpaceForWrite(length);
    int bytesAppended = input.read(writeNode.allocation.data,
        writeNode.translateOffset(totalBytesWritten), length);
    // -1 means end of input: it is returned when allowed, otherwise EOFException is thrown.
    if (bytesAppended == -1) {
      if (allowEndOfInput) {
        return -1;
      }
      throw new EOFException();
    }
    onDataAppended(bytesAppended);
    return bytesAppended;
  }

  @Override
  public void appendFromBuffer(BitReader buffer, int length) {
    while (length > 0) {
      // Each pass fills at most the rest of the current allocation.
      int thisAppendLength = ensureSpaceForWrite(length);
      buffer.readBytes(writeNode.allocation.data, writeNode.translateOffset(totalBytesWritten),
          thisAppendLength);
      length -= thisAppendLength;
      onDataAppended(thisAppendLength);
    }
  }

  @Override
  public void appendSampleMetadata(long timeUs, int flags, int size, int offset,
                                   TrackOutput.CryptoData encryptionData) {
    // Reapplies the stored format when an adjustment is pending.
    if (pendingFormatAdjustment) {
      setFormat(lastUnadjustedFormat);
    }

    timeUs += sampleOffsetUs;
    // While a splice is pending, samples are dropped until a keyframe that metadataQueue accepts
    // for discarding upstream from its time.
    if (pendingSplice) {
      // flag 1 marks a key frame
      if ((flags & 1) == 0 || !metadataQueue.discardUpstreamFrom(timeUs)) {
        return;
      }
      pendingSplice = false;
    }
    // The sample ends offset bytes before the write position. E.g. 1000 written, size 200, offset
    // 50: it starts at 750.
    long absoluteOffset = totalBytesWritten - size - offset;
    metadataQueue.commitSample(timeUs, flags, absoluteOffset, size, encryptionData);
  }

  /**
   * Makes sure {@link #writeNode} has an allocation in which data can be written.
   *
   * @param length The number of bytes of data to write.
   * @return The number of bytes of data that can be written to the allocation of {@link #writeNode}.
   */
  public final int ensureSpaceForWrite(int length) {
    // Allocation is lazy: the first write into a node takes a buffer and links an empty node after
    // it.
    if (!writeNode.wasAllocated) {
      SizedBytes allocation = allocator.allocate();
      AllocationNode nextNode = new AllocationNode(writeNode.endOffset, allocationLength);
      writeNode.allocation = allocation;
      writeNode.next = nextNode;
      writeNode.wasAllocated = true;
    }
    // Capped at the node's remaining room: length 100, node ending at 300, 250 written, returns
    // 50.
    return Math.min(length, (int) (writeNode.endOffset - totalBytesWritten));
  }

  public final void onDataAppended(int length) {
    totalBytesWritten += length;
    // A full node hands writing on to the next one.
    if (totalBytesWritten == writeNode.endOffset) {
      writeNode = writeNode.next;
    }
  }

  /**
   * A node in a linked list of {@link SizedBytes} held by the output.
   */
  static final class AllocationNode {

    /**
     * The {@link SizedBytes} holding the node's data.
     */
    public SizedBytes allocation;

    /**
     * The absolute position of the start of the data (i.e. the first byte).
     */
    public final long startOffset;

    /**
     * The absolute position of the end of the data (i.e. one byte past the last valid byte).
     */
    public final long endOffset;

    /**
     * True if {@link #allocation} is valid. False if this node is yet to be written to.
     */
    public boolean wasAllocated;

    /**
     * The next {@link AllocationNode} in the list.
     */
    public AllocationNode next;

    /**
     * @param startOffset The absolute position of the start of the data (i.e. the first byte).
     * @param allocationLength The length of the allocation backing this node.
     */
    public AllocationNode(long startOffset, int allocationLength) {
      this.startOffset = startOffset;
      this.endOffset = startOffset + allocationLength;
    }

    /**
     * @param offset An absolute position.
     * @return The corresponding offset relative to {@link #allocation}'s data array.
     */
    public int translateOffset(long offset) {
      return ((int) (offset - startOffset)) + allocation.length;
    }

    /**
     * Clear {@link #allocation} and {@link #next}.
     *
     * @return The cleared next {@link AllocationNode}.
     */
    public AllocationNode clearAndGetNext() {
      // Unlinks this node so it no longer holds its buffer or the rest of the list.
      allocation = null;
      AllocationNode temp = next;
      next = null;
      return temp;
    }

  }

}
