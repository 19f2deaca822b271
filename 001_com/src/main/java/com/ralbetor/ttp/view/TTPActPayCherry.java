/*
 * Sets up a payment screen that reads payment params, shows the formatted price and the phone
 * number, and wires a cancel button, two term-detail buttons and a pay button. The pay listener
 * and the handler are fields created when the activity is constructed, so they are ready before
 * StartTTPActivity attaches or uses them. requestPay checks the phone and both term boxes, then
 * posts what-code 70 to the handler. Any setup exception shows an error toast and closes the
 * screen.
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

public class TTPActPayCherry extends TTPActBase
{
	
	CheckBox term1Check;
	CheckBox term2Check;
	private TextView priceText;
	EditText phoneEdit;
	
    String payParamValue;
    String payFromValue;
    String phone;
	
	String priceType;
	
	
	String cpSeq;
	String itemSeq;
	String price;
	String currency;
	String countryCode;
	String appParam;
	String payMethod;
	String payMethodGroup;
	String paramValue;
	private Button payButton;
    
	
	@Override
	protected void StartTTPActivity()
	{
		super.StartTTPActivity();
		// Per-screen values are reset before the params are read, so an empty phone field fails
		// validation.
		payParamValue = "";
        payFromValue = "";
        phone = "";

        try{

            coreLogic.getParam("PayParam");
			coreLogic.getParam("PayParamNew");
			coreLogic.getParam("PayCPName");
            coreLogic.getParam("PayFrom");
            priceType = coreLogic.getParam("PayPriceType");
 
			cpSeq = coreLogic.getParam("PayCPSeq");
			itemSeq = coreLogic.getParam("PayItemSeq");
			price = coreLogic.getParam("PayPrice");
			currency = coreLogic.getParam("PayCurrency");
			countryCode = coreLogic.getParam("CountryCode");
			appParam = coreLogic.getParam("AppParam");
			payMethod = coreLogic.getParam("PayMthd");
			payMethodGroup = coreLogic.getParam("PayMthdGrp");
			paramValue = coreLogic.getParam("ParamValue");

			
			
			// 화면에 표시될 항목을 초기화한다.
			priceText = (TextView)findViewById(cTTPView.id("ttp_tv_price"));
			// 설정값을 화면에 표시한다.
			priceText.setText(CoreUtil.formatPriceWithCurrency(price, currency));
			phoneEdit = (EditText)findViewById(cTTPView.id("ttp_et_phone"));
	
			findViewById(cTTPView.id("ttp_ll_term"));
			term1Check = (CheckBox)findViewById(cTTPView.id("ttp_cb_term1"));
			term2Check = (CheckBox)findViewById(cTTPView.id("ttp_cb_term2"));
			Button term1Button = (Button)findViewById(cTTPView.id("ttp_btn_detail1"));
			Button term2Button = (Button)findViewById(cTTPView.id("ttp_btn_detail2"));		
			payButton = (Button)findViewById(cTTPView.id("ttp_btn_pay"));

			Button btCancel = (Button)findViewById(cTTPView.id("ttp_btn_title_left"));
			
        	// The left title-bar button closes the screen without paying.
        	btCancel.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					finish();
				}
        	});
        	
			// 폰번호를 화면에 표시한다.
			phoneEdit.setText(coreLogic.getPhone());

			// payClickListener is already set, because field initializers run at construction,
			// before this method.
			payButton.setOnClickListener(payClickListener);
			term1Button.setOnClickListener(new PayCherryTerm1Listener(this));
			term2Button.setOnClickListener(new PayCherryTerm2Listener(this));
			
        }catch(Exception e){
            // A failure anywhere in setup shows a generic error toast and finishes, rather than
            // leaving the screen half-bound.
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
	 * Created with the activity object, so requestPay can post to it.
	 */
	final Handler handler = new PayCherryHandler(this);

	private android.view.View.OnClickListener payClickListener = new PayCherrySubmitListener(this);

	// 폰번호와 약관 동의를 확인한 후 결제 메시지를 보낸다.
	static void requestPay(TTPActPayCherry cherry)
	{
		// Checks the phone first, then both term boxes. For example, an empty phone shows the
		// phone message even when the terms are also unchecked.
		int messageId = 0;
		cherry.phone = cherry.phoneEdit.getText().toString();
		if(CoreUtil.isNull(cherry.phone)){
			messageId = cherry.cTTPView.string("ttp_msg_valid_empty_phone");
		}else if(!cherry.term1Check.isChecked() || !cherry.term2Check.isChecked()){
			messageId = cherry.cTTPView.string("ttp_msg_term_not_agree");
		}
		if(messageId == 0){
			// Posts 70 only when every check has passed.
			cherry.handler.sendEmptyMessage(70);
			return;
		}
		Toast.makeText(cherry.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
	}
}
