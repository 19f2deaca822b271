package com.ralbetor.ttp.view;

import android.os.Looper;

/**
 * Login request thread. The result is delivered via {@link LoginCallback}.
 */
final class ConfigLoadThread extends Thread {

    final TTPActDigitalMain activity;

    public ConfigLoadThread(TTPActDigitalMain activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        Looper.prepare();

        try {

            // The result arrives in LoginCallback. This thread only starts the request.
            activity.coreLogic.registerUser( new LoginCallback(this) );

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The result comes to LoginCallback on the main thread, so nothing more comes for this
        // thread: the loop runs what is queued, then ends.
        Looper.myLooper().quitSafely();
        Looper.loop();

    }
}
