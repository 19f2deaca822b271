/*
 * Sets up a login-and-pay screen. It reads payment parameters from coreLogic, takes the pay-method
 * code and group name from the category item whose code is "5", binds the screen's views and gives
 * each button a listener built with this activity. The static helpers take the activity as an
 * argument and check its fields in a fixed order. They either toast the first failing message or
 * post a bare what-code to the shared handler, which is created when the activity object is
 * constructed. requestPay refuses payment until the inquired flag is true, the phone field is
 * filled and both term boxes are checked. Any exception during setup shows an error toast and
 * closes the screen.
 */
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
import com.ralbetor.ttp.core.PaymentApi;
import com.ralbetor.ttp.data.CategoryItem;

import java.util.ArrayList;

public class TTPActPayBook extends TTPActBase
{
	EditText idEdit;
	EditText passwordEdit;
	LinearLayout loginLayout;
	LinearLayout cashLayout;	
	private TextView priceText;
	TextView cashText;
	CheckBox saveIdCheck;
	CheckBox term1Check;
	CheckBox term2Check;
	Button reinquiryButton;
	EditText phoneEdit;
	
	PaymentApi payHelper;
    String payParamValue;
    String payFromValue;
    /**
     * Must be true before requestPay lets a payment through; StartTTPActivity resets it to false
     * every time the screen starts.
     */
    boolean inquired;
	String payParamNew;
    /**
     * Filled from phoneEdit at the start of each requestPay call, before any check runs.
     */
    String phone;
    
	String cpSeq;
	String itemSeq;
	String price;
	String currency;
	String countryCode;
	String appParam;
	String menuCode;
	String menuName;

    /**
     * A second set of inputs and flags read by validateLogin and validatePayment, separate from
     * idEdit and the other views that requestLogin and requestPay use.
     */
    EditText idInput;
    EditText passwordInput;
    EditText phoneInput;
    CheckBox saveIdCheckBox;
    CheckBox term1CheckBox;
    CheckBox term2CheckBox;
    String selectedCode;
    String selectedValue;
    String payParam;
    String payAppParam;
    String payCpName;
    boolean inquiryDone;
    String phoneNumber;
    String extraParam;
    PaymentApi payData;
    String payCpSeq;
    String payItemSeq;
    String payPrice;
    String payCurrency;
	
	@Override
	protected void StartTTPActivity()
	{
		super.StartTTPActivity();
		// Per-screen state is reset before the params are read, so a restarted screen begins with
		// no inquiry done and an empty phone.
		payParamValue = "";
        payFromValue = "";
        inquired = false;
        payParamNew = "";
        phone = "";

        try{

            coreLogic.getParam("PayParam");
            coreLogic.getParam("PayCPName");
            coreLogic.getParam("PayFrom");
 
             
			cpSeq = coreLogic.getParam("PayCPSeq");
			itemSeq = coreLogic.getParam("PayItemSeq");
			price = coreLogic.getParam("PayPrice");
			currency = coreLogic.getParam("PayCurrency");
			countryCode = coreLogic.getParam("CountryCode");
			appParam = coreLogic.getParam("AppParam");
			
			// Scans every category item and keeps the code and group name of the one whose
			// pay-method code is "5". If several match, the last one wins; if none match, menuCode
			// and menuName stay null. A null payMthd throws and lands in the catch below.
			for(CategoryItem item:(ArrayList<CategoryItem>)TTPActDigitalMain.itemList){
				if(item.payMthd.equals("5")){
					menuCode = item.payMthd;
					menuName = item.payMthdGrp;
				}
			}
			
			// 화면에 표시될 항목을 초기화한다.
			idEdit = (EditText)findViewById(cTTPView.id("ttp_et_id"));
			passwordEdit= (EditText)findViewById(cTTPView.id("ttp_et_pw"));
			loginLayout = (LinearLayout)findViewById(cTTPView.id("ttp_ll_login"));
			findViewById(cTTPView.id("ttp_ll_term"));
			cashLayout = (LinearLayout)findViewById(cTTPView.id("ttp_ll_cash"));
			priceText = (TextView)findViewById(cTTPView.id("ttp_tv_price"));
			cashText = (TextView)findViewById(cTTPView.id("ttp_tv_cash"));
			saveIdCheck = (CheckBox)findViewById(cTTPView.id("ttp_cb_save_id"));
			term1Check = (CheckBox)findViewById(cTTPView.id("ttp_cb_term1"));
			term2Check = (CheckBox)findViewById(cTTPView.id("ttp_cb_term2"));
			Button loginButton = (Button)findViewById(cTTPView.id("ttp_btn_login"));
			reinquiryButton = (Button)findViewById(cTTPView.id("ttp_btn_reinquiry"));
			Button payButton = (Button)findViewById(cTTPView.id("ttp_btn_pay"));
			Button term1Button = (Button)findViewById(cTTPView.id("ttp_btn_detail1"));
			Button term2Button = (Button)findViewById(cTTPView.id("ttp_btn_detail2"));		
			TextView infoText = (TextView)findViewById(cTTPView.id("ttp_tv_info"));
			phoneEdit = (EditText)findViewById(cTTPView.id("ttp_et_phone"));
			
			
			// 폰번호를 화면에 표시한다.
			phoneEdit.setText(coreLogic.getPhoneNumber());
			            
		    // URL 클릭하는 경우 웹페이지를 Browser에서 호출함
		    Linkify.addLinks(infoText, Linkify.WEB_URLS);
			       
		    // 설정값을 화면에 표시한다.
			idEdit.setText(coreLogic.getParam("IDBook"));
			
			// The price and currency params are combined into a single label by CoreUtil.
			priceText.setText(CoreUtil.formatPriceWithCurrency(price, currency));	
			
			// Each listener is built with this activity, so it holds a reference to the screen.
			loginButton.setOnClickListener(new PayBookSecondClickListener(this));
			reinquiryButton.setOnClickListener(new PayBookResetClickListener(this));
			payButton.setOnClickListener(new PayBookPayClickListener(this));
			term1Button.setOnClickListener(new PayBookTerms1ClickListener(this));
			term2Button.setOnClickListener(new PayBookTerms2ClickListener(this));
			
        }catch(Exception e){
            // A failure anywhere in setup, such as a view id that resolves to null and is then
            // used, shows a generic error toast and closes the screen instead of leaving it
            // half-bound.
            e.printStackTrace();
			Toast.makeText(getApplicationContext(), cTTPView.string("ttp_msg_error_set_data"), Toast.LENGTH_SHORT).show();
			this.finish();                    
        }
	}
	

	@Override
	public void onBackPressed(){
		// Back closes the screen directly, without calling the superclass handler.
		this.finish();
	}
	

	/**
	 * Instance initializers run when the activity object is constructed, before StartTTPActivity,
	 * so the handler already exists when the helpers below post to it.
	 */
	final Handler handler = new PayBookHandler(this);

	// 아이디와 비밀번호를 확인한 후 핸들러에 메시지를 보낸다.
	static void requestLogin(TTPActPayBook book)
	{
		// Zero means no error. The first failing check replaces it with a string resource id, so
		// at most one message is shown. For example, id "abc" with an empty password shows the
		// empty-password message and posts nothing.
		int messageId = 0;
		if(book.idEdit.getText().toString().equals("")){
			messageId = book.cTTPView.string("ttp_msg_valid_empty_id");
		}else if(book.passwordEdit.getText().toString().equals("")){
			messageId = book.cTTPView.string("ttp_msg_valid_empty_password");
		}
		if(messageId == 0){
			// With both fields filled, a logged-in state posts 57 and any other state posts 70;
			// the handler decides what each code does.
			if(book.coreLogic.isLoggedIn()){
				book.handler.sendEmptyMessage(57);
				return;
			}
			book.handler.sendEmptyMessage(70);
			return;
		}
		Toast.makeText(book.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
	}

	// 입력값과 약관 동의를 확인한 후 결제 메시지를 보낸다.
	static void requestPay(TTPActPayBook book)
	{
		// Checks run in a fixed order and stop at the first failure: id, password, inquiry done,
		// phone, then both terms. For example, with id and password filled but inquired still
		// false, the inquiry message shows even if the phone is also empty.
		int messageId = 0;
		// The phone text is stored on the activity before validation, so it is kept even when a
		// later check fails.
		book.phone = book.phoneEdit.getText().toString();
		if(book.idEdit.getText().toString().equals("")){
			messageId = book.cTTPView.string("ttp_msg_valid_empty_id");
		}else if(book.passwordEdit.getText().toString().equals("")){
			messageId = book.cTTPView.string("ttp_msg_valid_empty_password");
		}else if(!book.inquired){
			messageId = book.cTTPView.string("ttp_msg_valid_inquiry");
		}else if(CoreUtil.isNull(book.phone)){
			messageId = book.cTTPView.string("ttp_msg_valid_empty_phone");
		}else if(!book.term1Check.isChecked() || !book.term2Check.isChecked()){
			messageId = book.cTTPView.string("ttp_msg_term_not_agree");
		}
		if(messageId == 0){
			// What-code 50 is posted only when every check has passed.
			book.handler.sendEmptyMessage(50);
			return;
		}
		Toast.makeText(book.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
	}

    /**
     * Runs the same id and password checks as requestLogin, but on idInput and passwordInput with
     * messages from getStringId. It posts 57 without looking at the login state.
     */
    static void validateLogin(TTPActPayBook book) {
        int messageId = 0;
        if (book.idInput.getText().toString().equals("")) {
            messageId = book.cTTPView.getStringId("ttp_msg_valid_empty_id");
        } else if (book.passwordInput.getText().toString().equals("")) {
            messageId = book.cTTPView.getStringId("ttp_msg_valid_empty_password");
        }
        if (messageId == 0) {
            book.handler.sendEmptyMessage(57);
            return;
        }
        Toast.makeText(book.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Repeats requestPay's checks on the second field set (phoneNumber, inquiryDone and the term
     * CheckBoxes) and posts 50 when all of them pass.
     */
    static void validatePayment(TTPActPayBook book) {
        int messageId = 0;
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
            book.handler.sendEmptyMessage(50);
            return;
        }
        Toast.makeText(book.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
    }
}
