package anti.addiction.rx;

/**
 * 接收 Task 的结果：零个或多个 onNext，之后 onError 或 onComplete
 */
public interface TaskSubscriber<T> {
    /**
     * Which thread calls these depends on the Task's observeOn executor.
     */
    void onNext(T value);

    void onError(Throwable t);

    void onComplete();
}
