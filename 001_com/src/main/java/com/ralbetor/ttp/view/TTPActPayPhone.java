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
 * Phone payment screen with two paths. With ItemPay set, no views are bound and message 82 is
 * queued at once. Otherwise the jumin form is shown.
 */
public class TTPActPayPhone
	extends TTPActBase {

	// FIELD 
	
	EditText juminEdit;
	CheckBox term1Check;
	CheckBox term2Check;
	private LinearLayout termAreaLayout;

	private TextView priceView;

	final Handler messageHandler = new PayPhoneHandler(this);

	PaymentApi coreHelper;

	String responseCode;

	String responseMessage;

	String payParam;
	private String price;
	private String priceType;
	String payFrom;
	String countryCode, appParam;

	boolean backPressed;
	
	private boolean itemPay;

	String regJumin;

	String responseData;

	@Override
	protected void StartTTPActivity() {

		super.StartTTPActivity();

		responseCode 	= "";
		responseMessage = "";
		// Reset on every start so that a back press from an earlier run is not carried over.
		backPressed 	= false;
		itemPay 		= false;
		responseData 	= "";

		try {
			
			// If the intent has no extras, getExtras returns null. The next line then throws, and
			// the catch closes the screen.
			Bundle extras = getIntent().getExtras();

			regJumin 	= extras.getString("REG_JUMIN");
			// getBoolean gives false when the key is absent, so the form path is the default.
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

				// On this path juminEdit, term1Check and term2Check stay null.
				messageHandler.sendEmptyMessage(82);

			} else {

				juminEdit 		= (EditText)findViewById(cTTPView.getViewId("ttp_et_jumin"));

				// 개인정보/거래정보제공동의를 보여줌 여부를 설정한다.
				termAreaLayout 	= (LinearLayout)findViewById(cTTPView.getViewId("ttp_ll_term"));
				term1Check 		= (CheckBox)findViewById(cTTPView.getViewId("ttp_cb_term1"));
				term2Check 		= (CheckBox)findViewById(cTTPView.getViewId("ttp_cb_term2"));
				
				priceView 		= (TextView)findViewById(cTTPView.getViewId("ttp_tv_price"));
				
				TextView customerView 	= (TextView)findViewById(cTTPView.getViewId("ttp_tv_lg_customer"));
				
				Button payButton = (Button)findViewById(cTTPView.getViewId("ttp_btn_pay"));
				Button detail1Button = (Button		)findViewById(cTTPView.getViewId("ttp_btn_detail1"));
				Button detail2Button = (Button		)findViewById(cTTPView.getViewId("ttp_btn_detail2"));

				
				priceView.setText(CoreUtil.formatPriceWithType(price, priceType));

				// When the terms were already agreed, the term area is hidden, and requestPay
				// skips the checkbox check.
				if (coreLogic.isTermsAgreed()) {
					termAreaLayout.setVisibility(View.GONE);
				}
				
				// Only a non-empty REG_JUMIN value is prefilled.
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

		// The flag is recorded before finishing. super is not called.
		backPressed = true;
		finish();
	}

	// 주민번호와 약관 동의를 검사하고 결제를 요청한다.
	static void requestPay(TTPActPayPhone phone) {

		int msgId = 0;

		// Checks run in order: length 13, birth part, checksum, then terms. The three jumin
		// failures share one message.
		if (phone.juminEdit.getText().toString().length() != 13) {
			msgId = phone.cTTPView.getStringId("ttp_msg_valid_wrong_jumin");
		} else if (!CoreUtil.isValidJuminBirth(phone.juminEdit.getText().toString())) {
			msgId = phone.cTTPView.getStringId("ttp_msg_valid_wrong_jumin");
		} else if (!CoreUtil.isValidJuminChecksum(phone.juminEdit.getText().toString())) {
			msgId = phone.cTTPView.getStringId("ttp_msg_valid_wrong_jumin");
		} else if (!phone.coreLogic.isTermsAgreed() && (!phone.term1Check.isChecked() || !phone.term2Check.isChecked())) {
			msgId = phone.cTTPView.getStringId("ttp_msg_term_not_agree");
		}

		if (msgId == 0) {
			phone.messageHandler.sendEmptyMessage(70);
			return;
		}

		Toast.makeText(phone.getApplicationContext(), msgId, Toast.LENGTH_SHORT).show();
	}


}
