package unnamed;

/** Qualifies the primary executor. */
public @interface PrimaryExecutorTag {
}
