/*
 * Checks that RuleEngine.evaluate runs every rule in its list and answers true if any rule does,
 * and that prune keeps only rules with a non-zero tracked count, in their original order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RuleEngineTest {
    private static int runs;

    /**
     * A rule with a fixed answer that counts its runs in the static runs field.
     */
    private static RuleNode rule(boolean result, int tracked) {
        RuleNode rule = new RuleNode() {
            @Override
            public boolean evaluate(ChangeSet changes, Coordinates coordinates, ValueHolder matched, boolean strict) {
                runs++;
                return result;
            }
        };
        rule.tracked.count = tracked;
        return rule;
    }

    @Test
    public void evaluateRunsEveryRuleAndPruneDropsUntracked() {
        RuleEngine engine = new RuleEngine();
        assertFalse(engine.evaluate(null, null, null, false));
        RuleNode kept1 = rule(false, 1);
        RuleNode kept2 = rule(false, 2);
        Object[] rules = {rule(true, 0), kept1, rule(false, 0), rule(false, 0), kept2};
        // Loads the five rules by writing the engine's content array and size directly.
        System.arraycopy(rules, 0, engine.rules.content, 0, rules.length);
        engine.rules.size = rules.length;
        runs = 0;
        assertTrue(engine.evaluate(null, null, null, false));
        // All five ran although the first already returned true, so evaluation does not stop
        // early.
        assertEquals(5, runs);

        engine.prune(null);
        assertEquals(2, engine.rules.size);
        assertEquals(kept1, engine.rules.content[0]);
        assertEquals(kept2, engine.rules.content[1]);
        assertFalse(engine.evaluate(null, null, null, false));
    }
}
