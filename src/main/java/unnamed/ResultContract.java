/*
 * Holds only an int kind code, which picks the behaviour a composable result launcher gets.
 */
package unnamed;

/**
 * The kind of a composable result launcher; the launch input decides what happens.
 */
public final class ResultContract {
    public final int kind;

    public ResultContract(int kind) {
        this.kind = kind;
    }
}
