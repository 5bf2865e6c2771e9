/*
 * Describes deferred work: nothing runs until subscribe, which wraps the observer in a
 * Subscription and runs the Source on the subscribeOn executor, or inline when none is set.
 * Signals from the Source pass through the Subscription, which moves them to the observeOn
 * executor and drops them once disposed. subscribeOn and observeOn return new Tasks and leave the
 * original unchanged, so one Task can be subscribed several times with the Source running each
 * time.
 */
package anti.addiction.rx;

import anti.addiction.rx.function.Consumer;

import java.util.concurrent.Executor;

/**
 * 一个延迟执行的异步任务：subscribe 时才运行 Source
 */
public class Task<T> {

    /**
     * The Source reports only through the subscriber it is given; what it throws is turned into
     * onError.
     */
    public interface Source<T> {
        void call(TaskSubscriber<? super T> subscriber);
    }

    private final Source<T> source;
    private final Executor subscribeOn;
    private final Executor observeOn;

    private Task(Source<T> source, Executor subscribeOn, Executor observeOn) {
        this.source = source;
        this.subscribeOn = subscribeOn;
        this.observeOn = observeOn;
    }

    /**
     * With no executors, the Source runs on the thread that calls subscribe.
     */
    public static <T> Task<T> create(Source<T> source) {
        return new Task<>(source, null, null);
    }

    /**
     * On each subscribe it signals t once, with no onComplete.
     */
    public static <T> Task<T> error(final Throwable t) {
        return create(new Source<T>() {
            @Override
            public void call(TaskSubscriber<? super T> subscriber) {
                subscriber.onError(t);
            }
        });
    }

    /**
     * The Source runs on this executor; without one it runs in subscribe.
     */
    public Task<T> subscribeOn(Executor executor) {
        // Copies the task; the last call wins, so subscribeOn(a).subscribeOn(b) runs on b.
        return new Task<>(source, executor, observeOn);
    }

    /**
     * Results reach the subscriber on this executor; without one, on the Source's thread.
     */
    public Task<T> observeOn(Executor executor) {
        return new Task<>(source, subscribeOn, executor);
    }

    /**
     * onComplete is dropped, so these consumers only see values and errors.
     */
    public Disposable subscribe(final Consumer<T> onNext, final Consumer<Throwable> onError) {
        return subscribe(new TaskSubscriber<T>() {
            @Override
            public void onNext(T value) {
                onNext.accept(value);
            }

            @Override
            public void onError(Throwable t) {
                onError.accept(t);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public Disposable subscribe(TaskSubscriber<? super T> observer) {
        final Subscription<T> subscription = new Subscription<>(observer, observeOn);
        Runnable work = new Runnable() {
            @Override
            public void run() {
                try {
                    source.call(subscription);
                } catch (Throwable t) {
                    // Anything the Source throws, including runtime exceptions, goes to the
                    // observer instead of escaping to the executor or the caller.
                    subscription.onError(t);
                }
            }
        };
        if (subscribeOn != null) {
            // The executor runs the work later, so subscribe returns before the Source starts.
            subscribeOn.execute(work);
        } else {
            work.run();
        }
        // When the Source ran inline, its signals are already delivered by now, so disposing the
        // returned handle cannot stop them.
        return subscription;
    }

    /**
     * Hands each signal on to the observer unless it was disposed, checked again on the observing
     * thread.
     */
    private static class Subscription<T> implements TaskSubscriber<T>, Disposable {
        private final TaskSubscriber<? super T> observer;
        private final Executor observeOn;
        /**
         * Written by dispose and read by deliver, possibly on different threads, so volatile keeps
         * the flag visible.
         */
        private volatile boolean disposed;

        Subscription(TaskSubscriber<? super T> observer, Executor observeOn) {
            this.observer = observer;
            this.observeOn = observeOn;
        }

        /**
         * Checks disposed before posting and again on the observing thread, so a dispose between
         * the post and the run still drops the signal.
         */
        private void deliver(final Runnable signal) {
            if (disposed) return;
            if (observeOn == null) {
                // Without observeOn, the observer runs on whatever thread the Source signals from.
                signal.run();
                return;
            }
            observeOn.execute(new Runnable() {
                @Override
                public void run() {
                    if (!disposed) signal.run();
                }
            });
        }

        @Override
        public void onNext(final T value) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    observer.onNext(value);
                }
            });
        }

        @Override
        public void onError(final Throwable t) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    observer.onError(t);
                }
            });
        }

        @Override
        public void onComplete() {
            deliver(new Runnable() {
                @Override
                public void run() {
                    observer.onComplete();
                }
            });
        }

        @Override
        public void dispose() {
            // Only stops delivery; a Source already running or a request already sent continues.
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
