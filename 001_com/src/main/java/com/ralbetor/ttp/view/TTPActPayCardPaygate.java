/*
 * Sets up a card payment screen. It reads payment params, keeps the category item whose pay-method
 * code is "21", shows the price and fills a spinner with card issuer names. Each name is mapped to
 * a code in cardCodes, and a stored last-used card index preselects the spinner when that index is
 * in range. The handler and the item-select listener are fields created at construction, so they
 * exist before StartTTPActivity attaches them. requestPay checks only the phone and both term
 * boxes before posting what-code 70. Any setup exception shows an error toast and finishes the
 * screen.
 */
package com.ralbetor.ttp.view;

import android.os.Handler;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreUtil;
import com.ralbetor.ttp.data.CategoryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class TTPActPayCardPaygate extends TTPActBase
{
	static {
		Pattern.compile("([0-9]{0,4})|([0-9]{4}-)+|([0-9]{4}-[0-9]{0,4})+");
	}
	
	Spinner cardTypeSpinner;
	CheckBox term1Check;
	CheckBox term2Check;
	private TextView priceText;
	EditText phoneEdit;
	
    String payParamValue;
    String payCpNameValue;
    String payFromValue;
    String phone;
	
	/**
	 * Keyed by the same label strings that typeArray shows in the spinner.
	 */
	Map<String, String> cardCodes;
	
	
	String cpSeq;
	String itemSeq;
	String price;
	String currency;
	String countryCode;
	String appParam;
	String cardCode;
	String cardName;

    CheckBox term1CheckBox;
    CheckBox term2CheckBox;
    String selectedCode;
    String selectedValue;
    String payParam;
    String payAppParam;
    String payCpName;
    String payFrom;
    String phoneNumber;
    Map cardCodeMap;
    EditText phoneInput;
    String payCpSeq;
    String payItemSeq;
    String payPrice;
    String payCurrency;
	
    
	
	@Override
	protected void StartTTPActivity()
	{
		super.StartTTPActivity();
		payParamValue = "";
		payCpNameValue = "";
        payFromValue = "";
        phone = "";
        // This starts as a TreeMap but is replaced by a HashMap during setup, so no key order can
        // be relied on.
        cardCodes = new TreeMap();
        

        try{

            coreLogic.getParam("PayParam");
			coreLogic.getParam("PayCPName");
            coreLogic.getParam("PayFrom");
            appParam = coreLogic.getParam("AppParam");
            coreLogic.getParam("PayPriceType");
 
			cpSeq = coreLogic.getParam("PayCPSeq");
			itemSeq = coreLogic.getParam("PayItemSeq");
			price = coreLogic.getParam("PayPrice");
			currency = coreLogic.getParam("PayCurrency");
			countryCode = coreLogic.getParam("CountryCode");
			appParam = coreLogic.getParam("AppParam");
			
			// Keeps the code and group name of the last item whose pay-method code is "21"; both
			// stay null if no item matches.
			for(CategoryItem item:(ArrayList<CategoryItem>)TTPActDigitalMain.itemList){
				if(item.payMthd.equals("21")){
					cardCode = item.payMthd;
					cardName = item.payMthdGrp;
				}
			}
            
			// 화면에 표시될 항목을 초기화한다.
			cardTypeSpinner = (Spinner)findViewById(cTTPView.id("ttp_sp_card_type"));
			findViewById(cTTPView.id("ttp_ll_term"));
			term1Check = (CheckBox)findViewById(cTTPView.id("ttp_cb_term1"));
			term2Check = (CheckBox)findViewById(cTTPView.id("ttp_cb_term2"));
			priceText = (TextView)findViewById(cTTPView.id("ttp_tv_price"));
			phoneEdit = (EditText)findViewById(cTTPView.id("ttp_et_phone"));
			Button term1Button = (Button)findViewById(cTTPView.id("ttp_btn_detail1"));
			Button term2Button = (Button)findViewById(cTTPView.id("ttp_btn_detail2"));		
			Button payButton = (Button)findViewById(cTTPView.id("ttp_btn_pay"));
        	
			// 설정값을 화면에 표시한다.
            priceText.setText(CoreUtil.formatPriceWithCurrency(price, currency));	            	
        	           
			cardCodes = new HashMap<String, String>();
			
			// Two labels map to the same code "610". Because the map is keyed by label, both
			// entries are kept.
			cardCodes.put("비씨(BC)카드", "310"); 
			cardCodes.put("국민(KB)카드", "110"); 
			cardCodes.put("우리카드", "913"); 
			cardCodes.put("삼성카드", "510"); 
			cardCodes.put("현대카드", "610"); 
			cardCodes.put("하나SK카드", "916"); 
			cardCodes.put("씨티카드", "923"); 
			cardCodes.put("외환카드", "210");
			cardCodes.put("신한(LG)카드", "410");
			cardCodes.put("롯데카드", "710");
			cardCodes.put("농협(NH)카드", "912");
			cardCodes.put("광주카드", "918");
			cardCodes.put("전북카드", "920");
			cardCodes.put("수협카드", "925");
			cardCodes.put("신협(현대)카드", "610");
			cardCodes.put("제주카드", "921");
			cardCodes.put("삼성올앳카드", "511");
			
			// The order of this array fixes the spinner positions, and the stored LatelyUsePayCard
			// index refers to it. Reordering the array changes which card a stored index selects.
			String[] typeArray = new String[]{
			    	"비씨(BC)카드", 
			    	"국민(KB)카드",
			    	"우리카드", "삼성카드",
			    	"현대카드", "하나SK카드", "씨티카드", "외환카드", "신한(LG)카드",
			    	"롯데카드", "농협(NH)카드", "광주카드", "전북카드", "수협카드",
			    	"신협(현대)카드", "제주카드", "삼성올앳카드" };
			
			// The spinner text and its dropdown rows use layouts resolved through cTTPView.
			ArrayAdapter<String> spinnerCardType = new ArrayAdapter<String>(this, cTTPView.layout("ttp_control_spinner_text"), typeArray);
			spinnerCardType.setDropDownViewResource(cTTPView.layout("ttp_control_spinner_item"));
			cardTypeSpinner.setAdapter(spinnerCardType);
			
        	// 마지막에 선택한 결제 수단이 있는 경우 선택되어 있도록 한다.			
            if(!CoreUtil.isNull(coreLogic.getParam("LatelyUsePayCard"))){
                // A non-numeric stored value makes parseInt throw NumberFormatException, which
                // ends in the catch below with the error toast and finish.
                int cardIndex = Integer.parseInt(coreLogic.getValue("LatelyUsePayCard"));

                // The array holds 17 labels, so an index of 17 or more is ignored and the spinner
                // stays on its first entry. For example, a stored 20 is skipped, while 16 selects
                // the last card.
                if (typeArray.length > cardIndex) {
                    cardTypeSpinner.setSelection(cardIndex);
                }
            }
			cardTypeSpinner.setOnItemSelectedListener(cardSelectListener);
			
			// 폰번호를 화면에 표시한다.
			phoneEdit.setText(coreLogic.getPhone());
			
			// The pay and term-detail listeners are each built with this activity.
			payButton.setOnClickListener(new PayCardPaygateSubmitListener(this));			
			term1Button.setOnClickListener(new PayCardTerm1Listener(this));
			term2Button.setOnClickListener(new PayCardTerm2Listener(this));
        }catch(Exception e){
            e.printStackTrace();
			Toast.makeText(getApplicationContext(), cTTPView.string("ttp_msg_error_set_data"), Toast.LENGTH_SHORT).show();
			this.finish();                    
        }
	}
	
	@Override
	public void onBackPressed(){
		// The superclass back handling runs first, then finish is called explicitly.
		super.onBackPressed();
        this.finish();
	}

	/**
	 * Created with the activity object, so requestPay can post to it as soon as the screen exists.
	 */
	final Handler handler = new PayCardPaygateHandler(this);
	private AdapterView.OnItemSelectedListener cardSelectListener = new PayCardItemSelectListener(this);

	// 폰번호와 약관 동의를 확인한 후 결제 메시지를 보낸다.
	static void requestPay(TTPActPayCardPaygate paygate)
	{
		// Checks the phone first, then both term boxes, and the first failure picks the toast
		// text. For example, a filled phone with only term1 checked shows the terms message and
		// posts nothing.
		int messageId = 0;
		paygate.phone = paygate.phoneEdit.getText().toString();
		if(CoreUtil.isNull(paygate.phone)){
			messageId = paygate.cTTPView.string("ttp_msg_valid_empty_phone");
		}else if(!paygate.term1Check.isChecked() || !paygate.term2Check.isChecked()){
			messageId = paygate.cTTPView.string("ttp_msg_term_not_agree");
		}
		if(messageId == 0){
			// Every check passed, so what-code 70 is posted for the handler.
			paygate.handler.sendEmptyMessage(70);
			return;
		}
		Toast.makeText(paygate.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
	}

    /**
     * Runs the same checks as requestPay, but on phoneInput and the term CheckBoxes with messages
     * from getStringId, and posts 50 instead of 70.
     */
    static void validatePayment(TTPActPayCardPaygate paygate) {
        int messageId = 0;
        paygate.phoneNumber = paygate.phoneInput.getText().toString();
        if (CoreUtil.isNull(paygate.phoneNumber)) {
            messageId = paygate.cTTPView.getStringId("ttp_msg_valid_empty_phone");
        } else if (!paygate.term1CheckBox.isChecked() || !paygate.term2CheckBox.isChecked()) {
            messageId = paygate.cTTPView.getStringId("ttp_msg_term_not_agree");
        }
        if (messageId == 0) {
            paygate.handler.sendEmptyMessage(50);
            return;
        }
        Toast.makeText(paygate.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
    }
}
