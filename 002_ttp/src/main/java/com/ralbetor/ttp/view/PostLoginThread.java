/*
 * Calls coreLogic.checkIn on a background thread after a successful login, reaching the activity
 * through the callback's thread. Any exception is printed and otherwise dropped.
 */
package com.ralbetor.ttp.view;

final class PostLoginThread
        extends Thread {
    private LoginCallback callback;

    PostLoginThread(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            this.callback.thread.activity.coreLogic.checkIn();
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
