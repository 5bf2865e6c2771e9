package anti.addiction.rx.schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IoScheduler {
    /**
     * Cached pool: threads are made on demand and reused, with no cap on their number.
     */
    private static final ExecutorService IO = Executors.newCachedThreadPool();

    /**
     * Runs each work item on a pooled background thread, off the main thread.
     */
    public static Executor io() {
        return IO;
    }
}
