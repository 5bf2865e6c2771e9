package anti.addiction.rx.android;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainScheduler {

    /**
     * Posts each work item to the main looper.
     */
    public static Executor mainThread() {
        // Each call makes a new Handler on the main looper. Posted work runs in order on the main
        // thread, and under Robolectric only when that looper is idled, as ExampleRun does.
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }
}
