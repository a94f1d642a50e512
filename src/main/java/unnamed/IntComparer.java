package unnamed;

public final class IntComparer {
    private IntComparer() {
    }

    public static int compare(int first, int second) {
        return Integer.compare(first, second);
    }
}
