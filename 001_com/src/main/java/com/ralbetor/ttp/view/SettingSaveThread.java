/*
 * Saves changed settings on a worker thread, between messages 1 and 2 that show and hide a
 * progress dialog. The kids flag is sent first, and only when it changed. The user update follows,
 * and code "100" is reported as 73. Any other outcome sets extraValue and posts 93.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.PaymentApi;

// 설정정보 저장 스레드
final class SettingSaveThread extends Thread {

    private TTPActSetting activity;

    public SettingSaveThread(TTPActSetting activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.handler.sendEmptyMessage(1);
        PaymentApi resultObject = null;
        try {
            // 보호관련설정 업데이트
            if (!activity.kidsFlag.equals(activity.newKidsFlag)) {
                // The API takes "1" for a new flag of "Y" and "0" for any other value, while the
                // preference keeps the Y/N form.
                String kidsFlag2 = "0";
                if (activity.newKidsFlag.equals("Y")) {
                    kidsFlag2 = "1";
                }
                // API함수 호출
                if (activity.coreLogic.updateKids(kidsFlag2)) {
                    //로그인 리스트 데이터 갱신
                    activity.coreLogic.savePref("Kids", activity.newKidsFlag);
                } else {
                    // Throwing skips the user update; resultObject is still null, so the failure
                    // message is the generic one.
                    throw new Exception("unknown exception");
                }
            }
            // 개인설정 업데이트
            if ((resultObject = activity.coreLogic.updateUser(activity.newName, activity.newJumin, activity.autoLoginCheckBox.isChecked(), activity.settingData.getValue())) != null && resultObject.code != null && resultObject.code.equals("100")) {
                activity.handler.sendEmptyMessage(73);
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs on every path, so after a success the handler gets 73 and then 2.
            activity.handler.sendEmptyMessage(2);
        }
        // 실패 또는 예외 시 오류 메시지 표시
        if (resultObject != null && resultObject.message != null && !resultObject.message.equals("")) {
            // A non-empty server message is preferred over the generic error string.
            activity.extraValue = resultObject.message;
        } else {
            activity.extraValue = activity.getString(activity.cTTPView.getStringId("ttp_msg_error_data"));
        }
        activity.handler.sendEmptyMessage(93);
    }
}
