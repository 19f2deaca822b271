/*
 * Sets up a payment screen that takes a phone number. It reads the order values from coreLogic,
 * picks the category entry whose payMthd is "15", shows the formatted price and prefills the phone
 * number. requestPay checks that the phone number is present and that both terms are ticked, then
 * queues message 70 on messageHandler. Any failed check shows one toast and queues nothing.
 */
package com.ralbetor.ttp.view;

import android.os.Handler;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreUtil;
import com.ralbetor.ttp.data.CategoryItem;

import java.util.ArrayList;

public class TTPActPayPayletterPhone
	extends TTPActBase {

	// FIELD 
	
	EditText phoneEdit;
	CheckBox term1Check;
	CheckBox term2Check;

	private TextView priceView;

	/**
	 * Built at construction, so requestPay can queue on it through the instance it is passed.
	 */
	final Handler messageHandler = new PayletterPhoneHandler(this);

	String responseCode;
	String responseMessage;
	

	String phoneNumber;

	String cpSeq, itemSeq, price, currency;
	String countryCode, appParam;
	String digitalCode, digitalName;

	@Override
	protected void StartTTPActivity() {

		super.StartTTPActivity();

		responseCode 	= "";
		responseMessage = "";
		phoneNumber 	= "";

		try {

			coreLogic.getValue("PayParam");
		    coreLogic.getValue("PayCPName");
		    coreLogic.getValue("PayFrom");

		    appParam = coreLogic.getValue("AppParam");
			coreLogic.getValue("PayPriceType");

			cpSeq 		= coreLogic.getValue("PayCPSeq");
			itemSeq 	= coreLogic.getValue("PayItemSeq");
			price 		= coreLogic.getValue("PayPrice");
			currency 	= coreLogic.getValue("PayCurrency");

			countryCode = coreLogic.getValue("CountryCode");
			appParam 	= coreLogic.getValue("AppParam");

			ArrayList<CategoryItem> tempList = TTPActDigitalMain.itemList;
			CategoryItem item;
			
			// If several entries have payMthd "15", the last one wins; with no match, digitalCode
			// and digitalName stay null.
			for (int i = 0; i < tempList.size(); i++) {
				
				item = tempList.get(i);

				if(item.payMthd.equals("15")) {
					digitalCode = item.payMthd;
					digitalName = item.payMthdGrp;
				}
			}

			findViewById(cTTPView.getViewId("ttp_ll_term"));
			term1Check 		= (CheckBox)findViewById(cTTPView.getViewId("ttp_cb_term1"));
			term2Check 		= (CheckBox)findViewById(cTTPView.getViewId("ttp_cb_term2"));
			
			priceView 		= (TextView)findViewById(cTTPView.getViewId("ttp_tv_price"));
			phoneEdit 		= (EditText)findViewById(cTTPView.getViewId("ttp_et_phone"));
	
			Button detail1Button 		= (Button		)findViewById(cTTPView.getViewId("ttp_btn_detail1"));
			Button detail2Button 		= (Button		)findViewById(cTTPView.getViewId("ttp_btn_detail2"));
			Button payButton 		= (Button		)findViewById(cTTPView.getViewId("ttp_btn_pay"));

			// 금액을 화면에 출력한다. 

			priceView.setText(CoreUtil.formatPriceWithCurrency(price, currency));
			
			// Prefills the phone box; requestPay reads the box again at tap time, so edits the
			// user makes are honoured.
			phoneEdit.setText(coreLogic.getPhoneNumber());
			
			payButton.setOnClickListener	(new PayletterPhoneActionClickListener	(this));
		    detail1Button.setOnClickListener(new PayletterPhoneTermsClickListener	(this));
		    detail2Button.setOnClickListener(new PayPayletterPhoneTerms2Listener		(this));
			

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

		// Runs the base back handling first and then finishes, unlike the cash-card screen, which
		// skips super.
		super.onBackPressed();

		finish();
	}

	// 전화번호와 약관 동의를 검사하고 결제를 요청한다.
	static void requestPay(TTPActPayPayletterPhone phone) {

		int msgId = 0;

		phone.phoneNumber = phone.phoneEdit.getText().toString();

		// The phone number is checked before the terms, so an empty number shows only the phone
		// message even when the terms are unticked.
		if (CoreUtil.isNull(phone.phoneNumber)) {
			msgId = phone.cTTPView.getStringId("ttp_msg_valid_empty_phone");
		} else if (!phone.term1Check.isChecked() || !phone.term2Check.isChecked()) {
			msgId = phone.cTTPView.getStringId("ttp_msg_term_not_agree");
		}

		if (msgId == 0) {
			phone.messageHandler.sendEmptyMessage(70);
			return;
		}

		Toast.makeText(phone.getApplicationContext(), msgId, Toast.LENGTH_SHORT).show();
	}

}
