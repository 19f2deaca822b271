/*
 * Sets up a cash-card payment screen: it reads the order values from coreLogic, binds the input
 * views and attaches listeners to the buttons. The user first runs one of two inquiries, either by
 * ID and password or by a 20-character gift number. Each inquiry records authMode (1 or 2), clears
 * the other route's inputs and queues message 59 or 70 on messageHandler, depending on hasAppKey.
 * requestPay then accepts only after a route is chosen and inquiryDone is true, and it queues
 * message 50. Every failed check shows one toast and queues nothing.
 */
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
import com.ralbetor.ttp.core.PaymentApi;
import com.ralbetor.ttp.data.CategoryItem;

import java.util.ArrayList;

public class TTPActPayOncash
	extends TTPActBase {

	/// FIELD

	final Handler messageHandler = new OncashHandler(this);
	private TextView priceView;
	EditText idEdit;
	EditText passwordEdit;
	EditText giftNoEdit;
	CheckBox saveIdCheck;
	CheckBox term1Check;
	CheckBox term2Check;
	Button reinquiryButton;
	LinearLayout inquiryLayout;
	LinearLayout cashLayout;
	TextView cashView;
	EditText phoneEdit;

	PaymentApi coreHelper;

	String responseCode;
	String responseMessage;
	/**
	 * Reset to false on every start. requestPay refuses payment until it is true, so a successful
	 * inquiry has to set it before payment can pass.
	 */
	boolean inquiryDone;
	String responseData;


	/**
	 * Starts at 0 on each start and becomes 1 in inquiryAccount or 2 in inquiryGift. requestPay
	 * treats any value above 0 as a chosen inquiry route.
	 */
	int authMode;

	 
	String userId;
	String userPassword;
	String inquiryResult;
	String giftNo;

	String phoneNumber;



	String cpSeq, itemSeq, price, currency;
	String countryCode, appParam;
	String digitalCode, digitalName;


	@Override
	protected void StartTTPActivity() {

		super.StartTTPActivity();

		// Clears the per-screen state, so the screen begins with no inquiry done, no route chosen
		// and an empty phone number.
		responseCode 	= "";
		responseMessage = "";
		inquiryDone 	= false;
		responseData 	= "";
		authMode 		= 0;
		phoneNumber 	= "";
		 
		try {

			coreLogic.getValue("PayParam");
			coreLogic.getValue("PayCPName");
			coreLogic.getValue("PayPriceType");
			coreLogic.getValue("PayFrom");

			cpSeq 		= coreLogic.getValue("PayCPSeq");
			itemSeq 	= coreLogic.getValue("PayItemSeq");
			price 		= coreLogic.getValue("PayPrice");
			currency 	= coreLogic.getValue("PayCurrency");

			countryCode = coreLogic.getValue("CountryCode");
			appParam 	= coreLogic.getValue("AppParam");

			ArrayList<CategoryItem>	itemList = TTPActDigitalMain.itemList;
			CategoryItem item;

			// Scans the shared category list for entries whose payMthd is "8". If several match,
			// the last one wins; if none match, digitalCode and digitalName stay null. A null list
			// or a null payMthd throws, and the catch below handles it.
			for (int i = 0; i < itemList.size(); i++) {
				
				item = itemList.get(i);

				if(item.payMthd.equals("8")) {
					digitalCode = item.payMthd;
					digitalName = item.payMthdGrp;
				}
			}

			// VIEW에서 사용하는 것들을 첫 로딩때 맞춰놓는다.

			// 기본 입력 박스를 로딩한다.
			idEdit 				= (EditText)findViewById(cTTPView.getViewId("ttp_et_id"));
			passwordEdit 		= (EditText)findViewById(cTTPView.getViewId("ttp_et_pw"));
			giftNoEdit 			= (EditText)findViewById(cTTPView.getViewId("ttp_et_gift_no"));

			// 조회/약관/금액을 보여준다.
			
			inquiryLayout 		= (LinearLayout)findViewById(cTTPView.getViewId("ttp_ll_inquiry"));
			findViewById(cTTPView.getViewId("ttp_ll_term"));
			cashLayout 			= (LinearLayout)findViewById(cTTPView.getViewId("ttp_ll_cash"));
			priceView 			= (TextView)findViewById(cTTPView.getViewId("ttp_tv_price"));
			cashView 			= (TextView)findViewById(cTTPView.getViewId("ttp_tv_cash"));

			saveIdCheck 		= (CheckBox)findViewById(cTTPView.getViewId("ttp_cb_save_id"));
			term1Check 			= (CheckBox)findViewById(cTTPView.getViewId("ttp_cb_term1"));
			term2Check 			= (CheckBox)findViewById(cTTPView.getViewId("ttp_cb_term2"));

			
			reinquiryButton 	= (Button		)findViewById(cTTPView.getViewId("ttp_btn_reinquiry"));
			Button inquiryAccountButton		= (Button		)findViewById(cTTPView.getViewId("ttp_btn_inquiry_account"));
			Button inquiryGiftButton	= (Button		)findViewById(cTTPView.getViewId("ttp_btn_inquiry_gift"));
			Button payButton 		= (Button		)findViewById(cTTPView.getViewId("ttp_btn_pay"));
			Button detail1Button 	= (Button		)findViewById(cTTPView.getViewId("ttp_btn_detail1"));
			Button detail2Button 	= (Button		)findViewById(cTTPView.getViewId("ttp_btn_detail2"));
			
			// 등록안내 부분을 링크처리한다.
			TextView infoView 		= (TextView)findViewById(cTTPView.getViewId("ttp_tv_info"));

			// 전화번호 정보를 출력한다.
			phoneEdit 			= (EditText)findViewById(cTTPView.getViewId("ttp_et_phone"));
			// Prefills the phone box from coreLogic; requestPay later reads whatever text the box
			// holds at that moment.
			phoneEdit.setText(coreLogic.getPhoneNumber());

			Linkify.addLinks(infoView, Linkify.WEB_URLS);

			idEdit.setText(coreLogic.getValue("IDOncash"));
			
			// 금액을 화면에 출력한다. 

			priceView.setText(CoreUtil.formatPriceWithCurrency(price, currency));
			
		    // Only the gift-number box gets inputFilter; the ID, password and phone boxes keep
		    // their default input rules.
		    giftNoEdit.setFilters(new InputFilter[] { inputFilter });
			
			reinquiryButton.setOnClickListener(		new OncashResetClickListener	(this));
		    inquiryAccountButton.setOnClickListener(new OncashRetryClickListener	(this));
		    inquiryGiftButton.setOnClickListener(	new OncashCancelClickListener(this));
		    payButton.setOnClickListener(			new OncashConfirmClickListener				(this));

		    detail1Button.setOnClickListener(		new TermsFirstClickListener(this));
		    detail2Button.setOnClickListener(		new TermsSecondClickListener(this));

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

		// Closes without calling super, so no back handling in the base class runs.
		finish();
	}

	// 아이디/비밀번호를 검사하고 계좌 조회를 요청한다.
	static void inquiryAccount(TTPActPayOncash oncash) {

		// Zero means that every check passed; the first failing check stores the string resource
		// that the toast shows.
		int msgId = 0;

		// The ID is checked before the password, so when both are empty only the empty-ID message
		// appears.
		if (oncash.idEdit.getText().toString().equals("")) {
			msgId = oncash.cTTPView.getStringId("ttp_msg_valid_empty_id");
		} else if (oncash.passwordEdit.getText().toString().equals("")) {
			msgId = oncash.cTTPView.getStringId("ttp_msg_valid_empty_password");
		}

		if (msgId == 0) {

			oncash.userId 		= oncash.idEdit.getText().toString();
			oncash.userPassword = oncash.passwordEdit.getText().toString();
			// Choosing the account route wipes any gift number from both the field and the box, so
			// only one route's credentials remain.
			oncash.giftNo 		= "";
			oncash.giftNoEdit.setText("");
			oncash.authMode 	= 1;

			// hasAppKey decides which message is queued: 59 when an app key is present, 70
			// otherwise. authMode is already set either way.
			if (oncash.coreLogic.hasAppKey()) {
				oncash.messageHandler.sendEmptyMessage(59);
				return;
			}

			oncash.messageHandler.sendEmptyMessage(70);
			return;
		}

		Toast.makeText(oncash.getApplicationContext(), msgId, Toast.LENGTH_SHORT).show();
	}

	// 상품권 번호를 검사하고 조회를 요청한다.
	static void inquiryGift(TTPActPayOncash oncash) {

		int msgId = 0;

		// The length must be exactly 20 characters, so 19 or 21 both fail. The characters
		// themselves are not checked here.
		if (oncash.giftNoEdit.getText().toString().length() != 20) {
			msgId = oncash.cTTPView.getStringId("ttp_msg_valid_gift");
		}

		if (msgId == 0) {

			// Mirrors inquiryAccount: the ID and password are cleared from both the fields and the
			// boxes, so the gift number is the only credential kept.
			oncash.userId 		= "";
			oncash.userPassword = "";
			oncash.idEdit.setText("");
			oncash.passwordEdit.setText("");
			oncash.giftNo 		= oncash.giftNoEdit.getText().toString();
			oncash.authMode 	= 2;

			if (oncash.coreLogic.hasAppKey()) {
				oncash.messageHandler.sendEmptyMessage(59);
				return;
			}

			oncash.messageHandler.sendEmptyMessage(70);
			return;
		}

		Toast.makeText(oncash.getApplicationContext(), msgId, Toast.LENGTH_SHORT).show();
	}

	// 조회 완료 여부와 입력값을 검사하고 결제를 요청한다.
	static void requestPay(TTPActPayOncash oncash) {

		int msgId = 0;

		// Stored before validation, so phoneNumber holds the latest box text even when a check
		// fails.
		oncash.phoneNumber = oncash.phoneEdit.getText().toString();

		// Both conditions are required. Without a chosen route and a finished inquiry, the inquiry
		// message shows whatever the phone box and term boxes hold.
		if (oncash.authMode > 0 && oncash.inquiryDone) {

			if (CoreUtil.isNull(oncash.phoneNumber)) {
				msgId = oncash.cTTPView.getStringId("ttp_msg_valid_empty_phone");
			} else if (!oncash.term1Check.isChecked() || !oncash.term2Check.isChecked()) {
				msgId = oncash.cTTPView.getStringId("ttp_msg_term_not_agree");
			}

		} else {
			msgId = oncash.cTTPView.getStringId("ttp_msg_valid_inquiry");
		}

		if (msgId == 0) {
			// Payment queues 50, which differs from the 59 or 70 that the inquiries queue.
			oncash.messageHandler.sendEmptyMessage(50);
			return;
		}

		Toast.makeText(oncash.getApplicationContext(), msgId, Toast.LENGTH_SHORT).show();
	}

}
