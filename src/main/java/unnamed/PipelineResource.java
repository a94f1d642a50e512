package unnamed;

/**
 * The scaffold's window insets; a type only.
 */
public interface PipelineResource {
}
