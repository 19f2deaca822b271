/*
 * Runs the voucher payment screen. Setup reads payment details from preferences, shows the
 * formatted price, pre-fills the phone field and wires the close, terms and pay buttons; the pay
 * button uses a listener built when the activity is constructed. checkPayment, a static check run
 * against a given instance, requires a phone number and both term boxes ticked before it posts
 * message 70 to messageHandler. A setup exception shows an error toast and finishes the activity.
 */
package com.ralbetor.ttp.view;

import android.os.Handler;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreUtil;

/**
 *  구당 상품권 결제 Activity
 */
public class TTPActPayGudangVoucher extends TTPActBase {

	@Override
	protected void StartTTPActivity() {
		super.StartTTPActivity();
		
		// These three fields start empty on every start; phoneNumber is refilled from the phone
		// field by checkPayment.
		this.errorMessage = "";
		this.progressMessage = "";
		this.phoneNumber = "";
		try{
			
			this.coreLogic.getPref("PayParam");
			this.coreLogic.getPref("PayParamNew");
			this.coreLogic.getPref("PayCPName");
			this.coreLogic.getPref("PayFrom");
			this.priceType = this.coreLogic.getPref("PayPriceType");
			this.cpSeq = this.coreLogic.getPref("PayCPSeq");
			this.itemSeq = this.coreLogic.getPref("PayItemSeq");
			this.price = this.coreLogic.getPref("PayPrice");
			this.currency = this.coreLogic.getPref("PayCurrency");
			this.countryCode = this.coreLogic.getPref("CountryCode");
			this.appParam = this.coreLogic.getPref("AppParam");
			this.payMethod = this.coreLogic.getPref("PayMthd");
			this.payMethodGroup = this.coreLogic.getPref("PayMthdGrp");
			this.paramValue = this.coreLogic.getPref("ParamValue");

			this.priceView = (TextView) findViewById(this.cTTPView.getViewId("ttp_tv_price"));
			// Price and currency come from the preferences read above, so those reads must happen
			// first.
			this.priceView.setText(CoreUtil.formatPriceWithCurrency(this.price, this.currency));

			this.phoneInput = (EditText) this.findViewById(this.cTTPView.getViewId("ttp_et_phone"));
			
			this.findViewById(this.cTTPView.getViewId("ttp_ll_term"));
			this.termCheckBox1 = (CheckBox) this.findViewById(this.cTTPView.getViewId("ttp_cb_term1"));
			this.termCheckBox2 = (CheckBox) this.findViewById(this.cTTPView.getViewId("ttp_cb_term2"));
	        Button termBtn1 = (Button) this.findViewById(this.cTTPView.getViewId("ttp_btn_detail1"));
	        Button termBtn2 = (Button) this.findViewById(this.cTTPView.getViewId("ttp_btn_detail2"));
			this.payButton = (Button) this.findViewById(this.cTTPView.getViewId("ttp_btn_pay"));
			Button closeBtn = (Button) this.findViewById(this.cTTPView.getViewId("ttp_btn_title_left"));
			
			closeBtn.setOnClickListener(new VoucherCloseClick(this));
			// The phone field is pre-filled from coreLogic, and checkPayment later reads back
			// whatever text the user leaves in it.
			this.phoneInput.setText(this.coreLogic.getPhoneNumber());
			this.payButton.setOnClickListener(this.payClickListener);
			termBtn1.setOnClickListener(new VoucherTermsClick1(this));
			termBtn2.setOnClickListener(new VoucherTermsClick2(this));
		} catch(Exception e) {
			e.printStackTrace();
			Toast.makeText(this.getApplicationContext(), this.cTTPView.getStringId("ttp_msg_error_set_data"), Toast.LENGTH_SHORT).show();
			this.finish();
		}
	}
	
    
    @Override
	public void onBackPressed() {
		super.onBackPressed();
		
		this.finish();
	}
	
	/**
	 * This is created with the activity itself during construction, before StartTTPActivity runs;
	 * checkPayment posts to it.
	 */
	final Handler messageHandler = new VoucherHandler(this);
	
	/** Voucher 결제하기 Listener Class */
	private OnClickListener payClickListener = new VoucherPayButtonListener(this);
	
	EditText phoneInput;
	
	
	/** 가격 설명 */
	private TextView priceView;	
	/** 약관 체크 */
	CheckBox termCheckBox1;
	CheckBox termCheckBox2;
	/** 결제하기 버튼 */
	private Button payButton;
	
	/**넘어온 priceType값 저장하는 변수*/
	String priceType;
	
	/**넘어온 cpSeq값 저장하는 변수*/
	String cpSeq;
	
	/**넘어온 itemSeq값 저장하는 변수*/
	String itemSeq;
	
	/**넘어온 price값 저장하는 변수*/
	String price;
	
	/**넘어온 currency값 저장하는 변수*/
	String currency;
	
	/**넘어온 countryCode값 저장하는 변수*/
	String countryCode;
	
	/**넘어온 appParam값 저장하는 변수*/
	String appParam;
	
	/**결제수단 저장하는 변수*/
	String payMethod;
	/**결제수단 그룹 저장하는 변수*/
	String payMethodGroup;
	
	/**넘어온 paramValue값을 저장하는 변수*/
	String paramValue;
	
	/** 오류 메시지 */
	String errorMessage;
	
	/** 로딩 메시지 */
	String progressMessage;
	
	/**전화번호 입력 변수*/
	String phoneNumber;
	
	/** 전화번호와 약관 동의를 확인한 뒤 결제 메시지를 보낸다 */
	static void checkPayment(TTPActPayGudangVoucher voucher) {
		// A value of 0 means no problem was found. Each check below assigns a string resource id,
		// and only the first failing check is reported, phone before terms. Example: an empty
		// phone with both boxes unticked shows only ttp_msg_valid_empty_phone.
		int messageId = 0;
		voucher.phoneNumber = voucher.phoneInput.getText().toString();
		if (CoreUtil.isNull(voucher.phoneNumber)) {
			messageId = voucher.cTTPView.getStringId("ttp_msg_valid_empty_phone");
		} else if (!voucher.termCheckBox1.isChecked() || !voucher.termCheckBox2.isChecked()) {
			messageId = voucher.cTTPView.getStringId("ttp_msg_term_not_agree");
		}
		if (messageId == 0) {
			// When both checks pass, message 70 goes to the handler and no toast is shown.
			voucher.messageHandler.sendEmptyMessage(70);
			return;
		}
		Toast.makeText(voucher.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
	}
}
