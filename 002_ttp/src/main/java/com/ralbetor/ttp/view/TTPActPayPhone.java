package com.ralbetor.ttp.view;

import android.os.Handler;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreUtil;

/**
 * Handles Phone Billing ("휴대폰 결제") screen
 */
public class TTPActPayPhone extends TTPActBase {

	CheckBox termCheckBox1;
	CheckBox termCheckBox2;
	private TextView priceView;
	EditText phoneEdit;
	
	String payParam;
	String payCpName;
	String phoneNumber;
	
	String payCpSeq;
	String payItemSeq;
	String payPrice;
	String payCurrency;
	String countryCode;
	String appParam;
	String payPriceType;
	String payFrom;
	
	@Override
	protected void StartTTPActivity() {
		super.StartTTPActivity();
		
		payParam = "";
		payCpName = "";
		phoneNumber = "";
		
		try {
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
			termCheckBox1 = (CheckBox)findViewById(cTTPView.getId("ttp_cb_term1"));
			termCheckBox2 = (CheckBox)findViewById(cTTPView.getId("ttp_cb_term2"));
			priceView = (TextView)findViewById(cTTPView.getId("ttp_tv_price"));
			phoneEdit = (EditText)findViewById(cTTPView.getId("ttp_et_phone"));

			Button payDetailBtn1 = (Button)findViewById(cTTPView.getId("ttp_btn_detail1"));
			Button payDetailBtn2 = (Button)findViewById(cTTPView.getId("ttp_btn_detail2"));
			Button payBtn = (Button)findViewById(cTTPView.getId("ttp_btn_pay"));
			
			priceView.setText(CoreUtil.formatPrice(payPrice, payCurrency));
			// prefill phone number
			phoneEdit.setText(coreLogic.getPhoneNumber());

			// User event Handler - 휴대폰 결제 > 결제하기 버튼
			// OnClickListener from Handling for payment (payBtn)
			payBtn.setOnClickListener(new PayPhoneBuyListener(this));
			payDetailBtn1.setOnClickListener(new PayPhoneDetail1Listener(this));
			payDetailBtn2.setOnClickListener(new PayPhoneDetail2Listener(this));
		} catch(Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),cTTPView.getStringId("ttp_msg_error_set_data") ,Toast.LENGTH_SHORT).show();
    		finish();
    		return;
		} 
	}
	
	/**
	 * Closes this screen on back
	 */
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
		finish();
	}
	
	final Handler handler = new PayPhoneHandler(this);
	
	/**
	 * Checks the phone number and term agreement, then requests the payment
	 */
	static void validatePayment(TTPActPayPhone phone) {
		int messageId = 0;
		phone.phoneNumber = phone.phoneEdit.getText().toString();
		if (CoreUtil.isNull(phone.phoneNumber)) {
			messageId = phone.cTTPView.getStringId("ttp_msg_valid_empty_phone");
		} else if (!phone.termCheckBox1.isChecked() || !phone.termCheckBox2.isChecked()) {
			messageId = phone.cTTPView.getStringId("ttp_msg_term_not_agree");
		}
		if (messageId == 0) {
			phone.handler.sendEmptyMessage(50);
			return;
		}
		Toast.makeText(phone.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
	}
}
