package anti.addiction.rx;

/**
 * Disposing doesn't stop a Source that is already running; it only drops its later signals.
 */
public interface Disposable {
    /**
     * After this, nothing more reaches the subscriber.
     */
    void dispose();

    boolean isDisposed();
}
