/*
 * Handles the result of a login started from a ConfigLoadThread. It uses that thread's activity
 * either to pick the next payment step or to report an error and close.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.CoreUtil;

final class LoginCallback
        implements ResultCallback {
    final ConfigLoadThread thread;

    LoginCallback(ConfigLoadThread thread) {
        this.thread = thread;
    }

    @Override
    public final void onResult(boolean success, String message) {
        // On success a PostLoginThread is started first. Then one message goes to payHandler: 126
        // when useReuseGift is "Y", otherwise 128 unless useCouponMode is "Y", in which case it is
        // 120.
        if (success) {
            new PostLoginThread(this).start();
            if ("Y".equals(this.thread.activity.useReuseGift)) {
                this.thread.activity.payHandler.sendEmptyMessage(126);
                return;
            }
            if (!"Y".equals(this.thread.activity.useCouponMode)) {
                this.thread.activity.payHandler.sendEmptyMessage(128);
                return;
            }
            this.thread.activity.payHandler.sendEmptyMessage(120);
            return;
        }
        // On failure errorMessage is set before message 94 is sent. The ttp_msg_error_data string
        // replaces the message when CoreUtil.isNull reports it, and the activity then finishes.
        if (CoreUtil.isNull(message)) {
            this.thread.activity.errorMessage = this.thread.activity.cTTPView.getStringValue("ttp_msg_error_data");
            this.thread.activity.payHandler.sendEmptyMessage(94);
        } else {
            this.thread.activity.errorMessage = message;
            this.thread.activity.payHandler.sendEmptyMessage(94);
        }
        this.thread.activity.finish();
    }
}
