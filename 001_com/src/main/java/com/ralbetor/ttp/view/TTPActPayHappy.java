/*
 * Runs the happy-money payment screen in two stages. checkLogin checks the login stage and
 * checkPayment checks the payment stage; each either shows a validation toast or posts a numeric
 * message to messageHandler. Setup reads price and merchant details from preferences, finds the
 * catalog entry for payment method "6" in TTPActDigitalMain.itemList, pre-fills the saved ID and
 * phone number, and attaches listeners. inquiryDone starts false at each start, and checkPayment
 * refuses to proceed until it is true. Setup exceptions show an error toast and close the
 * activity.
 */
package com.ralbetor.ttp.view;

import android.os.Handler;
import android.text.util.Linkify;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreUtil;
import com.ralbetor.ttp.data.CategoryItem;

import java.util.ArrayList;

/**
 *  해피머니 결제 Activity
 */
public class TTPActPayHappy extends TTPActBase {

	@Override
	protected void StartTTPActivity() {
		super.StartTTPActivity();
	
		this.errorMessage = "";
		this.progressMessage = "";
		this.inquiryDone = false;
		this.cashBalance = "";
		this.phoneNumber = "";
		try{
			
			this.coreLogic.getPref("PayParam");
			this.coreLogic.getPref("PayCPName");
			this.coreLogic.getPref("PayPriceType");
			this.coreLogic.getPref("PayFrom");
			this.cpSeq = this.coreLogic.getPref("PayCPSeq");
			this.itemSeq = this.coreLogic.getPref("PayItemSeq");
			this.price = this.coreLogic.getPref("PayPrice");
			this.currency = this.coreLogic.getPref("PayCurrency");
			this.countryCode = this.coreLogic.getPref("CountryCode");

			this.appParam = this.coreLogic.getPref("AppParam");
			
			// Walks the shared item list for entries whose payMthd is "6". When several match, the
			// last one wins. When none match, itemCode and itemValue keep their prior values,
			// which are null on a fresh instance. A null payMthd throws and ends in the catch.
			for (CategoryItem item : (ArrayList<CategoryItem>) TTPActDigitalMain.itemList) {
				if (item.payMthd.equals("6")) {
					this.itemCode = item.payMthd;
					this.itemValue = item.payMthdGrp;
				}
			}

			this.idInput = (EditText) this.findViewById(this.cTTPView.getViewId("ttp_et_id"));
			this.passwordInput = (EditText) this.findViewById(this.cTTPView.getViewId("ttp_et_pw"));
			this.loginLayout = (LinearLayout) this.findViewById(this.cTTPView.getViewId("ttp_ll_login"));
			this.findViewById(this.cTTPView.getViewId("ttp_ll_term"));
			this.cashLayout = (LinearLayout) this.findViewById(this.cTTPView.getViewId("ttp_ll_cash"));
			this.priceView = (TextView) this.findViewById(this.cTTPView.getViewId("ttp_tv_price"));
			this.cashView = (TextView) this.findViewById(this.cTTPView.getViewId("ttp_tv_cash"));
			this.saveIdCheckBox = (CheckBox) this.findViewById(this.cTTPView.getViewId("ttp_cb_save_id"));
			this.termCheckBox1 = (CheckBox) this.findViewById(this.cTTPView.getViewId("ttp_cb_term1"));
			this.termCheckBox2 = (CheckBox) this.findViewById(this.cTTPView.getViewId("ttp_cb_term2"));
			Button submitButton = (Button) this.findViewById(this.cTTPView.getViewId("ttp_btn_login"));
			this.reinquiryButton = (Button) this.findViewById(this.cTTPView.getViewId("ttp_btn_reinquiry"));
			Button payButton = (Button) this.findViewById(this.cTTPView.getViewId("ttp_btn_pay"));
			Button termBtn1 = (Button) this.findViewById(this.cTTPView.getViewId("ttp_btn_detail1"));
			Button termBtn2 = (Button) this.findViewById(this.cTTPView.getViewId("ttp_btn_detail2"));
			TextView infoView = (TextView) this.findViewById(this.cTTPView.getViewId("ttp_tv_info"));
			this.phoneInput = (EditText) this.findViewById(this.cTTPView.getViewId("ttp_et_phone"));
			
			this.phoneInput.setText(this.coreLogic.getPhoneNumber());
			Linkify.addLinks(infoView, Linkify.WEB_URLS);
			
			// Restores the ID stored under the IDHappy preference.
			this.idInput.setText(this.coreLogic.getPref("IDHappy"));
			this.priceView.setText(CoreUtil.formatPriceWithCurrency(this.price, this.currency));
			
			submitButton.setOnClickListener(new HappySubmitListener(this));
			this.reinquiryButton.setOnClickListener(new HappyResetClick(this));
			payButton.setOnClickListener(new HappyConfirmListener(this));
			termBtn1.setOnClickListener(new HappyTermsClick1(this));
			termBtn2.setOnClickListener(new HappyTermsClick2(this));
		} catch(Exception e) {
			e.printStackTrace();
			Toast.makeText(this.getApplicationContext(), this.cTTPView.getStringId("ttp_msg_error_set_data"), Toast.LENGTH_SHORT).show();
			this.finish();
		}
	}
	
	/**
	 * Skips super.onBackPressed and simply finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		this.finish();
	}

	final Handler messageHandler = new HappyHandler(this);
	
	/** 아이디 입력 */
	EditText idInput;
	/** 비밀번호 입력 */
	EditText passwordInput;
	
	/** Login Layout */
	LinearLayout loginLayout;
	/** 가격 설명 */
	private TextView priceView;
	/** 연동결과 Layout */
	LinearLayout cashLayout;
	/** 보유캐쉬 */
	TextView cashView;
	/** ID 저장 체크박스 */
	CheckBox saveIdCheckBox;
	/** 약관 체크 */
	CheckBox termCheckBox1;
	CheckBox termCheckBox2;
	/** 다시 연동버튼 */
	Button reinquiryButton;
	
	/** 연동확인 여부 */
	boolean inquiryDone;
	
	String cpSeq;
	String itemSeq;
	String price;
	String currency;
	String countryCode;
	String appParam;
	
	/**
	 * These are set from the matching catalog entry: itemCode gets its payMthd and itemValue its
	 * payMthdGrp.
	 */
	String itemCode;
	String itemValue;
	
	EditText phoneInput;
	
	String errorMessage;
	String progressMessage;
	String cashBalance;
	/** 전화번호 입력값 */
	String phoneNumber;
	
	com.ralbetor.ttp.core.PaymentApi coreData;
	
	/** 아이디와 비밀번호 입력을 확인한 뒤 로그인 메시지를 보낸다 */
	static void checkLogin(TTPActPayHappy happy) {
		// The ID is checked before the password, so only the first empty field is reported. With
		// both filled, the message depends on coreLogic.isLoggedIn(): 57 when it returns true, 70
		// otherwise. Example: a filled ID with an empty password shows
		// ttp_msg_valid_empty_password and posts nothing.
		int messageId = 0;
		if (happy.idInput.getText().toString().equals("")) {
			messageId = happy.cTTPView.getStringId("ttp_msg_valid_empty_id");
		} else if (happy.passwordInput.getText().toString().equals("")) {
			messageId = happy.cTTPView.getStringId("ttp_msg_valid_empty_password");
		}
		if (messageId == 0) {
			if (happy.coreLogic.isLoggedIn()) {
				happy.messageHandler.sendEmptyMessage(57);
				return;
			}
			happy.messageHandler.sendEmptyMessage(70);
			return;
		}
		Toast.makeText(happy.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
	}
	
	/** 입력값, 연동 여부와 약관 동의를 확인한 뒤 결제 메시지를 보낸다 */
	static void checkPayment(TTPActPayHappy happy) {
		// The phone field is copied into phoneNumber before validation, so its current text is
		// stored even when a check fails. The checks run in the order ID, password, inquiryDone,
		// phone, terms, and only the first failure is toasted. ID and password are compared with
		// the empty string, while the phone uses CoreUtil.isNull. When everything passes, message
		// 50 is posted.
		int messageId = 0;
		happy.phoneNumber = happy.phoneInput.getText().toString();
		if (happy.idInput.getText().toString().equals("")) {
			messageId = happy.cTTPView.getStringId("ttp_msg_valid_empty_id");
		} else if (happy.passwordInput.getText().toString().equals("")) {
			messageId = happy.cTTPView.getStringId("ttp_msg_valid_empty_password");
		} else if (!happy.inquiryDone) {
			messageId = happy.cTTPView.getStringId("ttp_msg_valid_inquiry");
		} else if (CoreUtil.isNull(happy.phoneNumber)) {
			messageId = happy.cTTPView.getStringId("ttp_msg_valid_empty_phone");
		} else if (!happy.termCheckBox1.isChecked() || !happy.termCheckBox2.isChecked()) {
			messageId = happy.cTTPView.getStringId("ttp_msg_term_not_agree");
		}
		if (messageId == 0) {
			happy.messageHandler.sendEmptyMessage(50);
			return;
		}
		Toast.makeText(happy.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
	}
}
