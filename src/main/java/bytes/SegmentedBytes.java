/*
 * Presents bytes held in a chain of buffer segments as one immutable ByteString without copying
 * them. The constructor walks the buffer twice, first to count segments, then to record each
 * segment's array, cumulative end offset and start position. getByte, rangeEquals, hashCode,
 * toByteArray and write map a logical offset to a segment through that directory. Most other
 * operations first flatten the bytes into a plain ByteString and delegate to it.
 */
package bytes;

import java.util.Arrays;

final class SegmentedBytes extends ByteString {
  
  /**
   * Each entry is the source segment's own array, not a copy, so the bytes read here are shared
   * with the buffer's segments.
   */
  final transient byte[][] segments;
  // First half: cumulative end offset of each segment; second half: start position in each segment's data.
  final transient int[] directory;
  
  /**
   * Finds the segment holding pos by searching the cumulative end offsets for pos + 1: with ends
   * [3, 7, 10], pos 2 matches index 0 exactly, while pos 3 is absent and the insertion point ~i
   * gives segment 1.
   */
  private int segmentIndex(int pos) {
    int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
    return i >= 0 ? i : ~i;
  }
  
  SegmentedBytes(Buffer buffer, int byteCount) {
    super(null);
    Util.checkBounds(buffer.size, 0, byteCount);
    Segment s = buffer.head;
    int pos = 0;
    int segCount = 0;
    // The first pass counts how many segments are needed to cover byteCount, so both arrays can be
    // sized exactly; an empty segment in that range is treated as a broken invariant.
    while (pos < byteCount) {
      if (s.limit == s.pos)
        throw new AssertionError("s.limit == s.pos");
      pos += s.limit - s.pos;
      segCount++;
      s = s.next;
    }
    this.segments = new byte[segCount][];
    this.directory = new int[segCount * 2];
    pos = 0;
    s = buffer.head;
    for (int i = 0; pos < byteCount; i++) {
      segments[i] = s.data;
      pos += s.limit - s.pos;
      // The last segment may hold more than byteCount needs; clamping makes its end offset
      // byteCount so the extra bytes are excluded.
      if (pos > byteCount) {
        pos = byteCount;
      }
      directory[i] = pos;
      directory[segments.length + i] = s.pos;
      // Flags the source segment as shared, since its data array is now also referenced here.
      s.shared = true;
      s = s.next;
    }
  }
  
  /**
   * Builds a new flat ByteString from a fresh copy on every call; nothing is cached, so each
   * delegating method pays a full copy.
   */
  private ByteString toByteString() {
    return new ByteString(toByteArray());
  }
  
  @Override
  public byte getByte(int pos) {
    Util.checkBounds(directory[segments.length - 1], pos, 1);
    int i = segmentIndex(pos);
    // offset is the logical index where segment i starts; pos - offset + pos2 turns the logical
    // index into an index in that segment's array.
    int offset = i == 0 ? 0 : directory[i - 1];
    int pos2 = directory[segments.length + i];
    return segments[i][pos - offset + pos2];
  }
  
  @Override
  public ByteString substring(int beginIndex, int endIndex) {
    return toByteString().substring(beginIndex, endIndex);
  }
  
  @Override
  public byte[] toByteArray() {
    byte[] result = new byte[directory[segments.length - 1]];
    int pos = 0;
    for (int i = 0, segCount = segments.length; i < segCount; i++) {
      int pos2 = directory[segCount + i];
      int segPos = directory[i];
      // Each segment contributes its end offset minus the previous end offset, copied from its
      // recorded start position.
      System.arraycopy(segments[i], pos2, result, pos, segPos - pos);
      pos = segPos;
    }
    return result;
  }
  
  @Override
  public String utf8() {
    return toByteString().utf8();
  }
  
  @Override
  void write(Buffer buffer) {
    int pos = 0;
    for (int i = 0, segCount = segments.length; i < segCount; i++) {
      int pos2 = directory[segCount + i];
      int segPos = directory[i];
      // The new segment reuses the same array, with limit set to its start plus this segment's
      // length, so no bytes are copied.
      Segment segment = new Segment(segments[i], pos2, pos2 + segPos - pos,
          true, false);
      // An empty buffer gets a one-element circular list; otherwise the segment is pushed after
      // the current tail, head.prev.
      if (buffer.head == null) {
        segment.prev = segment;
        segment.next = segment.prev;
        buffer.head = segment;
      } else {
        buffer.head.prev.push(segment);
      }
      pos = segPos;
    }
    buffer.size += pos;
  }
  
  @Override
  public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
    // Out-of-range offsets or counts give false instead of throwing.
    if (offset < 0 || offset > size() - byteCount
        ||
        otherOffset < 0 || otherOffset > other.length - byteCount) {
      return false;
    }
    for (int i = segmentIndex(offset); byteCount > 0; i++) {
      int segOffset = i == 0 ? 0 : directory[i - 1];
      // Compares at most what remains of segment i from offset, then advances both offsets; with
      // ends [3, 7], offset 2 and byteCount 4, it compares 1 byte in segment 0, then 3 in segment
      // 1.
      int segByteCount = Math.min(byteCount, directory[i] - segOffset + segOffset - offset);
      int pos = directory[segments.length + i] + (offset - segOffset);
      if (!Util.arrayRangeEquals(segments[i], pos, other, otherOffset, segByteCount)) {
        return false;
      }
      offset += segByteCount;
      otherOffset += segByteCount;
      byteCount -= segByteCount;
    }
    return true;
  }
  
  @Override
  public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
    if (offset < 0 || offset > size() - byteCount) {
      return false;
    }
    for (int i = segmentIndex(offset); byteCount > 0; i++) {
      int segOffset = i == 0 ? 0 : directory[i - 1];
      int segByteCount = Math.min(byteCount, directory[i] - segOffset + segOffset - offset);
      int pos = directory[segments.length + i] + (offset - segOffset);
      // Each piece is checked through other's byte-array overload, so bounds on otherOffset are
      // left to that overload.
      if (!other.rangeEquals(otherOffset, segments[i], pos, segByteCount)) {
        return false;
      }
      offset += segByteCount;
      otherOffset += segByteCount;
      byteCount -= segByteCount;
    }
    return true;
  }
  
  @Override
  public String base64() {
    return toByteString().base64();
  }
  
  @Override
  public String hex() {
    return toByteString().hex();
  }
  
  @Override
  public ByteString toAsciiLowercase() {
    return toByteString().toAsciiLowercase();
  }
  
  @Override
  public ByteString toAsciiUppercase() {
    return toByteString().toAsciiUppercase();
  }
  
  @Override
  public ByteString sha1() { return toByteString().sha1(); }
  
  @Override
  public ByteString reversed() { return toByteString().reversed(); }
  
  @Override
  public int size() {
    return directory[segments.length - 1];
  }
  
  @Override
  public int hashCode() {
    // A hash of 0 means not yet computed; the loop folds every byte in logical order as 31 *
    // result + byte, starting from 1.
    int result = hash;
    if (result != 0) return result;
    result = 1;
    int pos = 0;
    for (int i = 0, segCount = segments.length; i < segCount; i++) {
      byte[] data = segments[i];
      int pos2 = directory[segCount + i];
      int segPos = directory[i];
      // size is the exclusive end index within data for this segment.
      int size = segPos - pos + pos2;
      for (int j = pos2; j < size; j++) {
        result = 31 * result + data[j];
      }
      pos = segPos;
    }
    return hash = result;
  }
  
  @Override
  byte[] internalArray() {
    return toByteArray();
  }
  
  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (o instanceof ByteString) {
      ByteString that = (ByteString) o;
      // Sizes are compared first so that rangeEquals covers all of that's bytes.
      if (that.size() == size() && rangeEquals(0, that, 0, size())) {
        return true;
      }
    }
    return false;
  }
  
  @Override
  public String toString() {
    return toByteString().toString();
  }
}
