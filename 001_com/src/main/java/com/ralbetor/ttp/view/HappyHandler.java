/*
 * Turns the numeric codes sent by TTPActPayHappy's worker threads into UI work. The no-argument
 * Handler constructor ties it to the looper of the thread that creates it, so dialogs, views,
 * toasts and new activities are handled there rather than on the workers. Codes 1 and 2 show and
 * dismiss the progress dialog using progressMessage. Codes 50, 57 and 70 start the payment, login
 * and user-registration threads. Code 51 reports coreData and leaves the screen, 58 shows the
 * balance after login, and 93 toasts errorMessage. All state is read from and written to fields of
 * the activity.
 */
package com.ralbetor.ttp.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreUtil;

final class HappyHandler extends Handler {
	private TTPActPayHappy happy;

	HappyHandler(TTPActPayHappy happyActivity) {
		happy = happyActivity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		// 시작 메시지
		case 1:
			happy.progressDialog = ProgressDialog.show(happy, null,
					happy.progressMessage, true);
			break;

		// 종료 메시지
		case 2:
			// progressDialog stays null until a code 1 has been handled.
			if (happy.progressDialog != null) {
				happy.progressDialog.dismiss();
			}
			break;

		// 결제 쓰레드 실행
		case 50:
			new HappyPaymentThread(happy).start();
			break;

		// 결제 결과 리턴
		case 51:
			Bundle bundle = new Bundle();

			bundle.putString("PayGubun", "Pay");
			bundle.putString("PayType", "6");
			bundle.putString("Y", "Y");

			// coreData is null when the payment thread got no XML document back, and then a fixed
			// code 99 with localized failure texts is reported.
			if (happy.coreData == null) {
				bundle.putString("RESULT_CODE", "99");
				bundle.putString("RESULT_MSG",
						happy.cTTPView.d("ttp_msg_pay_result_failure"));
				bundle.putString("Reason",
						happy.cTTPView.d("ttp_msg_error_data"));
			} else {
				bundle.putString("RESULT_CODE", happy.coreData.code);
				bundle.putString("RESULT_MSG", happy.coreData.message);
				bundle.putString("Reason", happy.coreData.exceptionMessage);
				bundle.putString("ORDER_NO", happy.coreData.returnValue1);
				bundle.putString("APP_PARAM", happy.coreData.returnValueParam);
			}

			Intent intent = happy.cTTPView.GetIntent(11);
			intent.putExtras(bundle);
			happy.startActivity(intent);
			// finish after startActivity, so the result screen replaces this one instead of
			// stacking above it.
			happy.finish();
			break;

		// 로그인 쓰레드 실행
		case 57:
			new HappyLoginThread(happy).start();
			break;

		// 로그인 결과 표시
		case 58:
			happy.inquiryDone = true;

			happy.cashView.setText(CoreUtil.formatWon(happy.cashBalance));
			happy.loginLayout.setVisibility(View.GONE);
			happy.cashLayout.setVisibility(View.VISIBLE);
			happy.reinquiryButton.setVisibility(View.VISIBLE);

			// The typed ID is stored under IDHappy only when the box is checked; HappyResetClick
			// reads that value back.
			if (happy.saveIdCheckBox.isChecked()) {
				happy.coreLogic.setValue("IDHappy",
						happy.idInput.getText().toString());
			}
			break;

		// 단말기 유저 등록 쓰레드 실행
		case 70:
			new HappyUserAddThread(happy).start();
			break;

		// 오류 메시지 토스트
		case 93:
			Toast.makeText(happy.getApplicationContext(), happy.errorMessage,
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
