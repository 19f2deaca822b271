package com.ralbetor.ttp.view;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreUtil;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;

/**
 * Worker that requests an SMS auth code. It re-checks main.backPressed around each slow step, so a
 * back press stops the remaining work.
 */
final class AuthRequestThread extends Thread {

	private TTPActDigitalMain main;

	public AuthRequestThread(TTPActDigitalMain main) {
		this.main = main;
	}

	@Override
	public final void run() {
		// Toast needs a Looper on this thread. Looper.loop at the end runs out once the toast is
		// queued and is reached only on failure paths; every return skips it.
		Looper.prepare();

		String errMsg = null;

		PaymentApi apiReturn = null;

		// 전화번호
		String PhoneNumber = "";

		String phoneCompany = null;

		// ###############################################################
		// 백버튼 처리
		if (main.backPressed) {
			return;
		}

		// ###############################################################

		main.progressMessage = main.cTTPView.getText("ttp_msg_loading_request_auth"); // 로딩메시지
		// Every path that enters the try below sends message 2 from finally, including its early
		// returns. The two returns above do not.
		main.payHandler.sendEmptyMessage(1);

		// ###############################################################
		// 백버튼 처리
		if (main.backPressed) {
			return;
		}
		// ###############################################################

		try {
			// ###############################################################
			// 백버튼 처리
			if (main.backPressed) {
				return;
			}
			// ###############################################################

			// 전화번호 조회
			PhoneNumber = main.coreLogic.getPhoneNumber();

			// CP 번호 (PhoneAuthSms CPSeq)
			String cpSeq = TTPActDigitalMain.dataStore.cpSeq;

			// 생년월일
			String Birthday = null;

			// 주민등록번호 조회
			main.authTempTwo = null;

			// ###############################################################
			// 백버튼 처리
			if (main.backPressed) { return; }
			// ###############################################################

			// 생일 조회
			PaymentApi birthdayReturn = main.coreLogic.getBirthday();

			// ###############################################################
			// 백버튼 처리
			if (main.backPressed) { return; }
			// ###############################################################

			if (birthdayReturn != null && birthdayReturn.code.equals("100"))
				Birthday = birthdayReturn.returnValue1;

			// 디바이스 정보 키 조회
			String CommKey = main.coreLogic.getCommKey();

			// 주민번호 뒷자리 조회
			String encTemp_Jumin = main.coreLogic.getPref("Jumin2");
			// The result is trimmed and appended to Birthday. If Birthday stayed null because the
			// code was not "100", trim throws, and the catch leads to the generic error toast.
			main.authTempTwo = CryptoUtil.decrypt(CommKey, encTemp_Jumin);

			// 주민번호
			String juminNo = Birthday.trim() + main.authTempTwo.trim();

			// 통신사 이름 조회
			TelephonyManager telMng = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
			String CPtempThr = telMng.getNetworkOperatorName();

			// With no operator name, the error text goes out through errorMessage with message 94. No
			// toast is shown.
			if (CoreUtil.isNull(CPtempThr)) {
				errMsg = main.cTTPView.getText("ttp_msg_error_no_provider");
				main.errorMessage = errMsg;
				main.payHandler.sendEmptyMessage(94);
				return;
			}

			// The first two names must match exactly; the rest match by substring. An unmatched
			// name leaves phoneCompany null, and null is sent.
			if (CPtempThr.equals("SKTelecom")) {
				phoneCompany = "SKT";
			} else if (CPtempThr.equals("olleh")) {
				phoneCompany = "KT";
			} else if (CPtempThr.matches(".*LG.*")) {
				phoneCompany = "LG U+";
			} else if (CPtempThr.indexOf("KC") >= 0) {
				phoneCompany = "KCT";
			} else if (CPtempThr.indexOf("CJ") >= 0) {
				phoneCompany = "CJ HELLO";
			}

			// 결제 금액
			final String amount = main.amountText;

			// ###############################################################
			// 백버튼 처리
			if (main.backPressed) {
				return;
			}
			// ###############################################################

			apiReturn = PaymentApi.requestPhoneAuthSms(
					"YOUR_SERVICE_KEY",
					PhoneNumber,
					juminNo,
					phoneCompany,
					cpSeq,
					amount);

			// ###############################################################
			// 백버튼 처리
			if (main.backPressed) { return; }
			// ###############################################################

			if (apiReturn != null) {
				// Only "100" counts as success. That path stores returnValue1 as ServerInfo and
				// returns before the toast.
				if (apiReturn.code.equals("100")) {

					main.payHandler.sendEmptyMessage(62);

					// 사용자 인증 후 서버정보 저장
					main.coreLogic.savePref("ServerInfo", apiReturn.returnValue1);
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			main.payHandler.sendEmptyMessage(2);
		}

		// 응답값이 있는 경우
		if (apiReturn != null && apiReturn.message != null && !apiReturn.message.equals("")) {
			Toast.makeText(main.getApplicationContext(), apiReturn.message, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(main.getApplicationContext(),
					main.cTTPView.getText("ttp_msg_error_data"),
					Toast.LENGTH_SHORT).show();
		}

		// nothing more comes for this thread: the loop runs what is queued, then ends
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
