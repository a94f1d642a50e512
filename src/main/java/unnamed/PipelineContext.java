package unnamed;

/**
 * The scaffold's content slot: invoke(padding, composer, changed); the padding is null.
 */
public interface PipelineContext extends Function3Lambda {
}
