/*
 * Sets up an international card payment form. It reads payment params and offers four card brands
 * mapped to codes, a month spinner, a twelve-year expiry list starting at the current year, and a
 * card number field with a formatting watcher. The spinner, button and text listeners are built
 * with this activity. requestPay reads the form into fields, validates them in a fixed nested
 * order and posts what-code 70 to the handler only when all checks pass. expiryMonth and
 * expiryYear start empty, and requestPay does not read them from the spinners, so they must
 * already hold values when it runs. Any setup exception shows an error toast and closes the
 * screen.
 */
package com.ralbetor.ttp.view;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreUtil;

import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class TTPActPayCardPaygateUs extends TTPActBase
{
	/**
	 * As a whole-string match, accepts up to four digits, or runs of four digits each followed by
	 * a dash, optionally ending in a partial group. For example, "1234", "1234-5678-" and
	 * "1234-5678-90" match, while "12345" does not.
	 */
	static final Pattern cardNumberPattern = 
		Pattern.compile("([0-9]{0,4})|([0-9]{4}-)+|([0-9]{4}-[0-9]{0,4})+");
	
	Spinner cardTypeSpinner;
	EditText cardNumberEdit;
	EditText cardHolderNameEdit;	
	EditText cvcEdit;
	Spinner expiryMonthSpinner;
	Spinner expiryYearSpinner;
	
	CheckBox term1Check;
	CheckBox term2Check;
	private TextView priceText;
	EditText phoneEdit;
	
    String payParamValue;
    String payFromValue;
    String phone;
	
	Map<String, String> cardCodes;
	
	String payPriceType;
	/**
	 * The card fields are reset to empty on each start. requestPay overwrites cardNumber,
	 * cardHolderName, cvc and phone from the form.
	 */
	String cardNumber;
	String cardHolderName;
	/**
	 * requestPay does not fill these two, and it requires both to be non-empty or it reports a
	 * wrong expiry.
	 */
	String expiryMonth;
	String expiryYear;
	String cvc;
	
	String cpSeq;
	String itemSeq;
	String price;
	String currency;
	String countryCode;
	String appParam;
	String payMethod;
	String payMethodGroup;
	String paramValue;

	
	@Override
	protected void StartTTPActivity()
	{
		super.StartTTPActivity();
		payParamValue = "";
        payFromValue = "";
        payPriceType = "";
        // cardCodes is a TreeMap, so its keys iterate in alphabetical order.
        cardCodes = new TreeMap();
        cardNumber = "";
        cardHolderName = "";
        expiryMonth = "";
        expiryYear = "";
        cvc = "";
        phone = "";
        

        try{
        	// 결제에 필요한 정보를 획득한다.
            coreLogic.getParam("PayParam");
            cpSeq = coreLogic.getParam("PayCPSeq");
            coreLogic.getParam("PayCPName");
            price = coreLogic.getParam("PayPrice");
            coreLogic.getParam("PayFrom");
            appParam = coreLogic.getParam("AppParam");
            coreLogic.getParam("PayPriceType");
            
			cpSeq = coreLogic.getParam("PayCPSeq");
			itemSeq = coreLogic.getParam("PayItemSeq");
			price = coreLogic.getParam("PayPrice");
			currency = coreLogic.getParam("PayCurrency");
			countryCode = coreLogic.getParam("CountryCode");
			appParam = coreLogic.getParam("AppParam");

			// The pay method, group and ParamValue come straight from params here, instead of from
			// a scan of the category list.
			this.payMethod = coreLogic.getParam("PayMthd");
			this.payMethodGroup = coreLogic.getParam("PayMthdGrp");
			this.paramValue = coreLogic.getParam("ParamValue");

			// 화면에 표시될 항목을 초기화한다.
			cardTypeSpinner = (Spinner)findViewById(cTTPView.id("ttp_sp_card_type"));
			cardNumberEdit = (EditText)findViewById(cTTPView.id("ttp_et_card_number1"));
			cardHolderNameEdit = (EditText)findViewById(cTTPView.id("ttp_et_name"));
			cvcEdit = (EditText)findViewById(cTTPView.id("ttp_et_card_cvc"));
			expiryMonthSpinner = (Spinner)findViewById(cTTPView.id("ttp_sp_card_expiry_month"));
			expiryYearSpinner = (Spinner)findViewById(cTTPView.id("ttp_sp_card_expiry_year"));
			
			findViewById(cTTPView.id("ttp_ll_term"));
			term1Check = (CheckBox)findViewById(cTTPView.id("ttp_cb_term1"));
			term2Check = (CheckBox)findViewById(cTTPView.id("ttp_cb_term2"));
			priceText = (TextView)findViewById(cTTPView.id("ttp_tv_price"));
			phoneEdit = (EditText)findViewById(cTTPView.id("ttp_et_phone"));
			Button term1Button = (Button)findViewById(cTTPView.id("ttp_btn_detail1"));
			Button term2Button = (Button)findViewById(cTTPView.id("ttp_btn_detail2"));		
			Button payButton = (Button)findViewById(cTTPView.id("ttp_btn_pay"));
			
			Button btCancel = (Button)findViewById(cTTPView.id("ttp_btn_title_left"));
			
        	// The left title-bar button closes the screen without paying.
        	btCancel.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					finish();
				}
        	});
			// 설정값을 화면에 표시한다.
			priceText.setText(CoreUtil.formatPriceWithCurrency(price, currency));
			
			// Keys match the spinner labels set just below.
			cardCodes.put("VISA", "2Z0"); 
			cardCodes.put("MASTER", "2YO"); 
			cardCodes.put("JCB", "2JO"); 
			cardCodes.put("AMEX", "2AO"); 
			
			ArrayAdapter<String> spinnerCardType = new ArrayAdapter<String>(this, cTTPView.layout("ttp_control_spinner_text"), 
					new String[]{ "VISA", "MASTER", "JCB", "AMEX" });
			spinnerCardType.setDropDownViewResource(cTTPView.layout("ttp_control_spinner_item"));
			cardTypeSpinner.setAdapter(spinnerCardType);
			
			// 마지막에 선택한 결제 수단이 있는 경우 선택되어 있도록 한다.			
            if(!CoreUtil.isNull(coreLogic.getParam("LatelyUsePayCardUS"))){
            	// A non-numeric stored value makes parseInt throw, which lands in the catch below.
            	cardTypeSpinner.setSelection(Integer.parseInt(coreLogic.getParam("LatelyUsePayCardUS")));
            }
			cardTypeSpinner.setOnItemSelectedListener(cardTypeListener);
			
            // Months are zero-padded two-digit strings; positions 0 to 11 hold January to
            // December.
            ArrayAdapter<String> spinnerExpiryMonth = new ArrayAdapter<String>(this, cTTPView.layout("ttp_control_spinner_text"), 
					new String[]{ "01", "02", "03", "04","05", "06", "07", "08", "09", "10", "11", "12" });
			spinnerExpiryMonth.setDropDownViewResource(cTTPView.layout("ttp_control_spinner_item"));
			expiryMonthSpinner.setAdapter(spinnerExpiryMonth);
			expiryMonthSpinner.setOnItemSelectedListener(expiryMonthListener);
			
			// 올해부터 12년간의 연도를 유효기간 목록으로 만든다.
			String[] expiryYear = new String[12];
			int y = Calendar.getInstance().get(Calendar.YEAR);
			int idx = 0;
			// Fills exactly 12 slots. If the current year is Y, the list runs from Y to Y+11 and
			// idx ends at 12, matching the array length.
			for (int i=y; i < y+12; i++){
				expiryYear[idx++] = String.valueOf(i);    	
			}
			
            ArrayAdapter<String> spinnerExpiryYear = new ArrayAdapter<String>(this, cTTPView.layout("ttp_control_spinner_text"), expiryYear );
			spinnerExpiryYear.setDropDownViewResource(cTTPView.layout("ttp_control_spinner_item"));
			expiryYearSpinner.setAdapter(spinnerExpiryYear);
			expiryYearSpinner.setOnItemSelectedListener(expiryYearListener);
        	

				
			// 폰번호를 화면에 표시한다.
			phoneEdit.setText(coreLogic.getPhone());
			
			
			payButton.setOnClickListener(new PayCardUsSubmitListener(this));			
			term1Button.setOnClickListener(new PayCardUsTerm1Listener(this));
			term2Button.setOnClickListener(new PayCardUsTerm2Listener(this));
			
			// The watcher is built with this activity and receives every edit of the card number
			// field.
			cardNumberEdit.addTextChangedListener(new CardNumberFormatWatcher(this));
			
	
        }catch(Exception e){
            e.printStackTrace();
			Toast.makeText(getApplicationContext(), cTTPView.string("ttp_msg_error_set_data"), Toast.LENGTH_SHORT).show();
			this.finish();                    
        }
	}
	
 
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		this.finish();
    }

	/**
	 * The handler and the three spinner listeners are field initializers, so they exist before
	 * StartTTPActivity attaches them.
	 */
	final Handler handler = new PayCardUsHandler(this);
	private AdapterView.OnItemSelectedListener cardTypeListener = new PayCardUsItemSelectListener(this);
	private AdapterView.OnItemSelectedListener expiryMonthListener = new PayCardUsExpiryMonthListener(this);
	private AdapterView.OnItemSelectedListener expiryYearListener = new PayCardUsExpiryYearListener(this);

	// 카드 정보와 약관 동의를 확인한 후 결제 메시지를 보낸다.
	static void requestPay(TTPActPayCardPaygateUs us)
	{
		int messageId = 0;
		// Dashes are stripped before the length check. For example, "1234-5678-9012" becomes 12
		// digits and passes, while 11 digits fail.
		us.cardNumber = us.cardNumberEdit.getText().toString();
		us.cardNumber = us.cardNumber.replaceAll("-", "");
		us.cardHolderName = us.cardHolderNameEdit.getText().toString();
		us.cvc = us.cvcEdit.getText().toString();
		us.phone = us.phoneEdit.getText().toString();
		if(us.cardNumber.length() < 12){
			messageId = us.cTTPView.string("ttp_msg_valid_wrong_card_number");
		}else if(!CoreUtil.isNull(us.expiryMonth) && !CoreUtil.isNull(us.expiryYear)){
			// A CVC shorter than 3 characters fails; no upper length is checked here.
			if(us.cvc.length() < 3){
				messageId = us.cTTPView.string("ttp_msg_valid_wrong_card_cvs");
			}else if(CoreUtil.isNull(us.cardHolderName)){
				messageId = us.cTTPView.string("ttp_msg_valid_empty_name");
			}else if(CoreUtil.isNull(us.phone)){
				messageId = us.cTTPView.string("ttp_msg_valid_empty_phone");
			}else if(!us.term1Check.isChecked() || !us.term2Check.isChecked()){
				messageId = us.cTTPView.string("ttp_msg_term_not_agree");
			}
		}else{
			messageId = us.cTTPView.string("ttp_msg_valid_wrong_card_expiry");
		}
		if(messageId == 0){
			// Every check passed, so what-code 70 is posted.
			us.handler.sendEmptyMessage(70);
			return;
		}
		Toast.makeText(us.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
	}
}
