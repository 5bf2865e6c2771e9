/*
 * Loads the config for "example-game" on an IO thread and receives the outcome on the main thread.
 * On success it shows RealNameDialog under the tag "real_name". The dialog's callbacks, or the
 * load's error handler, write a readable string into callbackResult, which ExampleRun polls.
 */
package app.zenvario.example;

import android.app.Activity;
import android.os.Bundle;

import anti.addiction.model.response.IdentifyStateResponse;
import anti.addiction.repository.ConfigRepository;
import anti.addiction.rx.android.MainScheduler;
import anti.addiction.rx.function.Consumer;
import anti.addiction.rx.schedulers.IoScheduler;
import zenvario.ui.RealNameDialog;

/**
 * A game's start screen: it loads the anti-addiction config, then asks the player for a real name.
 */
public class GameActivity extends Activity {
    /**
     * Stays null until a callback or a config failure sets it; ExampleRun reads it while waiting.
     */
    public volatile String callbackResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ConfigRepository().loadConfigObservable(this, "example-game")
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean loaded) {
                        // The Boolean is ignored, so the dialog is shown for either value; only an
                        // error skips it.
                        showRealNameDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        // No dialog is shown on this path, so a test waiting for the dialog times
                        // out while the error text sits here.
                        callbackResult = "config failed: " + t;
                    }
                });
    }

    private void showRealNameDialog() {
        // The tag "real_name" passed to show is the one ExampleRun looks up, so the two must
        // change together.
        RealNameDialog.newInstance("example-client", "player-1", false, new RealNameDialog.RealNameCallback() {
            @Override
            public void onSuccess(IdentifyStateResponse resp) {
                callbackResult = "onSuccess " + resp;
            }

            @Override
            public void onClose() {
                callbackResult = "onClose";
            }
        }).show(getFragmentManager(), "real_name");
    }
}
