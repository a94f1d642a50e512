/*
 * Runs CompactHashSet and java.util.HashSet through one seeded sequence of adds and removes, with
 * null as a value and one clear midway, and checks after each step that return values, size and
 * membership agree.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Random;
import org.junit.Test;

public class CompactHashSetTest {
    @Test
    public void behavesAsSetAcrossGrowthRemovalAndNulls() {
        // Seed 7 fixes the sequence, so a failing step repeats on every run.
        Random random = new Random(7);
        CompactHashSet set = new CompactHashSet(0);
        HashSet<Integer> expected = new HashSet<>();
        for (int step = 0; step < 20000; step++) {
            // Values 0..299 with null in place of 0; adds outweigh removes, so the set grows and
            // deleted slots pile up until it rehashes in place.
            int n = random.nextInt(300);
            Integer value = n == 0 ? null : n;
            if (step == 10000) {
                expected.clear();
                set.clear();
            } else if (random.nextInt(9) < 5) {
                assertEquals(expected.add(value), set.add(value));
            } else {
                assertEquals(expected.remove(value), set.remove(value));
            }
            assertEquals(expected.size(), set.size);
            assertEquals(expected.contains(value), set.contains(value));
        }
        for (int n = 0; n < 300; n++) {
            Integer value = n == 0 ? null : n;
            assertEquals(expected.contains(value), set.contains(value));
        }
        CompactHashSet copy = new CompactHashSet(0);
        copy.addAll(set);
        assertEquals(set, copy);
        // Sized for 1000, the table lays out the same members differently, so equals and hashCode
        // must not hinge on where elements sit.
        CompactHashSet roomy = new CompactHashSet(1000);
        roomy.addAll(set);
        assertEquals(set, roomy);
        assertEquals(set.hashCode(), roomy.hashCode());
    }
}
