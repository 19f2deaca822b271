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

        // Keeps the thread and its Looper alive after requestLogin returns, until the Looper is
        // quit.
        Looper.loop();

    }
}
