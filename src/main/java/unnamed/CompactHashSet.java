/*
 * Keeps a set of objects in an open-addressed table. slots holds the elements, and control packs
 * one byte per slot, eight to a long: a byte below 128 is a 7-bit tag taken from the element's
 * hash, 128 marks an empty slot, 254 a removed one, and 255 sits at position capacity just past
 * the last slot. contains, remove and findOrInsertIndex scramble hashCode, start at a slot picked
 * by the upper bits, and scan eight control bytes at a time; they compare elements only where tags
 * match and stop at a group that holds an empty byte. findOrInsertIndex both finds and claims
 * slots, and it grows or rehashes in place when growthLeft runs out; add and insert then store the
 * element in the returned slot. The last long of control copies the first so group reads near the
 * end wrap around, and each write to the first group must refresh that copy. addAll, hashCode,
 * equals and toString walk the control longs and visit each byte below 128.
 */
package unnamed;

import java.util.Arrays;

public final class CompactHashSet {
  /**
   * Total number of slots into which an element can be placed. In other words, it is the total
   * number of associated hash slots (those that take up usable space in the control array).
   */
  public int capacity;

  /** The number of elements in the set. */
  public int size;

  /** The number of values that can be added before rehashing is needed */
  public int growthLeft;

  /** Metadata for each slot, one byte per slot packed into longs. */
  public long[] control;

  /** Elements in each of the slots. */
  public Object[] slots;

  /**
   * A negative request is rejected; otherwise allocate sizes the table from
   * HashTables.unloadedCapacity, replacing the shared empty arrays set just before.
   */
  public CompactHashSet(int initialCapacity) {
    if (initialCapacity < 0) {
      ExceptionHelpers.throwIllegalArgument("Capacity must be a positive value.");
      throw null;
    }
    control = HashTables.EMPTY_GROUP;
    slots = EmptyArrays.EMPTY_OBJECTS;
    allocate(HashTables.unloadedCapacity(initialCapacity));
  }

  public CompactHashSet() {
    this(6);
  }

  /**
   * findOrInsertIndex raises size only when it claims a new slot, so a changed size means the
   * element was new; an element already present is overwritten in place by the argument.
   */
  public boolean add(Object element) {
    var initialSize = size;
    var index = findOrInsertIndex(element);
    slots[index] = element;
    return size != initialSize;
  }

  public void addAll(CompactHashSet elements) {
    long[] ctrl = elements.control;
    Object[] slt = elements.slots;
    int l = ctrl.length - 2;
    if (l >= 0) {
      int i = 0;
      while (true) {
        long g = ctrl[i];
        // Skips the whole long when every byte has its top bit set and low bit clear, that is when
        // all eight slots are empty (128) or removed (254).
        if ((~g << 7 & g & -9187201950435737472L) != -9187201950435737472L) {
          // m is 8 for each long before l and 7 for the long at l, whose top byte is the sentinel:
          // with capacity 15, l is 1 and bytes 0–6 of long 1 are slots 8–14.
          int m = 8 - (~(i - l) >>> 31);
          for (int j = 0; j < m; j++) {
            if ((255 & g) < 128) {
              insert(slt[(i << 3) + j]);
            }
            g >>= 8;
          }
          if (m != 8) {
            break;
          }
        }
        if (i == l) {
          break;
        }
        i++;
      }
    }
  }

  public void clear() {
    size = 0;
    if (control != HashTables.EMPTY_GROUP) {
      ArrayUtils.fill(control, -9187201950435737472L);
      // Filling with the empty pattern overwrote the sentinel, so the 255 byte at position
      // capacity is put back.
      control[capacity >> 3] = control[capacity >> 3] & ~(255L << ((capacity & 7) << 3)) | (255L << ((capacity & 7) << 3));
    }
    ArrayUtils.clearRange(slots, 0, capacity);
    // With size 0 this restores the full growth budget of the current capacity.
    growthLeft = HashTables.loadedCapacity(capacity) - size;
  }

  public boolean contains(Object element) {
    // Same scrambling as findOrInsertIndex and remove; if they differ, a stored element is
    // searched for in the wrong place.
    int hash = (element != null ? element.hashCode() : 0) * -862048943;
    hash = hash ^ (hash << 16);
    long hash2 = hash & 127;
    int index = (hash >>> 7) & capacity;
    int displacement = 0;
    while (true) {
      int byteOffset = (index & 7) << 3;
      // Reads the eight control bytes starting at index, borrowing from the next long when index
      // is not a multiple of 8; for index 13, bytes 5–7 of long 1 are joined with bytes 0–4 of
      // long 2. When byteOffset is 0 the mask drops the second term, because in Java a shift by 64
      // leaves the long unchanged.
      long currentGroup = (control[index >> 3] >>> byteOffset) | ((control[(index >> 3) + 1] << (64 - byteOffset)) & (-(long) byteOffset >> 63));
      long match = currentGroup ^ (hash2 * 72340172838076673L);
      // Flags bytes equal to the tag; a flag is only a candidate, so each one is confirmed with
      // Equality.areEqual.
      for (long potentialMatches = ~match & (match - 72340172838076673L) & -9187201950435737472L; potentialMatches != 0L;) {
        int bitPosition = Long.numberOfTrailingZeros(potentialMatches);
        potentialMatches &= potentialMatches - 1;
        int elementIndex = ((index + (bitPosition >> 3)) & capacity);
        if (Equality.areEqual(slots[elementIndex], element)) {
          return true;
        }
      }
      // Set when some byte in the group is 128 (empty); a missing element would have been placed
      // at or before it, so the probe ends there. Removed bytes (254) do not end it.
      long presentAndFull = ~currentGroup << 6 & currentGroup & -9187201950435737472L;
      if (presentAndFull != 0) {
        return false;
      }
      displacement += 8;
      // The step grows by 8 each round, so successive groups start 8, 24 and 48 slots past the
      // first, wrapping through the capacity mask.
      index = (index + displacement) & capacity;
    }
  }

  public boolean isEmpty() {
    return size == 0;
  }

  public boolean isNotEmpty() {
    return size != 0;
  }

  @Override
  public int hashCode() {
    int specialZeroHashCode = 0;
    // Starts from size and adds each element's hashCode, with null adding 0; an element equal to
    // this set is skipped so that a set holding itself does not recurse.
    int hashCode = size;
    long[] ctrl = this.control;
    Object[] slt = this.slots;
    int l = ctrl.length - 2;
    if (l >= 0) {
      int i = 0;
      while (true) {
        long g = ctrl[i];
        if ((~g << 7 & g & -9187201950435737472L) != -9187201950435737472L) {
          int m = 8 - (~(i - l) >>> 31);
          for (int j = 0; j < m; j++) {
            if ((255 & g) < 128) {
              Object it = slt[(i << 3) + j];
              if (!Equality.areEqual(it, this)) {
                hashCode += it != null ? it.hashCode() : specialZeroHashCode;
              }
            }
            g >>= 8;
          }
          if (m != 8) {
            break;
          }
        }
        if (i == l) {
          break;
        }
        i++;
      }
    }
    return hashCode;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CompactHashSet)) return false;
    CompactHashSet set = (CompactHashSet) other;
    // With equal sizes, finding every element of this set in other is enough to decide equality.
    if (set.size != this.size) return false;
    Object[] slt = this.slots;
    long[] ctrl = this.control;
    for (int i = 0, l = ctrl.length - 2; i <= l; i++) {
      long g = ctrl[i];
      if ((~g << 7 & g & -9187201950435737472L) != -9187201950435737472L) {
        int m = 8 - (~(i - l) >>> 31);
        for (int j = 0; j < m; j++, g >>= 8) if ((255 & g) < 128 && !set.contains(slt[(i << 3) + j])) return false;
        if (m != 8) return true;
      }
      if (i == l) return true;
    }
    return true;
  }

  public void insert(Object element) {
    int index = findOrInsertIndex(element);
    slots[index] = element;
  }

  public int findOrInsertIndex(Object element) {
    int hash = (element != null ? element.hashCode() : 0) * -862048943;
    hash = hash ^ (hash << 16);
    int h1 = hash >>> 7;
    long h2 = hash & 127L;
    int index = h1 & capacity;
    int displacement = 0;
    while (true) {
      int byteOffset = (index & 7) << 3;
      long currentGroup = (control[index >> 3] >>> byteOffset) | ((control[(index >> 3) + 1] << (64 - byteOffset)) & (-(long) byteOffset >> 63));
      long match = currentGroup ^ (h2 * 72340172838076673L);
      for (long potentialMatches = ~match & (match - 72340172838076673L) & -9187201950435737472L; potentialMatches != 0L;) {
        int bitPosition = Long.numberOfTrailingZeros(potentialMatches);
        potentialMatches &= potentialMatches - 1;
        int elementIndex = ((index + (bitPosition >> 3)) & capacity);
        if (Equality.areEqual(slots[elementIndex], element)) {
          return elementIndex;
        }
      }
      long presentAndFull = ~currentGroup << 6 & currentGroup & -9187201950435737472L;
      if (presentAndFull != 0) {
        // Restarts from h1 and returns the first empty or removed slot on the probe path, which
        // may lie before the group just scanned.
        int emptySlotIndex = findEmptyIndex(h1);
        // Reusing a removed slot costs no growth, so the table only grows or rehashes when
        // growthLeft is zero and the chosen slot is empty.
        if (growthLeft == 0 && ((control[emptySlotIndex >> 3] >> ((emptySlotIndex & 7) << 3)) & 0xFFL) != 0xfeL) {
          // Rehashes in place when size*32 <= capacity*25, at most about 78% full: with capacity
          // 63, size 40 gives 1280 <= 1575 and rehashes, while size 50 gives 1600 and grows.
          if (capacity > 8 && Long.compareUnsigned((long) size * 32, ((long) capacity * 25)) <= 0) {
            convertFullToDeleted();
          } else {
            int oldCapacity = capacity;
            long[] oldMetadata = control;
            Object[] oldSlots = slots;
            // allocate derives growthLeft from the unchanged size, so the reinsertion loop below
            // leaves it alone.
            allocate(HashTables.nextCapacity(capacity));
            for (int i = 0; i < oldCapacity; i++) {
              long metadata = oldMetadata[i >> 3];
              long significantByte = (metadata >> ((i & 7) << 3)) & 0xFFL;
              // Only bytes below 128 hold elements; old elements are already distinct, so no
              // equality check is needed.
              if (significantByte < 128L) {
                Object element1 = oldSlots[i];
                int hash1 = (element1 != null ? element1.hashCode() : 0) * -862048943;
                int hash12 = hash1 ^ (hash1 << 16);
                int newIndex = findEmptyIndex(hash12 >>> 7);
                int byteOffset1 = (newIndex & 7) << 3;
                long newHashByte = (long) (hash12 & 127) << byteOffset1;
                // Writes the tag; for a slot in the first group the whole first long is also
                // copied into the last long.
                control[(((newIndex - 7) & capacity) + (capacity & 7)) >> 3] = control[newIndex >> 3] =
                        control[newIndex >> 3] & ~((long) 255 << byteOffset1) | newHashByte;
                slots[newIndex] = element1;
              }
            }
          }
          // Slot positions changed, so the target slot is searched for again.
          emptySlotIndex = findEmptyIndex(h1);
        }
        size += 1;
        // Only taking an empty (128) slot uses up growth; reusing a removed slot leaves growthLeft
        // as is.
        growthLeft -= ((control[emptySlotIndex >> 3] >> ((emptySlotIndex & 7) << 3)) & 0xFFL) == 128L ? 1 : 0;
        // For most slots this equals emptySlotIndex >> 3, and the double write below is harmless;
        // for slot 3 with capacity 15 it is 2, the last long, which then receives the whole first
        // long.
        int index1 = (((emptySlotIndex - 7) & capacity) + (capacity & 7)) >> 3;
        byteOffset = (emptySlotIndex & 7) << 3;
        // write the slot's metadata and its mirrored copy
        control[index1] = control[emptySlotIndex >> 3] =
                control[emptySlotIndex >> 3] & ~(255L << byteOffset) | h2 << byteOffset;
        // The tag and size are already updated; the caller must store the element in this slot.
        return emptySlotIndex;
      }
      displacement += 8;
      index = (index + displacement) & capacity;
    }
  }

  public boolean remove(Object element) {
    int hash = (element != null ? element.hashCode() : 0) * -862048943;
    hash = hash ^ (hash << 16);
    long hash2 = hash & 127;
    int index = (hash >>> 7) & capacity;
    int displacement = 0;
    boolean result = false;
    while (true) {
      int byteOffset = (index & 7) << 3;
      long currentGroup = (control[index >> 3] >>> byteOffset) | ((control[(index >> 3) + 1] << (64 - byteOffset)) & (-(long) byteOffset >> 63));
      long match = currentGroup ^ (hash2 * 72340172838076673L);
      for (long potentialMatches = ~match & (match - 72340172838076673L) & -9187201950435737472L; potentialMatches != 0L;) {
        int bitPosition = Long.numberOfTrailingZeros(potentialMatches);
        potentialMatches &= potentialMatches - 1;
        int elementIndex = ((index + (bitPosition >> 3)) & capacity);
        if (Equality.areEqual(slots[elementIndex], element)) {
          result = true;
          if (result) removeAt(elementIndex);
          return result;
        }
      }
      long presentAndFull = ~currentGroup << 6 & currentGroup & -9187201950435737472L;
      if (presentAndFull != 0) {
        // An empty byte in this group ends the probe, so the element is absent.
        return result;
      }
      displacement += 8;
      index = (index + displacement) & capacity;
    }
  }

  /**
   * index must hold an element. The slot is marked removed rather than empty so that probes for
   * other elements keep going past it; size drops but growthLeft does not, so removed slots count
   * against growth until a rehash.
   */
  public void removeAt(int index) {
    size -= 1;
    int byteOffset = (index & 7) << 3;
    int index1 = ((index - 7) & capacity) + (capacity & 7) >> 3;
    // mark the slot as deleted, also in its mirrored copy
    control[index1] = control[index >> 3] = control[index >> 3] & ~((long) 255 << byteOffset) | 254L << byteOffset;
    slots[index] = null;
  }

  public int findEmptyIndex(int i) {
    int index = i & capacity;
    int displacement = 0;
    while (true) {
      int byteOffset = (index & 7) << 3;
      long currentGroup = (control[index >> 3] >>> byteOffset) | ((control[(index >> 3) + 1] << (64 - byteOffset)) & (-(long) byteOffset >> 63));
      // Flags bytes with the top bit set and low bit clear, meaning empty (128) or removed (254)
      // but never the 255 sentinel or a full byte.
      long presentAndEmpty = currentGroup & ~currentGroup << 7 & -9187201950435737472L;
      if (presentAndEmpty != 0) return (index + (Long.numberOfTrailingZeros(presentAndEmpty) >> 3)) & capacity;
      displacement += 8;
      index = (index + displacement) & capacity;
    }
  }

  public void allocate(int inputCapacity) {
    // Nonzero capacities are at least 7 and pass through HashTables.normalizeCapacity; capacity
    // also serves as the index mask.
    capacity = inputCapacity > 0 ? Math.max(7, HashTables.normalizeCapacity(inputCapacity)) : 0;
    long[] ctrl;
    if (capacity == 0) {
      ctrl = HashTables.EMPTY_GROUP;
    } else {
      // One long per eight slots, plus room for the sentinel and the wrap copy: capacity 7 gives 2
      // longs and capacity 15 gives 3.
      int groupCount = (capacity + 15 & ~7) >> 3;
      ctrl = new long[groupCount];
      Arrays.fill(ctrl, 0, groupCount, -9187201950435737472L);
    }
    control = ctrl;
    control[capacity >> 3] =
            control[capacity >> 3] & ~(255L << ((capacity & 7) << 3)) | (255L << ((capacity & 7) << 3));
    // Subtracting size keeps existing elements counted when a resize calls this.
    growthLeft = HashTables.loadedCapacity(capacity) - size;
    slots = capacity == 0 ? EmptyArrays.EMPTY_OBJECTS : new Object[capacity];
  }

  /** Rehashes in place: full slots become deleted and are then moved back to their probe groups. */
  private void convertFullToDeleted() {
    long[] ctrl = control;
    int cap = capacity;
    Object[] slt = slots;
    int groupCount = cap + 7 >> 3;
    for (int i = 0; i < groupCount; i++) {
      long m = ctrl[i] & -9187201950435737472L;
      // Per byte, a full byte (top bit clear) becomes 254 and any byte with the top bit set
      // becomes 128, so old removed slots are freed and each element is marked as awaiting
      // placement.
      ctrl[i] = 0xfefefefefefefefeL & (~m + (m >>> 7));
    }
    int lastIndex = ArrayUtils.lastIndex(ctrl);
    int previous = lastIndex - 1;
    // The pass above overwrote the sentinel; this puts 255 back in the top byte of the
    // second-to-last long, and the wrap copy is then refreshed.
    ctrl[previous] = ctrl[previous] & 72057594037927935L | 0xff00000000000000L;
    ctrl[lastIndex] = ctrl[0];
    int i = 0;
    while (i != cap) {
      int groupIndex = i >> 3;
      int byteOffset = (i & 7) << 3;
      long slotByte = ctrl[groupIndex] >> byteOffset & 0xffL;
      // Only bytes of 254 mark elements still awaiting placement; bytes below 128 are already
      // placed.
      if (slotByte == 128L || slotByte != 254L) {
        i++;
        continue;
      }
      Object element1 = slt[i];
      int hash1 = (element1 != null ? element1.hashCode() : 0) * -862048943;
      int hash12 = hash1 ^ (hash1 << 16);
      int h1 = hash12 >>> 7;
      int newIndex = findEmptyIndex(h1);
      int probeStart = h1 & cap;
      // The element stays where it is when its best free slot lies in the same probe group,
      // counted from probeStart; with cap 15, probeStart 10, i 12 and newIndex 14, both give group
      // 0.
      if (((newIndex - probeStart) & cap) / 8 == ((i - probeStart) & cap) / 8) {
        ctrl[groupIndex] = (long) (hash12 & 127) << byteOffset | ~(255L << byteOffset) & ctrl[groupIndex];
        // Copies the first long into the last one with its top byte set to 128.
        ctrl[ctrl.length - 1] = ctrl[0] & 72057594037927935L | 0x8000000000000000L;
        i++;
        continue;
      }
      int newGroupIndex = newIndex >> 3;
      long newGroup = ctrl[newGroupIndex];
      int newByteOffset = (newIndex & 7) << 3;
      // The target is empty, so the element moves there and its old slot becomes empty.
      if ((newGroup >> newByteOffset & 0xffL) == 128L) {
        ctrl[newGroupIndex] = ~(255L << newByteOffset) & newGroup | (long) (hash12 & 127) << newByteOffset;
        ctrl[groupIndex] = ctrl[groupIndex] & ~(255L << byteOffset) | 128L << byteOffset;
        slt[newIndex] = slt[i];
        slt[i] = null;
      } else {
        // The target holds 254, an element not yet placed, so the two are swapped.
        ctrl[newGroupIndex] = (long) (hash12 & 127) << newByteOffset | ~(255L << newByteOffset) & newGroup;
        Object elementSwap = slt[newIndex];
        slt[newIndex] = slt[i];
        slt[i] = elementSwap;
        // revisit this slot, it now holds the swapped-in element
        i--;
      }
      ctrl[ctrl.length - 1] = ctrl[0] & 72057594037927935L | 0x8000000000000000L;
      i++;
    }
    // Every removed slot became empty again, so growth is recomputed from size.
    growthLeft = HashTables.loadedCapacity(capacity) - size;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder().append("[");
    int count = 0;
    Object[] slt = this.slots;
    long[] ctrl = this.control;
    for (int i = 0, l = ctrl.length - 2; i <= l; i++) {
      long g = ctrl[i];
      if ((~g << 7 & g & -9187201950435737472L) != -9187201950435737472L) {
        int m = 8 - (~(i - l) >>> 31);
        for (int j = 0; j < m; j++, g >>= 8)
          if ((255 & g) < 128) {
            Object k = slt[(i << 3) + j];
            if (count == -1) {
              sb.append("...");
              return sb.toString();
            }
            if (count != 0) {
              sb.append(", ");
            }
            // The set itself prints as (this) so that appending it does not recurse.
            sb.append(k == this ? "(this)" : String.valueOf(k));
            count++;
          }
        if (m != 8) break;
      }
      if (i == l) break;
    }
    return sb.append("]").toString();
  }
}
