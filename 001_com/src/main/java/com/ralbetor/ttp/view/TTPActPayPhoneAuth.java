/*
 * Sets up a phone payment with a separate authentication-number step. The screen reads the order
 * values, picks the category entry whose payMthd is "1", and preselects an operator in the spinner
 * from the device's network operator name. It also prefills the jumin boxes from REG_JUMIN.
 * requestAuth checks the terms and the jumin, then queues message 55. requestPay checks the jumin,
 * the terms, the typed auth number and a ServerInfo value, then queues 56. Both methods build a
 * 13-character string by appending six zeros to the two jumin boxes.
 */
package com.ralbetor.ttp.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreUtil;
import com.ralbetor.ttp.core.PaymentApi;
import com.ralbetor.ttp.data.CategoryItem;

import java.util.ArrayList;

public class TTPActPayPhoneAuth
	extends TTPActBase {

	// FIELD

	final Handler messageHandler = new PayPhoneAuthHandler(this);
	EditText juminFrontEdit;
	EditText juminBackEdit;
	EditText authNoEdit;
	Spinner providerSpinner;
	CheckBox term1Check;
	CheckBox term2Check;
	LinearLayout authNoArea;
	TextView phoneView;

	private TextView priceView;

	PaymentApi coreHelper;

	String responseCode;
	String responseMessage;
	String responseData;

	/**
	 * Never null after start: a missing bundle or a missing key leaves it as an empty string.
	 */
	private String regJumin;
	private String networkOperator;

	String cpSeq, itemSeq, price, currency;
	String countryCode, appParam;
	String digitalCode, digitalName;

	@Override
	protected void StartTTPActivity() {
		
		super.StartTTPActivity();

		responseData 	= "";
		responseCode 	= "";
		responseMessage = "";
		regJumin 		= "";
		
		try {
			Bundle extras = getIntent().getExtras();
			
			if(extras != null){
				regJumin = extras.getString("REG_JUMIN");
				
				if(regJumin == null) {
					regJumin = ""; 
				}
			}

			coreLogic.getValue("PayParam");
		    coreLogic.getValue("PayCPName");
		    coreLogic.getValue("PayFrom");

		    cpSeq 		= coreLogic.getValue("PayCPSeq");
			itemSeq 	= coreLogic.getValue("PayItemSeq");
			price 		= coreLogic.getValue("PayPrice");
			currency 	= coreLogic.getValue("PayCurrency");

			countryCode = coreLogic.getValue("CountryCode");
			appParam 	= coreLogic.getValue("AppParam");

			ArrayList<CategoryItem> itemList = TTPActDigitalMain.itemList;
			CategoryItem item;
			
			for (int i = 0; i < itemList.size(); i++) {
				
				item = itemList.get(i);

				// If several entries have payMthd "1", the last match wins; with none, digitalCode
				// and digitalName stay null.
				if(item.payMthd.equals("1")) {
					digitalCode = item.payMthd;
					digitalName = item.payMthdGrp;
				}
			}
			
			providerSpinner = (Spinner)findViewById(cTTPView.getViewId("ttp_sp_provider"));
			phoneView = (TextView)findViewById(cTTPView.getViewId("ttp_tv_phone"));
			juminFrontEdit 		= (EditText)findViewById(cTTPView.getViewId("ttp_et_jumin"));
			juminBackEdit		= (EditText)findViewById(cTTPView.getViewId("ttp_et_jumin2"));
			authNoEdit 		= (EditText)findViewById(cTTPView.getViewId("ttp_et_authno"));
    
            
			findViewById(cTTPView.getViewId("ttp_ll_term"));
			term1Check 		= (CheckBox)findViewById(cTTPView.getViewId("ttp_cb_term1"));
			term2Check 		= (CheckBox)findViewById(cTTPView.getViewId("ttp_cb_term2"));


			Button requestAuthButton 		= (Button		)findViewById(cTTPView.getViewId("ttp_btn_request_auth"));
			Button payButton 		= (Button		)findViewById(cTTPView.getViewId("ttp_btn_pay"));
			Button detail1Button 		= (Button		)findViewById(cTTPView.getViewId("ttp_btn_detail1"));
			Button detail2Button 		= (Button		)findViewById(cTTPView.getViewId("ttp_btn_detail2"));

			priceView 		= (TextView)findViewById(cTTPView.getViewId("ttp_tv_price"));

			priceView.setText(CoreUtil.formatPriceWithCurrency(price, currency));

    
			// If no manager is returned, the next line throws, and the catch shows the error toast
			// and closes the screen.
			TelephonyManager telephonyManager = (TelephonyManager)TTPActPayPhoneAuth.this.getSystemService(Context.TELEPHONY_SERVICE);

			networkOperator = telephonyManager.getNetworkOperatorName();

			/* 사용자폰 통신사 적용 */ 

			ArrayAdapter<String> mapAdapter = new ArrayAdapter<String>(TTPActPayPhoneAuth.this, cTTPView.getLayoutId("ttp_control_spinner_text"),
					new String[] { "SKT", "KT", "LG U+", "KCT", "CJ HELLO" });

			mapAdapter.setDropDownViewResource(cTTPView.getLayoutId("ttp_control_spinner_item"));

			providerSpinner.setAdapter(mapAdapter);

			// A missing or empty operator name, as isNull judges it, selects the first entry.
			if(CoreUtil.isNull(networkOperator)) {

				providerSpinner.setSelection(0);

			} else {

				// The tests run in order and the first hit wins: exact "SKTelecom" or "olleh",
				// then any name containing "LG", then "KC", then "CJ". Example: "LG U+" selects 2.
				// A name that matches none keeps the spinner's initial selection.
				if (networkOperator.equals("SKTelecom")) {
					providerSpinner.setSelection(0);
				} else if (networkOperator.equals("olleh")) {
					providerSpinner.setSelection(1);
				} else if (networkOperator.matches(".*LG.*")) {
					providerSpinner.setSelection(2);
				} else if (networkOperator.indexOf("KC") >= 0) {
					providerSpinner.setSelection(3);
				} else if (networkOperator.indexOf("CJ") >= 0) {
					providerSpinner.setSelection(4);
				}
			}

			phoneView.setText(coreLogic.getPhoneNumber());
	
			// Example: "9001011234567" puts "900101" in the front box and "1" in the back box, and
			// the rest is dropped. A length of 1 to 5 fills neither box.
			if(regJumin.length() == 6) {
				juminFrontEdit.setText(regJumin);
			} else if(regJumin.length() >= 7) {

				juminFrontEdit.setText(regJumin.substring(0, 6));
				juminBackEdit.setText(regJumin.substring(6, 7));
			}
	    
			authNoArea = (LinearLayout)findViewById(cTTPView.getViewId("ttp_ll_authno_area"));
	    
			requestAuthButton.setOnClickListener(	new PayPhoneAuthFirstClickListener	(this));
			payButton.setOnClickListener(			new PayPhoneAuthSecondClickListener	(this));
			detail1Button.setOnClickListener(		new TermsLinkClickListener(this));
		    detail2Button.setOnClickListener(		new PhoneAuthTermsClickListener(this));
			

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
		
		// 뒤로 가기 버튼을 눌렀을때는 별다른 동작을 하지 않는다.
		finish();
	}

	// 약관 동의와 주민번호 앞자리를 검사하고 인증번호를 요청한다.
	static void requestAuth(TTPActPayPhoneAuth auth) {

		int msgId = 0;

		// 뒷자리 6자리는 0으로 채워 13자리로 맞춘다.
		String jumin = new StringBuilder(String.valueOf(auth.juminFrontEdit.getText().toString()))
				.append(auth.juminBackEdit.getText().toString())
				.append("000000").toString();

		// The terms are checked before the jumin here, the reverse of requestPay, so unticked
		// terms show the terms message even when the jumin is wrong.
		if (auth.term1Check.isChecked() && auth.term2Check.isChecked()) {

			if (jumin.length() != 13) {
				msgId = auth.cTTPView.getStringId("ttp_msg_valid_wrong_jumin");
			} else if (!CoreUtil.isValidJuminBirth(jumin)) {
				msgId = auth.cTTPView.getStringId("ttp_msg_valid_wrong_jumin");
			}

		} else {
			msgId = auth.cTTPView.getStringId("ttp_msg_term_not_agree");
		}

		if (msgId == 0) {
			auth.messageHandler.sendEmptyMessage(55);
			return;
		}

		Toast.makeText(auth.getApplicationContext(), msgId, Toast.LENGTH_SHORT).show();
	}

	// 주민번호, 약관 동의, 인증번호를 검사하고 결제를 요청한다.
	static void requestPay(TTPActPayPhoneAuth auth) {

		int msgId = 0;

		String jumin = new StringBuilder(String.valueOf(auth.juminFrontEdit.getText().toString()))
				.append(auth.juminBackEdit.getText().toString())
				.append("000000").toString();

		// The jumin is checked first, so a bad jumin shows its own message before the terms or the
		// auth number are looked at.
		if (jumin.length() != 13) {
			msgId = auth.cTTPView.getStringId("ttp_msg_valid_wrong_jumin");
		} else if (!CoreUtil.isValidJuminBirth(jumin)) {
			msgId = auth.cTTPView.getStringId("ttp_msg_valid_wrong_jumin");
		} else if (auth.term1Check.isChecked() && auth.term2Check.isChecked()) {

			if (auth.authNoEdit.getText().toString().equals("")) {
				msgId = auth.cTTPView.getStringId("ttp_msg_valid_request_auth");
			} else if (CoreUtil.isNull(auth.coreLogic.getValue("ServerInfo"))) {
				msgId = auth.cTTPView.getStringId("ttp_msg_valid_request_auth");
			}

		} else {
			msgId = auth.cTTPView.getStringId("ttp_msg_term_not_agree");
		}

		if (msgId == 0) {
			// Payment queues 56, while the auth request in requestAuth queues 55.
			auth.messageHandler.sendEmptyMessage(56);
			return;
		}

		Toast.makeText(auth.getApplicationContext(), msgId, Toast.LENGTH_SHORT).show();
	}

}
