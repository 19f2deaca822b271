/*
 * Chooses one of three setups from the launch extras. Without REG_JUMIN it hands off to
 * startPhoneForm. With REG_JUMIN and ItemPay set it only queues message 82 on handler; otherwise
 * it binds the jumin form. Each form has its own validator. requestPay checks a 13-character jumin
 * and, unless hasJumin2, both terms, then queues 70. validatePayment checks the phone number and
 * both terms, then queues 50. Each validator reads only views bound by its own form.
 */
package com.ralbetor.ttp.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreUtil;
import com.ralbetor.ttp.core.PaymentApi;

/**
 * Phone payment screen. Opened with REG_JUMIN (001's pay tab path) it has two paths: with ItemPay
 * set, no views are bound and message 82 is queued at once; otherwise the jumin form is shown.
 * Opened without it, the phone number form is shown ("휴대폰 결제"), which pays on the phone web screen.
 */
public class TTPActPayPhone
	extends TTPActBase {

	// FIELD 
	
	EditText juminEdit;
	CheckBox term1Check;
	CheckBox term2Check;
	private LinearLayout termAreaLayout;

	private TextView priceView;
	EditText phoneEdit;

	PaymentApi coreHelper;

	String responseCode;

	String responseMessage;

	String payParam;
	private String price;
	private String priceType;
	String payFrom;
	String countryCode, appParam;
	String phoneNumber;

	String payCpSeq;
	String payItemSeq;
	String payPrice;
	String payCurrency;
	String payPriceType;

	/**
	 * Starts false on every start and becomes true only in onBackPressed, just before finish.
	 */
	boolean backPressed;
	
	/**
	 * Comes from the ItemPay extra; when true, no views are bound and only message 82 is queued.
	 */
	private boolean itemPay;

	String regJumin;

	String responseData;

	@Override
	protected void StartTTPActivity() {

		super.StartTTPActivity();

		responseCode 	= "";
		responseMessage = "";
		backPressed 	= false;
		itemPay 		= false;
		responseData 	= "";
		phoneNumber = "";

		try {
			
			Bundle extras = getIntent().getExtras();

			// A missing extras bundle is treated the same as a missing REG_JUMIN key.
			if (extras == null || !extras.containsKey("REG_JUMIN")) {
				startPhoneForm();
				// startPhoneForm catches its own errors, so failures in the phone form never reach
				// the catch below.
				return;
			}

			regJumin 	= extras.getString("REG_JUMIN");
			// getBoolean returns false when ItemPay is absent, so launches with REG_JUMIN show the
			// jumin form by default.
			itemPay 	= extras.getBoolean("ItemPay");

			payParam 	= coreLogic.getValue("PayParam");
			
			coreLogic.getValue("PayCPSeq");
			coreLogic.getValue("PayCPName");

			price 		= coreLogic.getValue("PayPrice");
			priceType 	= coreLogic.getValue("PayPriceType");
			payFrom 	= coreLogic.getValue("PayFrom");

			appParam 	= coreLogic.getValue("AppParam");
			countryCode = coreLogic.getValue("CountryCode");

			if(itemPay) {

				// handler is built at construction, so it exists here even though it is declared
				// near the end of the class. This path binds no views, so requestPay or
				// validatePayment would dereference null fields if they were reached.
				handler.sendEmptyMessage(82);

			} else {

				juminEdit 		= (EditText)findViewById(cTTPView.getViewId("ttp_et_jumin"));
				findViewById(cTTPView.getViewId("ttp_et_phone")).setVisibility(View.GONE);

				// 개인정보/거래정보제공동의를 보여줌 여부를 설정한다.
				termAreaLayout 	= (LinearLayout)findViewById(cTTPView.getViewId("ttp_ll_term"));
				term1Check 		= (CheckBox)findViewById(cTTPView.getViewId("ttp_cb_term1"));
				term2Check 		= (CheckBox)findViewById(cTTPView.getViewId("ttp_cb_term2"));
				
				priceView 		= (TextView)findViewById(cTTPView.getViewId("ttp_tv_price"));
				
				TextView customerView 	= (TextView)findViewById(cTTPView.getViewId("ttp_tv_lg_customer"));
				
				Button payButton = (Button)findViewById(cTTPView.getViewId("ttp_btn_pay"));
				Button detail1Button = (Button		)findViewById(cTTPView.getViewId("ttp_btn_detail1"));
				Button detail2Button = (Button		)findViewById(cTTPView.getViewId("ttp_btn_detail2"));

				
				// PayPriceType is written nowhere, so the price shows with the pay currency.
				priceView.setText(CoreUtil.formatPriceWithCurrency(price, coreLogic.getValue("PayCurrency")));

				// With hasJumin2 the terms area is hidden, and requestPay matches this by skipping
				// the term check in that case.
				if (coreLogic.hasJumin2()) {
					termAreaLayout.setVisibility(View.GONE);
				}
				
				// Prefills only a non-empty value; a null or empty REG_JUMIN leaves the box as the
				// layout set it.
				if(regJumin != null && !regJumin.equals("")) {

					juminEdit.setText(regJumin);
				}
				
				customerView.setOnClickListener(new PayPhoneRegisterListener	(this));
				payButton.setOnClickListener(	new PayPhoneCloseListener	(this));
			    detail1Button.setOnClickListener(	new PayPhoneTerms1Listener	(this));
			    detail2Button.setOnClickListener(	new PayPhoneTerms2Listener	(this));
				
				
			}

		} catch (Exception e) {

			e.printStackTrace();

			Toast.makeText(getApplicationContext(),
					cTTPView.getStringId("ttp_msg_error_set_data"), Toast.LENGTH_SHORT)
					.show();

			finish();
		}
	}

	@Override
	public void onBackPressed() {

		// Marks that the exit came from the back key before the activity finishes.
		backPressed = true;
		finish();
	}

	// 주민번호와 약관 동의를 검사하고 결제를 요청한다.
	static void requestPay(TTPActPayPhone phone) {

		int msgId = 0;

		// The checks run in this order: length, then birth part, then the whole number. They share
		// one message, so the toast does not say which one failed. Example: a 12-character entry
		// stops at the length check.
		if (phone.juminEdit.getText().toString().length() != 13) {
			msgId = phone.cTTPView.getStringId("ttp_msg_valid_wrong_jumin");
		} else if (!CoreUtil.isValidJuminBirth(phone.juminEdit.getText().toString())) {
			msgId = phone.cTTPView.getStringId("ttp_msg_valid_wrong_jumin");
		} else if (!CoreUtil.isValidResidentNo(phone.juminEdit.getText().toString())) {
			msgId = phone.cTTPView.getStringId("ttp_msg_valid_wrong_jumin");
		} else if (!phone.coreLogic.hasJumin2() && (!phone.term1Check.isChecked() || !phone.term2Check.isChecked())) {
			msgId = phone.cTTPView.getStringId("ttp_msg_term_not_agree");
		}

		if (msgId == 0) {
			phone.handler.sendEmptyMessage(70);
			return;
		}

		Toast.makeText(phone.getApplicationContext(), msgId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The phone number form
	 */
	private void startPhoneForm() {
		try {
			// Reads values through getParam and finds views through getId, whereas the jumin form
			// uses getValue and getViewId.
			coreLogic.getParam("PayParam");
			coreLogic.getParam("PayCPName");
			coreLogic.getParam("PayFrom");
			appParam = coreLogic.getParam("AppParam");
			
			coreLogic.getParam("PayPriceType");
			
			payCpSeq = coreLogic.getParam("PayCPSeq");
			payItemSeq = coreLogic.getParam("PayItemSeq");
			payPrice = coreLogic.getParam("PayPrice");
			payCurrency = coreLogic.getParam("PayCurrency");
			countryCode = coreLogic.getParam("CountryCode");	
			appParam = coreLogic.getParam("AppParam");	
			
			// fixed values for phone billing
			payPriceType = "1";
			payFrom = "1";
			
			findViewById(cTTPView.getId("ttp_ll_term"));

			// Term-check/Price/Input-phone-number/Buy-button
			term1Check = (CheckBox)findViewById(cTTPView.getId("ttp_cb_term1"));
			term2Check = (CheckBox)findViewById(cTTPView.getId("ttp_cb_term2"));
			priceView = (TextView)findViewById(cTTPView.getId("ttp_tv_price"));
			phoneEdit = (EditText)findViewById(cTTPView.getId("ttp_et_phone"));
			// Hides the jumin box and the customer link, so juminEdit stays null in this form and
			// only validatePayment can check it.
			findViewById(cTTPView.getId("ttp_et_jumin")).setVisibility(View.GONE);
			findViewById(cTTPView.getId("ttp_tv_lg_customer")).setVisibility(View.GONE);

			Button payDetailBtn1 = (Button)findViewById(cTTPView.getId("ttp_btn_detail1"));
			Button payDetailBtn2 = (Button)findViewById(cTTPView.getId("ttp_btn_detail2"));
			Button payBtn = (Button)findViewById(cTTPView.getId("ttp_btn_pay"));
			
			// Uses formatPrice with this form's payPrice and payCurrency, not the price fields of
			// the jumin form.
			priceView.setText(CoreUtil.formatPrice(payPrice, payCurrency));
			// prefill phone number
			phoneEdit.setText(coreLogic.getPhoneNumber());

			// User event Handler - 휴대폰 결제 > 결제하기 버튼
			// OnClickListener from Handling for payment (payBtn)
			payBtn.setOnClickListener(new PayPhoneBuyListener(this));
			payDetailBtn1.setOnClickListener(new PayPhoneTerms1Listener(this));
			payDetailBtn2.setOnClickListener(new PayPhoneTerms2Listener(this));
		} catch(Exception e) {
			e.printStackTrace();
			// Shows the same error toast and closes, so StartTTPActivity can return straight after
			// calling this method.
			Toast.makeText(getApplicationContext(),cTTPView.getStringId("ttp_msg_error_set_data") ,Toast.LENGTH_SHORT).show();
    		finish();
    		return;
		} 
	}
	
	/**
	 * Initialised during construction like the other fields, so it is ready before
	 * StartTTPActivity runs, despite its position in the class.
	 */
	final Handler handler = new PayPhoneHandler(this);
	
	/**
	 * Checks the phone number and term agreement, then requests the payment
	 */
	static void validatePayment(TTPActPayPhone phone) {
		int messageId = 0;
		// Stored before the checks, so phoneNumber holds the current box text even when validation
		// fails.
		phone.phoneNumber = phone.phoneEdit.getText().toString();
		if (CoreUtil.isNull(phone.phoneNumber)) {
			messageId = phone.cTTPView.getStringId("ttp_msg_valid_empty_phone");
		} else if (!phone.term1Check.isChecked() || !phone.term2Check.isChecked()) {
			messageId = phone.cTTPView.getStringId("ttp_msg_term_not_agree");
		}
		if (messageId == 0) {
			// Queues 50, whereas requestPay queues 70 for the jumin form.
			phone.handler.sendEmptyMessage(50);
			return;
		}
		Toast.makeText(phone.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
	}
}
