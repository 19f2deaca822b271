/*
 * Runs a pay screen that shows the price with its currency, prefills a phone number and asks the
 * user to accept two sets of terms. StartTTPActivity reads the payment parameters and wires the
 * pay, back and terms-detail buttons to listener classes that receive this activity. checkAndPay
 * checks the phone field first and both terms boxes second, then either sends message 70 to the
 * handler or shows a single error toast.
 */
package com.ralbetor.ttp.view;

import android.os.Handler;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreUtil;

public class TTPActPayMyCard extends TTPActBase {

	String priceType;
	String price;
	String currency;

	CheckBox termCheckBox1;
	CheckBox termCheckBox2;
	private Button payButton;
	private TextView priceText;

	EditText phoneInput;
	String extraInfo;
	String blankField;
	String phoneNumber;
	String payCpSeq;
	String payItemSeq;
	String countryCode;
	String appParam;
	String payMethod;
	String payMethodGroup;
	String paramValue;
	

	/**
	 * Receives message 70 from checkAndPay after both checks pass.
	 */
	final Handler handler = new MyCardHandler(this);

	@Override
	protected void StartTTPActivity() {
		super.StartTTPActivity();

		extraInfo = "";
		blankField = "";
		phoneNumber = "";

		try {
			coreLogic.getParam("PayParam");
			coreLogic.getParam("PayParamNew");
			coreLogic.getParam("PayCPName");
			price = coreLogic.getParam("PayPrice");
			coreLogic.getParam("PayFrom");
			priceType = coreLogic.getParam("PayPriceType");
			payCpSeq = coreLogic.getParam("PayCPSeq");
			payItemSeq = coreLogic.getParam("PayItemSeq");
			price = coreLogic.getParam("PayPrice");
			currency = coreLogic.getParam("PayCurrency");
			countryCode = coreLogic.getParam("CountryCode");
			appParam = coreLogic.getParam("AppParam");
			payMethod = coreLogic.getParam("PayMthd");
			payMethodGroup = coreLogic.getParam("PayMthdGrp");
			paramValue = coreLogic.getParam("ParamValue");
			priceText = (TextView) findViewById(cTTPView.idOf("ttp_tv_price"));
			// Price and currency come from the PayPrice and PayCurrency parameters, and CoreUtil
			// combines them into one display string.
			priceText.setText(CoreUtil.formatPriceWithCurrency(price, currency));
			
			phoneInput = (EditText) findViewById(cTTPView.idOf("ttp_et_phone"));
			findViewById(cTTPView.idOf("ttp_ll_term"));
			termCheckBox1 = (CheckBox) findViewById(cTTPView.idOf("ttp_cb_term1"));
			termCheckBox2 = (CheckBox) findViewById(cTTPView.idOf("ttp_cb_term2"));
			Button termDetailBtn1 = (Button) findViewById(cTTPView.idOf("ttp_btn_detail1"));
			Button termDetailBtn2 = (Button) findViewById(cTTPView.idOf("ttp_btn_detail2"));
			payButton = (Button) findViewById(cTTPView.idOf("ttp_btn_pay"));

			Button btnBack = (Button) findViewById(cTTPView
					.idOf("ttp_btn_title_left"));
			btnBack.setOnClickListener(new MyCardHomeClickListener(this));

			phoneInput.setText(coreLogic.getUserPhone());
			// The pay button's listener is the clickListener field, which is created along with
			// this activity object rather than here.
			payButton.setOnClickListener(clickListener);
			termDetailBtn1.setOnClickListener(new CardTermsListener1(this));
			termDetailBtn2.setOnClickListener(new CardTermsListener2(this));

		} catch (Exception ex) {
			// A failed parameter read or a missing view ends in the error toast and closes the
			// screen.
			ex.printStackTrace();
			Toast.makeText(getApplicationContext(),
					cTTPView.stringOf("ttp_msg_error_set_data"),
					Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	private OnClickListener clickListener = new MyCardCloseClickListener(
			TTPActPayMyCard.this);

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	static void checkAndPay(TTPActPayMyCard card) {
		int errorMsg = 0;
		card.phoneNumber = card.phoneInput.getText().toString();
		// The phone is checked first, so the terms message appears only after a number is entered;
		// both boxes must be checked, and one unchecked box is enough to block payment.
		if (CoreUtil.isNull(card.phoneNumber)) {
			errorMsg = card.cTTPView.stringOf("ttp_msg_valid_empty_phone");
		} else if (!card.termCheckBox1.isChecked()
				|| !card.termCheckBox2.isChecked()) {
			errorMsg = card.cTTPView.stringOf("ttp_msg_term_not_agree");
		}
		if (errorMsg == 0) {
			card.handler.sendEmptyMessage(70);
			return;
		}
		Toast.makeText(card.getApplicationContext(), errorMsg,
				Toast.LENGTH_SHORT).show();
	}

}
