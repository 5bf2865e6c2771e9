package anti.addiction.rx;

/**
 * The observer that the dialogs hand to Task.subscribe.
 */
public interface AuthObserver<T> extends TaskSubscriber<T> {
}
