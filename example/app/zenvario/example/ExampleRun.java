/*
 * Starts an HTTP server from StubServer on port 18080 with stubs/config.json, launches
 * GameActivity under Robolectric, waits for the "real_name" dialog fragment, fills both fields,
 * clicks the button and waits for the activity's callbackResult, printing what it finds. Port
 * 18080 matches the default hosts in ApiFactory and ApiClient. The server is stopped in the
 * finally block, so a timeout or failed lookup still frees the port for the next run.
 */
package app.zenvario.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.zenvario.ResourceIds;
import app.zenvario.stub.StubServer;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs GameActivity under Robolectric against the stand-in server on localhost:18080, the
 * library's default address: fills in the real-name dialog, presses confirm and prints what the
 * dialog's callback received.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    /**
     * Polls up to 500 rounds of idling the main looper and sleeping 10 ms, so about five seconds
     * plus idle time. Idling is needed because MainScheduler posts results to the main looper, and
     * under Robolectric they run only when it is idled. The sleep gives the IoScheduler thread
     * time to finish its network work.
     */
    private static void idleUntil(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checks once more after the loop, so a condition that became true in the last round still
        // passes.
        if (!done.getAsBoolean()) throw new AssertionError("timed out waiting for the " + what);
    }

    @Test
    public void run() throws Exception {
        HttpServer server = StubServer.start(18080, "stubs/config.json");
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            // The dialog appears only after the config load finishes asynchronously, so the test
            // waits for the tag that GameActivity passes to show.
            idleUntil("dialog", () -> game.getFragmentManager().findFragmentByTag("real_name") != null);
            View dialog = ((DialogFragment) game.getFragmentManager().findFragmentByTag("real_name")).getView();
            System.out.println("Real-name tip from the config: " + ((TextView) dialog.findViewById(ResourceIds.tv_real_name_tips)).getText());
            ((EditText) dialog.findViewById(ResourceIds.et_user_real_name)).setText("张三");
            ((EditText) dialog.findViewById(ResourceIds.et_user_identification)).setText("110101199003070011");
            dialog.findViewById(ResourceIds.tv_function_button).performClick();
            // Either RealNameDialog callback or a config failure sets the field, so this wait ends
            // on any of them.
            idleUntil("callback", () -> game.callbackResult != null);
            System.out.println("RealNameDialog callback: " + game.callbackResult);
        } finally {
            // A delay of 0 stops the server at once without waiting for open exchanges.
            server.stop(0);
        }
    }
}
