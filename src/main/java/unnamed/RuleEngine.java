/*
 * Keeps an ordered list of RuleNode objects. evaluate passes the same change set, coordinates,
 * match holder and strict flag to each rule and reports whether at least one returned true; prune
 * drops rules whose tracked count is zero.
 */
package unnamed;

public class RuleEngine {
    public final VectorList rules;
    public final IndexBuffer pending;

    public RuleEngine() {
        this.rules = new VectorList(new RuleNode[16]);
        this.pending = new IndexBuffer(10);
    }

    public boolean evaluate(ChangeSet pkt, Coordinates ctx, ValueHolder isMatched, boolean strict) {
        boolean finalResult = false;
        VectorList activeRules = rules;

        Object[] elements = activeRules.content;
        int currentSize = activeRules.size;

        // every rule is evaluated, even after an earlier one matched
        for (int idx = 0; idx < currentSize; idx = idx + 1) {
            RuleNode rule = (RuleNode) elements[idx];
            boolean ruleEval = rule.evaluate(pkt, ctx, isMatched, strict);

            // Once any rule returns true the result stays true; with no rules it is false.
            if (!ruleEval && !finalResult) {
                finalResult = false;
            } else {
                finalResult = true;
            }
        }

        return finalResult;
    }

    public void prune(ValueHolder context) {
        VectorList activeRules = rules;
        int idx = activeRules.size - 1;

        // Walks from the end so that removeAt shifting later rules down never skips one.
        while (-1 < idx) {

            RuleNode rule = (RuleNode) activeRules.content[idx];
            boolean shouldPrune = rule.tracked.count == 0;

            if (shouldPrune) {
                activeRules.removeAt(idx);
            }

            idx = idx - 1;
        }
    }
}
