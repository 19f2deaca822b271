/*
 * Payment screen that shows the price, takes a phone number and requires two terms checkboxes to
 * be ticked before payment is requested. StartTTPActivity reads the payment values from stored
 * preferences, formats the price with its currency, pre-fills the phone number and wires the
 * buttons to listener classes that hold this activity. Pressing pay runs checkAndRequestPay, which
 * either shows a validation toast or posts message 70 to MolHandler. Any failure during setup
 * shows an error toast and closes the screen.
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

public class TTPActPayMol extends TTPActBase 
{
	CheckBox termCheck1;
	CheckBox termCheck2;
  	
	private TextView priceView;
	private Button payButton;

	EditText phoneInput;

	String payParam;
	String payParamNewText;
	String phone;
	String payCpSeq;
	String payItemSeq;
	String price;
	String currency;
	String priceType;
	String countryCode;
	String appParam;
	
	String payMethod;
	String payMethodGroup;
	String paramValue;
	
	@Override
	protected void StartTTPActivity() 
	{
		super.StartTTPActivity();

		// Cleared on every start, so a phone number from an earlier run is not carried over.
		payParam = "";
		payParamNewText = "";
		phone = "";

		try {
			coreLogic.getPref("PayParam");
			coreLogic.getPref("PayParamNew");
			coreLogic.getPref("PayCPName");
			coreLogic.getPref("PayFrom");
			
			priceType = coreLogic.getPref("PayPriceType");
			payCpSeq = coreLogic.getPref("PayCPSeq");
			payItemSeq = coreLogic.getPref("PayItemSeq");
			price = coreLogic.getPref("PayPrice");
			currency = coreLogic.getPref("PayCurrency");
			countryCode = coreLogic.getPref("CountryCode");
			appParam = coreLogic.getPref("AppParam");
			
			payMethod = coreLogic.getPref("PayMthd");
			payMethodGroup = coreLogic.getPref("PayMthdGrp");
			paramValue = coreLogic.getPref("ParamValue");
			
			priceView = ((TextView) findViewById(cTTPView.getLayoutId("ttp_tv_price")));
			// Price and currency are both preference strings, passed together to
			// CoreUtil.formatPriceWithCurrency.
			priceView.setText(CoreUtil.formatPriceWithCurrency(price, currency));
			
			phoneInput = ((EditText) findViewById(cTTPView.getLayoutId("ttp_et_phone")));

			View vTerms = findViewById(cTTPView.getLayoutId("ttp_ll_term"));
			termCheck1 = ((CheckBox)findViewById(cTTPView.getLayoutId("ttp_cb_term1")));
			termCheck2 = ((CheckBox)findViewById(cTTPView.getLayoutId("ttp_cb_term2")));
			
			Button btnTermDetail1 = ((Button)findViewById(cTTPView.getLayoutId("ttp_btn_detail1")));
			Button btnTermDetail2 = ((Button)findViewById(cTTPView.getLayoutId("ttp_btn_detail2")));

			payButton = ((Button) findViewById(cTTPView.getLayoutId("ttp_btn_pay")));
			Button btnHome = ((Button) findViewById(cTTPView.getLayoutId("ttp_btn_title_left")));
			
			btnHome.setOnClickListener(new MolHomeClickListener(this));
			
			// The field is only pre-filled; checkAndRequestPay reads the text again, so user edits
			// take effect.
			phoneInput.setText(coreLogic.getPhoneNumber());	// 전화번호 자동 반영

			payButton.setOnClickListener(payClickListener);
			btnTermDetail1.setOnClickListener(new MolTermsOneClickListener(this));
			btnTermDetail2.setOnClickListener(new MolTermsTwoClickListener(this));
		} catch(Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), cTTPView.getDrawableId("ttp_msg_error_set_data"), Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		finish();
	}

	/**
	 * Created along with the activity; checkAndRequestPay sends to it when validation passes.
	 */
	final Handler handler = new MolHandler(this);

	/**
	 * Field initializer, so the listener exists before StartTTPActivity assigns it to payButton.
	 */
	private View.OnClickListener payClickListener = new MolCloseClickListener(this);

	// 전화번호와 약관 동의를 확인한 뒤 결제 메시지를 보냄
	static void checkAndRequestPay(TTPActPayMol mol) 
	{
		// A value of 0 means no problem was found. The phone check runs first, so an empty phone
		// number is reported even when the terms are also unchecked.
		int msgId = 0;
		mol.phone = mol.phoneInput.getText().toString();
		if (CoreUtil.isNull(mol.phone)) 
		{
			msgId = mol.cTTPView.getDrawableId("ttp_msg_valid_empty_phone");
		} 
		else if (!mol.termCheck1.isChecked() || !mol.termCheck2.isChecked()) 
		{
			msgId = mol.cTTPView.getDrawableId("ttp_msg_term_not_agree");
		}
		if (msgId == 0) 
		{
			// Posts what=70 and returns early, so the toast below is shown only on a validation
			// failure.
			mol.handler.sendEmptyMessage(70);
			return;
		}
		Toast.makeText(mol.getApplicationContext(), msgId, Toast.LENGTH_SHORT).show();
	}

}
