package com.ralbetor.ttp.view;

import android.app.AlertDialog;
import android.os.Looper;

import com.ralbetor.ttp.core.CoreUtil;

/**
 * Startup thread: resolves the country, checks that the saved phone number matches the
 * current one, then signals the configuration load or terminates.
 */
final class StartupThread extends Thread {

    TTPActDigitalMain activity;

    public StartupThread(TTPActDigitalMain activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        // Required before the AlertDialog below is built on this worker thread, because a Dialog
        // needs a Looper on the thread that creates it.
        Looper.prepare();
        activity.dialogLoopers.add(Looper.myLooper());

        try {
            // 0. If the country code is still null, resolve from locale and default to "ZZ".
            if (CoreUtil.isNull(activity.countryCode)) {
                activity.countryCode = CoreUtil.getLocale(activity.getApplicationContext());
                if (CoreUtil.isNull(activity.countryCode)) {
                    // The "ZZ" fallback keeps countryCode non-null, which the equalsIgnoreCase
                    // calls in step 1 depend on.
                    activity.countryCode = "ZZ";
                }
            }

            /*
			 * 1. Select UI language based on country (kr/Z1/Z2/Z3 -> Korean,
			 *    otherwise English).
			 */
            if ("kr".equalsIgnoreCase(activity.countryCode) || activity.countryCode.equalsIgnoreCase("Z1")
                    || activity.countryCode.equalsIgnoreCase("Z2") || activity.countryCode.equalsIgnoreCase("Z3")) {
                activity.setLocale("ko");
            } else {
                activity.setLocale("en");
            }

			/*
			 * 2. Terminate when neither coupon mode nor reuse-gift mode is on and
			 *    no item parameter was given.
			 */
            if (!"Y".equals(activity.useCouponMode) && !"Y".equals(activity.useReuseGift)) {
                // An item parameter is mandatory only when coupon mode and reuse-gift mode are
                // both off. Null and "" both end the Activity.
                if (activity.paramValue == null || activity.paramValue.equals("")) {
                    activity.finish();
                    return;
                }
            }

            /* 3. Compare the saved phone number with the current one. */
            if (!activity.coreLogic.getEncryptedPref("Phone").equals("")
                    && !activity.coreLogic.getEncryptedPref("Phone").equals(activity.coreLogic.getPhoneNumber())) {
                // Shown only when a phone number was saved earlier and differs from the current
                // one. An empty saved value skips the check.
                new AlertDialog.Builder(activity)
                        .setTitle(activity.cTTPView.getText("ttp_title_ttp"))
                        .setMessage(activity.cTTPView.getText("ttp_msg_error_phone"))
                        .setPositiveButton(activity.cTTPView.getText("ttp_btn_ok"), new PhoneMismatchOkListener(this))
                        .setNegativeButton(activity.cTTPView.getText("ttp_btn_cancel"), new PhoneMismatchCancelListener(this))
                        .show();
                // Message 110 is not posted here. The dialog's OK listener posts it after resetting
                // the saved data; its clicks are handled on this thread's Looper.
                Looper.loop();
                return;
            }

            activity.payHandler.sendEmptyMessage(110);
        } catch (Exception e) {
            e.printStackTrace();
            Looper.loop();
        }
    }

}
