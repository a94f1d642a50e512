/*
 * Declares no members; it only types the request objects that RescheduleTask hands to the
 * scheduler.
 */
package unnamed;

public interface RequestContext {
}
