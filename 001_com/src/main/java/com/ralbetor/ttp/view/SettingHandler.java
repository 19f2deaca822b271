/*
 * Turns message codes from the settings worker threads into UI changes on the settings activity.
 * Loading starts with 10, which runs SettingLoadThread. That thread answers with 11 to show the
 * data, 90 when the fetch fails, or 91 when the birthday lookup fails. Saving starts with 72,
 * which runs SettingSaveThread. That thread wraps its work in 1 and 2 and ends with 73 or 93. Both
 * error screens hide the loading and content layouts and show the empty layout with a message.
 */
package com.ralbetor.ttp.view;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

// 핸들러
final class SettingHandler extends Handler {

    private TTPActSetting activity;

    SettingHandler(TTPActSetting activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {

            // 정보변경 프로그래스바 호출
            case 1:
                // The message is a string resource looked up by name, and the dialog is kept in
                // progressDialog2 so that case 2 can close it.
                activity.progressDialog2 = ProgressDialog.show(activity, null, activity.getString(activity.cTTPView.getStringId("ttp_msg_loading_user_update_info")), true);
                break;
            // 정보변경 프로그래스바 숨기기
            case 2:
                // The null check lets a 2 arrive even when no dialog was ever shown.
                if (activity.progressDialog2 != null)
                    activity.progressDialog2.dismiss();
                break;

            // 설정정보 로딩시작
            case 10:
                new SettingLoadThread(activity).start();
                break;

            case 11:
                TTPActSetting.showLoadedData(activity);
                break;

            // 설정정보 저장 시작
            case 72:
                new SettingSaveThread(activity).start();
                break;

            // 설정정보 저장 성공
            case 73:
                Toast.makeText(activity.getApplicationContext(), activity.cTTPView.getStringId("ttp_msg_setting_save"), Toast.LENGTH_SHORT).show();
                // Settings close only after a save the server confirmed.
                activity.finish();
                break;

            // 데이터 가져오기 오류
            case 90:
                // Prefers the server's rMsg; when no data or no message came back, a generic error
                // string is shown instead.
                if (activity.receiveData != null && activity.receiveData.rMsg != null) {
                    activity.emptyMessage.setText(activity.receiveData.rMsg);
                } else {
                    activity.emptyMessage.setText(activity.cTTPView.getStringId("ttp_msg_error_data"));
                }
                activity.loadingLayout.setVisibility(View.INVISIBLE);
                activity.contentsLayout.setVisibility(View.INVISIBLE);
                activity.emptyLayout.setVisibility(View.VISIBLE);
                break;

            // 설정정보 셋팅 오류
            case 91:
                // Reached when the list loaded but the birthday lookup did not return code "100".
                activity.emptyMessage.setText(activity.cTTPView.getStringId("ttp_msg_error_set_data"));
                activity.loadingLayout.setVisibility(View.INVISIBLE);
                activity.contentsLayout.setVisibility(View.INVISIBLE);
                activity.emptyLayout.setVisibility(View.VISIBLE);
                break;

            // 설정정보 오류
            case 93:
                // SettingSaveThread sets extraValue just before it posts 93.
                Toast.makeText(activity.getApplicationContext(), activity.extraValue, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
