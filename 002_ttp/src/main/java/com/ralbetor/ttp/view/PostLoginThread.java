package com.ralbetor.ttp.view;

final class PostLoginThread
        extends Thread {
    private LoginCallback callback;

    PostLoginThread(LoginCallback paramLoginCallback) {
        this.callback = paramLoginCallback;
    }

    @Override
    public final void run() {
        try {
            this.callback.activity.activity.coreLogic.checkIn();
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
