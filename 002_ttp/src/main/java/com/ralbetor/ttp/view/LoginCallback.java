package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.CoreUtil;

final class LoginCallback
        implements ResultCallback {
    final ConfigLoadThread activity;

    LoginCallback(ConfigLoadThread paramConfigLoadThread) {
        this.activity = paramConfigLoadThread;
    }

    @Override
    public final void onResult(boolean paramBoolean, String paramString) {
        if (paramBoolean) {
            new PostLoginThread(this).start();
            if ("Y".equals(this.activity.activity.useReuseGift)) {
                this.activity.activity.payHandler.sendEmptyMessage(126);
                return;
            }
            if (!"Y".equals(this.activity.activity.useCouponMode)) {
                this.activity.activity.payHandler.sendEmptyMessage(128);
                return;
            }
            this.activity.activity.payHandler.sendEmptyMessage(120);
            return;
        }
        if (CoreUtil.isNull(paramString)) {
            this.activity.activity.errorMessage = this.activity.activity.cTTPView.getStringValue("ttp_msg_error_data");
            this.activity.activity.payHandler.sendEmptyMessage(94);
        } else {
            this.activity.activity.errorMessage = paramString;
            this.activity.activity.payHandler.sendEmptyMessage(94);
        }
        this.activity.activity.finish();
    }
}
