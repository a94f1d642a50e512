/*
 * The pool a ServerInfo belongs to: the Russia list or the standard list.
 */
package unnamed;

public enum ServerRegion {
    RUSSIA,
    STANDARD
}
