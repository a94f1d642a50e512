package unnamed;

/**
 * What the update button shows: idle, checking, downloading or ready to install.
 */
public abstract class UpdateState {
}
