/*
 * Drives a Teencash payment form. StartTTPActivity reads the price, currency and seller values
 * from coreLogic, takes the product whose pay method is "7" from TTPActDigitalMain.itemList, binds
 * the form views and attaches listeners to the buttons. inquireAccount and inquireGift record
 * which kind of balance inquiry was chosen in inquiryType (1 for ID and password, 2 for gift
 * number), clear the inputs of the other kind and post a message to the shared handler. requestPay
 * posts message 50 only when an inquiry type is set, terms are accepted, a phone number is entered
 * and both term boxes are checked. inquiryAccount, inquiryGift and validatePayment follow the same
 * steps on the idEdit-style fields and the inquiryReady flag, and every failed check shows a toast
 * and posts nothing.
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
import com.ralbetor.ttp.data.ApiResponse;
import com.ralbetor.ttp.data.CategoryItem;

import java.util.ArrayList;

/**
 * Pay Teencash 액티비티를 생성한다.
 */
public class TTPActPayTeencash extends TTPActBase {
    /**
     * Stays 0 until an inquiry is requested, then becomes 1 for an ID/password inquiry or 2 for a
     * gift number inquiry. requestPay and validatePayment refuse payment while it is 0.
     */
    int inquiryType;

    EditText idInput;
    EditText passwordInput;
    EditText giftNoInput;

    /**
     * Captured from the inputs at inquiry time. The values for the unused inquiry kind are reset
     * to "", so only one identity is carried forward.
     */
    String userId;
    String userPassword;
    String giftNo;
    CheckBox saveIdCheck;

    CheckBox term1Check;
    CheckBox term2Check;
    /**
     * Set to false at start. requestPay goes on only when this is true and inquiryType is nonzero.
     */
    boolean termsAccepted;

    String inquiryResult;
    LinearLayout inquiryLayout;
    LinearLayout cashLayout;
    private TextView priceText;
    TextView cashText;

    Button reinquiryButton;

    PaymentApi callback;
    /**
     * Read from the phone input at each payment request, not at start.
     */
    String phoneNumber;
    // ----- input parameters -----
    String cpName;
    String appSeq;
    String cpSeq;
    String countryCode;
    String appParam;
    /**
     * Formatted together with currency into priceText when the form starts.
     */
    String price;
    String currency;
    /**
     * productCode and productName come from itemList, not from the coreLogic parameters.
     */
    String productCode;
    String productName;
    String priceTypeValue;
    EditText phoneInput;

	/**
	 * These views are read by inquiryAccount, inquiryGift and validatePayment, in place of the
	 * idInput-style fields that the other helpers use.
	 */
	EditText idEdit;
	EditText passwordEdit;
	EditText giftNoEdit;
	private TextView priceView;
	TextView cashView;
	CheckBox term1CheckBox;
	CheckBox term2CheckBox;
	EditText phoneEdit;
	
	ApiResponse payResult;
	
	String lastInquiryId;
	String lastInquiryPw;
	/**
	 * validatePayment refuses payment unless this is true and inquiryType is nonzero.
	 */
	boolean inquiryReady;
	
	/**
	 * Captured by inquiryAccount; inquiryGift resets both to "".
	 */
	String accountId;
	String accountPassword;
	
	String payCpSeq;
	String payItemSeq;
	String payPrice;
	String payCurrency;
	String cashType;
	String cashValue;

    @SuppressWarnings("unchecked")
    @Override
    protected void StartTTPActivity() {
        super.StartTTPActivity();

        // Resets the per-start state, so the form begins with no inquiry chosen and the terms not
        // accepted.
        cpName = "";
        priceTypeValue = "";
        termsAccepted = false;
        inquiryResult = "";
        inquiryType = 0;
        phoneNumber = "";
        try {
            coreLogic.getParam("PayParam");
            coreLogic.getParam("PayCPName");
            coreLogic.getParam("PayPriceType");
            coreLogic.getParam("PayFrom");
            cpSeq = coreLogic.getParam("PayCPSeq");
            appSeq = coreLogic.getParam("PayItemSeq");
            price = coreLogic.getParam("PayPrice");
            currency = coreLogic.getParam("PayCurrency");
            countryCode = coreLogic.getParam("CountryCode");
            appParam = coreLogic.getParam("AppParam");
            // Scans the whole list and keeps the last item whose payMthd is "7". For items with
            // payMthd "1", "7", "7", the third item wins. With no match, both product fields stay
            // unset.
            for (CategoryItem item : (ArrayList<CategoryItem>) TTPActDigitalMain.itemList) {
                if (item.payMthd.equals("7")) {
                    productCode = item.payMthd;
                    productName = item.payMthdGrp;
                }
            }
            idInput = (EditText) findViewById(cTTPView.getId("ttp_et_id"));
            passwordInput = (EditText) findViewById(cTTPView.getId("ttp_et_pw"));
            giftNoInput = (EditText) findViewById(cTTPView.getId("ttp_et_gift_no"));
            inquiryLayout = (LinearLayout) findViewById(cTTPView.getId("ttp_ll_inquiry"));
            findViewById(cTTPView.getId("ttp_ll_term"));
            cashLayout = (LinearLayout) findViewById(cTTPView.getId("ttp_ll_cash"));
            priceText = (TextView) findViewById(cTTPView.getId("ttp_tv_price"));
            cashText = (TextView) findViewById(cTTPView.getId("ttp_tv_cash"));
            saveIdCheck = (CheckBox) findViewById(cTTPView.getId("ttp_cb_save_id"));
            term1Check = (CheckBox) findViewById(cTTPView.getId("ttp_cb_term1"));
            term2Check = (CheckBox) findViewById(cTTPView.getId("ttp_cb_term2"));
            reinquiryButton = (Button) findViewById(cTTPView.getId("ttp_btn_reinquiry"));

            Button inquiryAccountButton = (Button) findViewById(cTTPView.getId("ttp_btn_inquiry_account"));
            Button inquiryGiftButton = (Button) findViewById(cTTPView.getId("ttp_btn_inquiry_gift"));
            Button payButton = (Button) findViewById(cTTPView.getId("ttp_btn_pay"));
            Button detail1Button = (Button) findViewById(cTTPView.getId("ttp_btn_detail1"));
            Button detail2Button = (Button) findViewById(cTTPView.getId("ttp_btn_detail2"));
            TextView infoView = (TextView) findViewById(cTTPView.getId("ttp_tv_info"));

            phoneInput = (EditText) findViewById(cTTPView.getId("ttp_et_phone"));
            // Prefilled with coreLogic.getPhoneNumber(). requestPay reads whatever the field holds
            // at pay time.
            phoneInput.setText(coreLogic.getPhoneNumber());

            Linkify.addLinks(infoView, Linkify.WEB_URLS);
            // The ID field is prefilled from the "IDTeencash" parameter.
            idInput.setText(coreLogic.getParam("IDTeencash"));
            priceText.setText(CoreUtil.formatPriceWithCurrency(price, currency));
            // The gift number input runs through inputFilter, and inquireGift still separately
            // requires exactly 12 characters.
            giftNoInput.setFilters(new InputFilter[] { inputFilter });
            reinquiryButton.setOnClickListener(new TeencashResetClickListener(this));
            inquiryAccountButton.setOnClickListener(new TeencashFirstActionClickListener(this));
            inquiryGiftButton.setOnClickListener(new TeencashSecondActionClickListener(this));
            payButton.setOnClickListener(new TeencashThirdActionClickListener(this));
            detail1Button.setOnClickListener(new TeencashTerms1ClickListener(this));
            detail2Button.setOnClickListener(new TeencashTerms2ClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), cTTPView.getStringId("ttp_msg_error_set_data"), Toast.LENGTH_SHORT)
                    .show();
            finish();
        }
    }

    /**
     * The back key simply finishes this activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Created when the activity is constructed. The static helpers below post their message codes
     * to it.
     */
    final Handler handler = new TeencashHandler(this);

    /**
     * 아이디/비밀번호로 잔액 조회를 요청한다.
     */
    static void inquireAccount(TTPActPayTeencash teencash) {
        int messageId = 0;
        // The ID is checked before the password, so when both are empty only the empty-ID message
        // is shown.
        if (teencash.idInput.getText().toString().equals("")) {
            messageId = teencash.cTTPView.getStringId("ttp_msg_valid_empty_id");
        } else if (teencash.passwordInput.getText().toString().equals("")) {
            messageId = teencash.cTTPView.getStringId("ttp_msg_valid_empty_password");
        }
        // messageId is still 0 only when both fields are filled, so 0 here means the input passed.
        if (messageId == 0) {
            teencash.userId = teencash.idInput.getText().toString();
            teencash.userPassword = teencash.passwordInput.getText().toString();
            // Choosing an account inquiry clears the gift number, so values from the two inquiry
            // kinds never mix.
            teencash.giftNo = "";
            teencash.giftNoInput.setText("");
            teencash.inquiryType = 1;
            // With an app key the handler gets 59, otherwise it gets 70. In both cases the method
            // returns without a toast.
            if (teencash.coreLogic.hasAppKey()) {
                teencash.handler.sendEmptyMessage(59);
                return;
            }
            teencash.handler.sendEmptyMessage(70);
            return;
        }
        Toast.makeText(teencash.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 상품권 번호로 잔액 조회를 요청한다.
     */
    static void inquireGift(TTPActPayTeencash teencash) {
        int messageId = 0;
        // Only the length is checked: exactly 12 characters passes, while 11 or 13 is rejected.
        if (teencash.giftNoInput.getText().toString().length() != 12) {
            messageId = teencash.cTTPView.getStringId("ttp_msg_valid_gift");
        }
        if (messageId == 0) {
            // Mirrors inquireAccount by clearing the ID and password values and inputs before
            // recording the gift number.
            teencash.userId = "";
            teencash.userPassword = "";
            teencash.idInput.setText("");
            teencash.passwordInput.setText("");
            teencash.giftNo = teencash.giftNoInput.getText().toString();
            teencash.inquiryType = 2;
            if (teencash.coreLogic.hasAppKey()) {
                teencash.handler.sendEmptyMessage(59);
                return;
            }
            teencash.handler.sendEmptyMessage(70);
            return;
        }
        Toast.makeText(teencash.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 조회 및 약관 동의 여부를 확인한 뒤 결제를 요청한다.
     */
    static void requestPay(TTPActPayTeencash teencash) {
        int messageId = 0;
        // The phone number is stored before any check, so it is kept even when payment is refused.
        teencash.phoneNumber = teencash.phoneInput.getText().toString();
        // The inquiry and terms gate comes first. For example, with inquiryType 1 and
        // termsAccepted false, only ttp_msg_valid_inquiry is shown, even if the phone field is
        // empty.
        if (teencash.inquiryType > 0 && teencash.termsAccepted) {
            if (CoreUtil.isNull(teencash.phoneNumber)) {
                messageId = teencash.cTTPView.getStringId("ttp_msg_valid_empty_phone");
            } else if (!teencash.term1Check.isChecked() || !teencash.term2Check.isChecked()) {
                messageId = teencash.cTTPView.getStringId("ttp_msg_term_not_agree");
            }
        } else {
            messageId = teencash.cTTPView.getStringId("ttp_msg_valid_inquiry");
        }
        if (messageId == 0) {
            // All checks passed, so message 50 goes to the handler.
            teencash.handler.sendEmptyMessage(50);
            return;
        }
        Toast.makeText(teencash.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
    }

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
			// Unlike inquireAccount, this posts 59 without checking coreLogic.hasAppKey().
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
		// Uses the same exactly-12-characters rule as inquireGift, applied to giftNoEdit.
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
		// Checks run in the same order as requestPay, but this gate uses inquiryReady instead of
		// termsAccepted.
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
