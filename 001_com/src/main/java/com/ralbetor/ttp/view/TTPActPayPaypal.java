/*
 * Sets up a PayPal payment screen. The pay-method values PayMthd, PayMthdGrp and ParamValue are
 * read straight from coreLogic instead of from the category list. The screen shows the formatted
 * price, prefills the phone number and attaches listeners to the title-left button, the pay button
 * and both term buttons. requestPay checks the phone number and then both terms, and queues
 * message 70 on messageHandler only when both pass.
 */
package com.ralbetor.ttp.view;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreUtil;
import com.ralbetor.ttp.core.PaymentApi;

public class TTPActPayPaypal
	extends TTPActBase {

	// FIELD 
	
	EditText phoneEdit;
	CheckBox term1Check;
	CheckBox term2Check;

	private TextView priceView;
	private Button payButton;

	/**
	 * Constructed together with the activity, so it is ready before any listener can call
	 * requestPay.
	 */
	final Handler messageHandler = new PayPaypalHandler(this);

	PaymentApi coreHelper;

	String responseCode;
	String responseMessage;
	String priceType;

	String phoneNumber;
	String payMethod, payMethodGroup, paramValue;
	String cpSeq, itemSeq, price, currency;
	String countryCode, appParam;

	@Override
	protected void StartTTPActivity() {

		super.StartTTPActivity();

		responseCode 	= "";
		responseMessage = "";
		phoneNumber 	= "";

		try {

			coreLogic.getValue("PayParam");
			coreLogic.getValue("PayParamNew");
		    
			coreLogic.getValue("PayCPName");
			coreLogic.getValue("PayFrom");

			// Stored here, unlike the other pay screens, which read PayPriceType and keep nothing.
			priceType 		= coreLogic.getValue("PayPriceType");

			cpSeq 			= coreLogic.getValue("PayCPSeq");
			itemSeq 		= coreLogic.getValue("PayItemSeq");
			price 			= coreLogic.getValue("PayPrice");
			currency 		= coreLogic.getValue("PayCurrency");

			countryCode 	= coreLogic.getValue("CountryCode");
			appParam 		= coreLogic.getValue("AppParam");

			payMethod 		= coreLogic.getValue("PayMthd");
			payMethodGroup 	= coreLogic.getValue("PayMthdGrp");
			paramValue 		= coreLogic.getValue("ParamValue");



			priceView = (TextView)findViewById(cTTPView.getViewId("ttp_tv_price"));
			// The price is formatted right after lookup, so a missing price view throws before any
			// listener is attached, and the catch closes the screen.
			priceView.setText(CoreUtil.formatPriceWithCurrency(price, currency));

			phoneEdit 	= (EditText)findViewById(cTTPView.getViewId("ttp_et_phone"));

			findViewById(cTTPView.getViewId("ttp_ll_term"));
			term1Check 	= (CheckBox)findViewById(cTTPView.getViewId("ttp_cb_term1"));
			term2Check 	= (CheckBox)findViewById(cTTPView.getViewId("ttp_cb_term2"));

			Button detail1Button = (Button		)findViewById(cTTPView.getViewId("ttp_btn_detail1"));
			Button detail2Button = (Button		)findViewById(cTTPView.getViewId("ttp_btn_detail2"));
			payButton 	= (Button)findViewById(cTTPView.getViewId("ttp_btn_pay"));

			Button returnButton 	= (Button)findViewById(cTTPView.getViewId("ttp_btn_title_left"));


			returnButton.setOnClickListener(new PayPaypalReturnListener(this));
			
			phoneEdit.setText(coreLogic.getPhoneNumber());
			
			// payClickListener is a field set when the object is constructed. It is therefore
			// non-null here even though it is declared further down the class.
			payButton.setOnClickListener(payClickListener);
			
			

		    detail1Button.setOnClickListener(new PayPaypalTerms1Listener(this));
		    detail2Button.setOnClickListener(new PayPaypalTerms2Listener(this));
			
			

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

		// Runs the base back handling first and then finishes the activity.
		super.onBackPressed();

		finish();
	}
	

	/**
	 * 결제 버튼 클릭 처리
	 */
	private View.OnClickListener payClickListener = new PayPaypalCloseListener(this);

	// 전화번호와 약관 동의를 검사하고 결제를 요청한다.
	static void requestPay(TTPActPayPaypal paypal) {

		int msgId = 0;

		paypal.phoneNumber = paypal.phoneEdit.getText().toString();

		// The empty-phone check comes first; the term check runs only when a number is present.
		if (CoreUtil.isNull(paypal.phoneNumber)) {
			msgId = paypal.cTTPView.getStringId("ttp_msg_valid_empty_phone");
		} else if (!paypal.term1Check.isChecked() || !paypal.term2Check.isChecked()) {
			msgId = paypal.cTTPView.getStringId("ttp_msg_term_not_agree");
		}

		if (msgId == 0) {
			paypal.messageHandler.sendEmptyMessage(70);
			return;
		}

		Toast.makeText(paypal.getApplicationContext(), msgId, Toast.LENGTH_SHORT).show();
	}

}
