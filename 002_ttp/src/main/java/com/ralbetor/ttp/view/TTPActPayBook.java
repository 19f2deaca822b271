package com.ralbetor.ttp.view;

import android.os.Handler;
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

import java.util.ArrayList;

/**
 * Login-and-pay screen. The ID and password must pass validation and an inquiry must finish before
 * payment is sent.
 */
public class TTPActPayBook extends TTPActBase {
    EditText idInput;
    EditText passwordInput;
    EditText phoneInput;
    LinearLayout loginLayout;
    LinearLayout cashLayout;
    CheckBox saveIdCheckBox;
    CheckBox term1CheckBox;
    CheckBox term2CheckBox;
    TextView cashText;
    private TextView priceText;
    Button reinquiryButton;
    String selectedCode;
    String selectedValue;
    String payParam;
    String payAppParam;
    String payCpName;
    boolean inquiryDone;
    String phoneNumber;
    String extraParam;
    ApiResponse payData;
    String payCpSeq;
    String payItemSeq;
    String payPrice;
    String payCurrency;
    String countryCode;

    @Override
    protected void StartTTPActivity() {
        super.StartTTPActivity();

        payParam = "";
        payCpName = "";
        inquiryDone = false;
        this.extraParam = "";
        phoneNumber = "";

        try {
            coreLogic.getValue("PayParam");
            coreLogic.getValue("PayCPName");
            coreLogic.getValue("PayFrom");
            payCpSeq = coreLogic.getValue("PayCPSeq");
            payItemSeq = coreLogic.getValue("PayItemSeq");
            payPrice = coreLogic.getValue("PayPrice");
            payCurrency = coreLogic.getValue("PayCurrency");
            countryCode = coreLogic.getValue("CountryCode");
            payAppParam = coreLogic.getValue("AppParam");

            // Matches on title "5" and keeps the last match. If nothing matches, both fields stay
            // null.
            for (ItemGroup itemGroup : (ArrayList<ItemGroup>)TTPActDigitalMain.productList) {
                if (itemGroup.title.equals("5")) {
                    selectedCode = itemGroup.title;
                    selectedValue = itemGroup.code;
                }
            }

            idInput = (EditText)findViewById(cTTPView.getId("ttp_et_id"));
            passwordInput = (EditText)findViewById(cTTPView.getId("ttp_et_pw"));
            loginLayout = (LinearLayout)findViewById(cTTPView.getId("ttp_ll_login"));
            findViewById(cTTPView.getId("ttp_ll_term"));
            cashLayout = (LinearLayout)findViewById(cTTPView.getId("ttp_ll_cash"));
            priceText = (TextView)findViewById(cTTPView.getId("ttp_tv_price"));
            cashText = (TextView)findViewById(cTTPView.getId("ttp_tv_cash"));
            saveIdCheckBox = (CheckBox)findViewById(cTTPView.getId("ttp_cb_save_id"));
            term1CheckBox = (CheckBox)findViewById(cTTPView.getId("ttp_cb_term1"));
            term2CheckBox = (CheckBox)findViewById(cTTPView.getId("ttp_cb_term2"));

            Button loginButton = (Button)findViewById(cTTPView.getId("ttp_btn_login"));
            reinquiryButton = (Button)findViewById(cTTPView.getId("ttp_btn_reinquiry"));
            Button payButton = (Button)findViewById(cTTPView.getId("ttp_btn_pay"));
            Button detail1Button = (Button)findViewById(cTTPView.getId("ttp_btn_detail1"));
            Button detail2Button = (Button)findViewById(cTTPView.getId("ttp_btn_detail2"));
            TextView infoTextView = (TextView)findViewById(cTTPView.getId("ttp_tv_info"));
            phoneInput = (EditText)findViewById(cTTPView.getId("ttp_et_phone"));

            // The phone and ID fields are prefilled from stored values; the user can edit both.
            phoneInput.setText(coreLogic.getPhoneNumber());
            Linkify.addLinks(infoTextView, Linkify.WEB_URLS);

            this.idInput.setText(coreLogic.getValue("IDBook"));
            this.priceText.setText(CoreUtil.formatPrice(payPrice, payCurrency));

            loginButton.setOnClickListener(new PayBookLoginClickListener(this));
            reinquiryButton.setOnClickListener(new PayBookResetClickListener(this));
            payButton.setOnClickListener(new PayBookPayClickListener(this));
            detail1Button.setOnClickListener(new PayBookTerm1ClickListener(this));
            detail2Button.setOnClickListener(new PayBookTerm2ClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), cTTPView.getStringId("ttp_msg_error_set_data"), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Created at construction, before StartTTPActivity wires the buttons that use it.
     */
    final Handler payHandler = new PayBookHandler(this);

    /**
     * Only the first missing field is reported, ID before password. A messageId of 0 means every
     * check passed, which relies on getStringId returning a non-zero id.
     */
    static void validateLogin(TTPActPayBook book) {
        int messageId = 0;
        if (book.idInput.getText().toString().equals("")) {
            messageId = book.cTTPView.getStringId("ttp_msg_valid_empty_id");
        } else if (book.passwordInput.getText().toString().equals("")) {
            messageId = book.cTTPView.getStringId("ttp_msg_valid_empty_password");
        }
        if (messageId == 0) {
            book.payHandler.sendEmptyMessage(57);
            return;
        }
        Toast.makeText(book.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks run in order: ID, password, inquiry done, phone, both terms. Only the first failure
     * is shown. Whitespace-only ID or password passes the empty check.
     */
    static void validatePayment(TTPActPayBook book) {
        int messageId = 0;
        // Stored before validation so the handler for message 50 can read it.
        book.phoneNumber = book.phoneInput.getText().toString();
        if (book.idInput.getText().toString().equals("")) {
            messageId = book.cTTPView.getStringId("ttp_msg_valid_empty_id");
        } else if (book.passwordInput.getText().toString().equals("")) {
            messageId = book.cTTPView.getStringId("ttp_msg_valid_empty_password");
        } else if (!book.inquiryDone) {
            messageId = book.cTTPView.getStringId("ttp_msg_valid_inquiry");
        } else if (CoreUtil.isNull(book.phoneNumber)) {
            messageId = book.cTTPView.getStringId("ttp_msg_valid_empty_phone");
        } else if (!book.term1CheckBox.isChecked() || !book.term2CheckBox.isChecked()) {
            messageId = book.cTTPView.getStringId("ttp_msg_term_not_agree");
        }
        if (messageId == 0) {
            book.payHandler.sendEmptyMessage(50);
            return;
        }
        Toast.makeText(book.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
    }
}
