/*
 * Loads the settings screen on a worker thread in two steps. First it fetches the receive list
 * with the app's crypt key, app key and CP code, then it fetches the stored birthday. Each outcome
 * is reported by posting a code to the activity's handler. The loaded data is left in activity
 * fields for the UI thread to read.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.PaymentApi;

// 앱설정값 로딩 스레드
final class SettingLoadThread extends Thread {

    private TTPActSetting activity;

    public SettingLoadThread(TTPActSetting activity) {
        this.activity = activity;
    }

    public final void run() {
        try {
            activity.receiveData = PaymentApi.getRecvList(activity.coreLogic.getCryptKey(), activity.coreLogic.getAppKey(), activity.coreLogic.getCpCode());

            // Only rCode "100" counts as success; a null result or a null code also leads to 90.
            if (activity.receiveData == null || activity.receiveData.rCode == null || !activity.receiveData.rCode.equals("100")) {
                activity.handler.sendEmptyMessage(90);
                return;
            }

            PaymentApi resultObject = null;
            if ((resultObject = activity.coreLogic.getBirthday()) != null && resultObject.code.equals("100")) {
                String juminNumber = resultObject.returnValue1;
                // Stored before 11 is posted, so showLoadedData finds it already set.
                activity.juminNumber = juminNumber;
                activity.handler.sendEmptyMessage(11);
            } else {
                activity.handler.sendEmptyMessage(91);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception, including a null birthday code hitting equals, ends on the
            // fetch-error screen.
            activity.handler.sendEmptyMessage(90);
        }
    }
}
