package com.ralbetor.ttp.view;

import android.os.Handler;
import android.text.InputFilter;
import android.text.util.Linkify;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreUtil;
import com.ralbetor.ttp.data.ApiResponse;
import com.ralbetor.ttp.data.ItemGroup;

/**
 * Handles Teencash("틴캐시") screen
 */
public class TTPActPayTeencash extends TTPActBase {

	EditText idEdit;
	EditText passwordEdit;
	EditText giftNoEdit;
	LinearLayout inquiryLayout;
	LinearLayout cashLayout;
	private TextView priceView;
	TextView cashView;
	CheckBox saveIdCheck;
	CheckBox term1CheckBox;
	CheckBox term2CheckBox;
	Button reinquiryButton;
	EditText phoneEdit;
	
	ApiResponse payResult;
	
	String lastInquiryId;
	String lastInquiryPw;
	boolean inquiryReady;
	String inquiryResult;
	/** 0: none, 1: account inquiry, 2: gift inquiry */
	int inquiryType;
	
	String accountId;
	String accountPassword;
	String giftNo;
	
	String phoneNumber;
	
	String payCpSeq;
	String payItemSeq;
	String payPrice;
	String payCurrency;
	String countryCode;
	String appParam;
	String cashType;
	String cashValue;
	
	@Override
	protected void StartTTPActivity() {
		super.StartTTPActivity();
		
		lastInquiryId = "";
		lastInquiryPw = "";
		inquiryReady = false;
		inquiryResult = "";
		inquiryType = 0;
		phoneNumber = "";
		
		try {
			coreLogic.getParam("PayParam");
			coreLogic.getParam("PayCPName");
			coreLogic.getParam("PayPriceType");
			coreLogic.getParam("PayFrom");
			
			payCpSeq = coreLogic.getParam("PayCPSeq");
			payItemSeq = coreLogic.getParam("PayItemSeq");
			payPrice = coreLogic.getParam("PayPrice");
			payCurrency = coreLogic.getParam("PayCurrency");
			countryCode = coreLogic.getParam("CountryCode");	
			appParam = coreLogic.getParam("AppParam");	
			
			// Take the entry whose title is "7"
			for (ItemGroup iGroup : TTPActDigitalMain.productList) {
				if (iGroup.title.equals("7")) {
					cashType = iGroup.title;
					cashValue = iGroup.code;
				}
			}
			
			// AccountID/Password
			idEdit = (EditText)findViewById(cTTPView.getId("ttp_et_id"));
			passwordEdit = (EditText)findViewById(cTTPView.getId("ttp_et_pw"));
			
			// Input generated Teencash No.
			giftNoEdit = (EditText)findViewById(cTTPView.getId("ttp_et_gift_no"));
			inquiryLayout = (LinearLayout)findViewById(cTTPView.getId("ttp_ll_inquiry"));
			
			findViewById(cTTPView.getId("ttp_ll_term"));
			
			// Layout after inquiry
			cashLayout = (LinearLayout)findViewById(cTTPView.getId("ttp_ll_cash"));
			
			priceView = (TextView)findViewById(cTTPView.getId("ttp_tv_price"));
			cashView = (TextView)findViewById(cTTPView.getId("ttp_tv_cash"));
			saveIdCheck = (CheckBox)findViewById(cTTPView.getId("ttp_cb_save_id"));
			term1CheckBox = (CheckBox)findViewById(cTTPView.getId("ttp_cb_term1"));
			term2CheckBox = (CheckBox)findViewById(cTTPView.getId("ttp_cb_term2"));
			
			reinquiryButton = (Button)findViewById(cTTPView.getId("ttp_btn_reinquiry"));
			
			Button inquiryAccountBtn = (Button)findViewById(cTTPView.getId("ttp_btn_inquiry_account"));
			Button inquiryGiftBtn = (Button)findViewById(cTTPView.getId("ttp_btn_inquiry_gift"));
			Button paymentBtn = (Button)findViewById(cTTPView.getId("ttp_btn_pay"));
			
			Button payDetailBtn1 = (Button)findViewById(cTTPView.getId("ttp_btn_detail1"));
			Button payDetailBtn2 = (Button)findViewById(cTTPView.getId("ttp_btn_detail2"));
			
			TextView infoView = (TextView)findViewById(cTTPView.getId("ttp_tv_info"));
			phoneEdit = (EditText)findViewById(cTTPView.getId("ttp_et_phone"));
			phoneEdit.setText(coreLogic.getPhoneNumber());
			
			Linkify.addLinks(infoView, Linkify.WEB_URLS);
			
			// Prefill the saved Teencash ID
			String idTeencash = coreLogic.getParam("IDTeencash");
			idEdit.setText(idTeencash);
			
			priceView.setText(CoreUtil.formatPrice(payPrice, payCurrency));
			
			giftNoEdit.setFilters(new InputFilter[] {inputFilter});
			
			// User event Handler
			// OnClickListener from Handling for reinquiry (reinquiryButton)
			reinquiryButton.setOnClickListener(new TeencashResetListener(this));
			// OnClickListener from Handling for inquiry-account (inquiryAccountBtn)
			inquiryAccountBtn.setOnClickListener(new TeencashFirstListener(this));
			// OnClickListener from Handling for inquiry-gift (inquiryGiftBtn)
			inquiryGiftBtn.setOnClickListener(new TeencashSecondListener(this));
			// OnClickListener from Handling for payment (paymentBtn)
			paymentBtn.setOnClickListener(new TeencashThirdListener(this));
			// OnClickListener from Handling for detail-payment1 (payDetailBtn1)
			payDetailBtn1.setOnClickListener(new TeencashDetail1Listener(this));
			// OnClickListener from Handling for detail-payment2 (payDetailBtn2)
			payDetailBtn2.setOnClickListener(new TeencashDetail2Listener(this));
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
		finish();
	}
	
	final Handler handler = new TeencashHandler(this);
	
	/**
	 * Checks ID and password, then requests the account inquiry
	 */
	static void inquiryAccount(TTPActPayTeencash teencash) {
		int messageId = 0;
		if (teencash.idEdit.getText().toString().equals("")) {
			messageId = teencash.cTTPView.getStringId("ttp_msg_valid_empty_id");
		} else if (teencash.passwordEdit.getText().toString().equals("")) {
			messageId = teencash.cTTPView.getStringId("ttp_msg_valid_empty_password");
		}
		if (messageId == 0) {
			teencash.accountId = teencash.idEdit.getText().toString();
			teencash.accountPassword = teencash.passwordEdit.getText().toString();
			teencash.giftNo = "";
			teencash.giftNoEdit.setText("");
			teencash.inquiryType = 1;
			teencash.handler.sendEmptyMessage(59);
			return;
		}
		Toast.makeText(teencash.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Checks the gift number (12 characters), then requests the gift inquiry
	 */
	static void inquiryGift(TTPActPayTeencash teencash) {
		int messageId = 0;
		if (teencash.giftNoEdit.getText().toString().length() != 12) {
			messageId = teencash.cTTPView.getStringId("ttp_msg_valid_gift");
		}
		if (messageId == 0) {
			teencash.accountId = "";
			teencash.accountPassword = "";
			teencash.idEdit.setText("");
			teencash.passwordEdit.setText("");
			teencash.giftNo = teencash.giftNoEdit.getText().toString();
			teencash.inquiryType = 2;
			teencash.handler.sendEmptyMessage(59);
			return;
		}
		Toast.makeText(teencash.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Checks inquiry state, phone number and term agreement, then requests the payment
	 */
	static void validatePayment(TTPActPayTeencash teencash) {
		int messageId = 0;
		teencash.phoneNumber = teencash.phoneEdit.getText().toString();
		if (teencash.inquiryType > 0 && teencash.inquiryReady) {
			if (CoreUtil.isNull(teencash.phoneNumber)) {
				messageId = teencash.cTTPView.getStringId("ttp_msg_valid_empty_phone");
			} else if (!teencash.term1CheckBox.isChecked() || !teencash.term2CheckBox.isChecked()) {
				messageId = teencash.cTTPView.getStringId("ttp_msg_term_not_agree");
			}
		} else {
			messageId = teencash.cTTPView.getStringId("ttp_msg_valid_inquiry");
		}
		if (messageId == 0) {
			teencash.handler.sendEmptyMessage(50);
			return;
		}
		Toast.makeText(teencash.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
	}
}
