package unnamed;

public interface InstanceFactory {
    Object createExecutor(ComponentLookup lookup);
}
