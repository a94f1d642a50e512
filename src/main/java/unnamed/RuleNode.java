/*
 * An abstract base for rules. Each instance gets its own tracked buffer, and subclasses define
 * evaluate over a change set, coordinates and a result holder.
 */
package unnamed;

/** One rule of a RuleEngine. tracked holds the ids the rule still tracks; prune drops a rule that tracks none. */
public abstract class RuleNode {
    public final IndexBuffer tracked = new IndexBuffer(4);

    public abstract boolean evaluate(ChangeSet changes, Coordinates coordinates, ValueHolder matched, boolean strict);
}
