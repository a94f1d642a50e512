package unnamed;

/** Qualifies the secondary executor. */
public @interface SecondaryExecutorTag {
}
