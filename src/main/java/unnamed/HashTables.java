/*
 * Integer arithmetic shared by the table code: how many slots to allocate for n elements, how many
 * elements fit, and how capacities grow.
 */
package unnamed;

/**
 * Sizing rules and the shared empty table of CompactHashSet. Capacities are 2^k - 1 slots with a
 * 7/8 load factor.
 */
public final class HashTables {
    /**
     * Control bytes of the capacity-0 table: the sentinel at slot 0, then empty bytes so a probe
     * stops and finds a slot. The second long is only read by the eight-byte window and masked off.
     */
    public static final long[] EMPTY_GROUP = {0x80808080808080FFL, -1L};

    private HashTables() {
    }

    /** The smallest capacity whose load limit holds n elements. */
    public static int unloadedCapacity(int n) {
        // For n = 14: 14 + 13 / 7 = 15 slots, and loadedCapacity(15) = 14 fits them. n = 7 gives
        // 8, which normalizes to 15.
        return n == 7 ? 8 : n + (n - 1) / 7;
    }

    /** Elements a table of this capacity holds before it must grow. A full 7-slot table would make a miss probe forever. */
    public static int loadedCapacity(int capacity) {
        return capacity == 7 ? 6 : capacity - capacity / 8;
    }

    public static int nextCapacity(int capacity) {
        // Doubling plus one keeps the 2^k - 1 form, e.g. 7 to 15 to 31.
        return capacity == 0 ? 6 : capacity * 2 + 1;
    }

    /** The smallest 2^k - 1 not below n. */
    public static int normalizeCapacity(int n) {
        // For n = 5 there are 29 leading zeros, giving 7. n = 8 gives 15, and zero or negative n
        // gives 0.
        return n > 0 ? -1 >>> Integer.numberOfLeadingZeros(n) : 0;
    }
}
