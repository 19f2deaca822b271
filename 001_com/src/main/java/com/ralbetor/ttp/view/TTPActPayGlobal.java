package com.ralbetor.ttp.view;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralbetor.ttp.data.ApiResult;

/**
 *  글로벌(Global)결제수단 선택 Activity
 */
public class TTPActPayGlobal extends TTPActBase {

	/**
	 * Builds the global payment picker from pref flags, using six rows of two buttons each. The
	 * Korea button is never placed.
	 */
	@Override
	protected void StartTTPActivity() {
		super.StartTTPActivity();
		
		try{
			this.paramValue = this.coreLogic.getPref("ParamValue");// 넘어온 ParamValue값을 저장한다.
			
			this.creditCardFlag = this.coreLogic.getPref("AppUsePayCardUS");	// 신용카드(USD) 사용여부
			this.paypalFlag = this.coreLogic.getPref("AppUsePayPaypal");			// 페이팔 사용여부
			this.molPointFlag = this.coreLogic.getPref("AppUsePayMol");		// 몰포인트 사용여부
			this.cherryCreditFlag = this.coreLogic.getPref("AppUsePayCherry");	// 체리크레딧 사용여부
			this.myCardEWalletFlag = this.coreLogic.getPref("AppUsePayMyCardEWallet");	// 마이카드 이월렛 사용유무
			this.myCardInGameFlag = this.coreLogic.getPref("AppUsePayMyCardInGame");	// 마이카드 인게임 사용유무
			this.molCouponFlag = this.coreLogic.getPref("AppUsePayMolCoupon");	// 몰쿠폰 사용유무
			this.gudangFlag = this.coreLogic.getPref("AppUsePayGudang");			// 구당게임 사용여부
			this.gameOnFlag = this.coreLogic.getPref("AppUsePayGameOn");			// GAMEON 사용여부
			this.uniPinFlag = this.coreLogic.getPref("AppUsePayUniPin");			// UniPin 사용여부
			this.appParam = this.coreLogic.getPref("AppParam");
			if(this.myCardInGameFlag.equals("Y")&&this.molCouponFlag.equals("Y")){
				if(this.gameOnFlag.equals("Y")){
					
				}
			}
			// Each position must match btnArr below. The fixed "N" keeps koreaBtn out of the
			// layout, although its listener is still set. The fixed "Y" always places tempBtn
			// last. Twelve entries fit exactly into six rows.
			String[] flagArr = {this.creditCardFlag,this.paypalFlag, this.molPointFlag, this.cherryCreditFlag,this.myCardEWalletFlag,this.myCardInGameFlag, this.molCouponFlag,this.gudangFlag,this.gameOnFlag,this.uniPinFlag,"N","Y"};
			// This is the static data held by TTPActDigitalMain. savePayItemDetail and
			// savePayAppDetail dereference it, so they throw a NullPointerException if it was null
			// here.
			this.digitalData = TTPActDigitalMain.dataStore;
			
			// 결제수단 버튼
			ImageButton creditCardBtn = (ImageButton) this.findViewById(this.cTTPView.getViewId("ttp_global_button_creditcard"));	// CREDITCARD 신용결제
			ImageButton payPalBtn = (ImageButton) this.findViewById(this.cTTPView.getViewId("ttp_global_button_paypal"));			// PAYPAL 페이팔 결제
			ImageButton molPointBtn = (ImageButton) this.findViewById(this.cTTPView.getViewId("ttp_global_button_molpoint"));		// MOLPOINT 몰포인트 결제
			ImageButton cherryCreditBtn = (ImageButton) this.findViewById(this.cTTPView.getViewId("ttp_global_button_cherrycredit"));	// CHERRYCREDIT 체리크레딧 결제
			ImageButton myCardBtn = (ImageButton) this.findViewById(this.cTTPView.getViewId("ttp_global_button_mycard"));	// MYCARDEWALLET 마이카드 이월렛 결제
			ImageButton myCardInGameBtn = (ImageButton) this.findViewById(this.cTTPView.getViewId("ttp_global_button_mycard_ingame"));	// MYCARDINGAME 마이카드 인게임 결제
			ImageButton molCouponBtn = (ImageButton) this.findViewById(this.cTTPView.getViewId("ttp_global_button_molpoint_coupon"));	// MCCOUPON 몰포인트 쿠폰 결제
			ImageButton koreaBtn = (ImageButton) this.findViewById(this.cTTPView.getViewId("ttp_global_button_korea"));	        // 국내결제로 이동
			ImageButton tempBtn = (ImageButton) this.findViewById(this.cTTPView.getViewId("ttp_global_button_temp"));			   // 임시 버튼
			ImageButton gudangBtn = (ImageButton) this.findViewById(this.cTTPView.getViewId("ttp_global_button_gudang"));   // GUDANG 구당 
			ImageButton gameOnBtn = (ImageButton) this.findViewById(this.cTTPView.getViewId("ttp_global_button_gameon"));   //GAMEON 게임온 
			ImageButton uniPinBtn = (ImageButton) this.findViewById(this.cTTPView.getViewId("ttp_global_button_unipin"));   // UniPin
			
			// This order differs from the lookup order above, with gudang after molCoupon and
			// korea and temp last. It must follow flagArr index for index.
			ImageButton[] btnArr = {creditCardBtn, payPalBtn, molPointBtn, cherryCreditBtn, myCardBtn,myCardInGameBtn, molCouponBtn,gudangBtn, gameOnBtn,uniPinBtn,koreaBtn,tempBtn};
			
			
			
			// Linear Layout
			LinearLayout llOne = (LinearLayout) this.findViewById(this.cTTPView.getViewId("ttp_global_layout_one"));
			LinearLayout llTwo = (LinearLayout) this.findViewById(this.cTTPView.getViewId("ttp_global_layout_two"));
			LinearLayout llThree = (LinearLayout) this.findViewById(this.cTTPView.getViewId("ttp_global_layout_three"));
			LinearLayout llFour = (LinearLayout) this.findViewById(this.cTTPView.getViewId("ttp_global_layout_four"));
			LinearLayout llFive = (LinearLayout) this.findViewById(this.cTTPView.getViewId("ttp_global_layout_five"));
			LinearLayout llSix = (LinearLayout) this.findViewById(this.cTTPView.getViewId("ttp_global_layout_six"));
            
			
			// Linear Layout 속의 Text Layout
			LinearLayout llOneTemp = (LinearLayout) llOne.getChildAt(1);
			LinearLayout llTwoTemp = (LinearLayout) llTwo.getChildAt(1);
			LinearLayout llThreeTemp = (LinearLayout) llThree.getChildAt(1);
			LinearLayout llFourTemp = (LinearLayout) llFour.getChildAt(1);
			LinearLayout llFiveTemp = (LinearLayout) llFive.getChildAt(1);
			LinearLayout llSixTemp = (LinearLayout) llSix.getChildAt(1);
			
			// The index-1 text layouts are captured above, before removeAllViews detaches them.
			// Each is reinserted between the two buttons of its row.
			llOne.removeAllViews();
			llTwo.removeAllViews();
			llThree.removeAllViews();
			llFour.removeAllViews();
			llFive.removeAllViews();
			llSix.removeAllViews();
			
			// A row takes a button, its text layout and a second button, and is full at three
			// children. Example: six enabled flags plus temp make seven entries. These fill rows
			// one to three, put one button and its text layout in row four, and leave rows five
			// and six empty.
			for (int i=0; i<flagArr.length; i++) {
				if (flagArr[i].equals("Y")) {
					if (llOne.getChildCount() != 3) {
						llOne.addView(btnArr[i]);
						if (llOne.getChildCount() != 3) {
							llOne.addView(llOneTemp);
						}
					} else if (llTwo.getChildCount() != 3) {
						llTwo.addView(btnArr[i]);
						if (llTwo.getChildCount() != 3) {
							llTwo.addView(llTwoTemp);
						}
					} else if (llThree.getChildCount() != 3) {
						llThree.addView(btnArr[i]);
						if (llThree.getChildCount() != 3) {
							llThree.addView(llThreeTemp);
						}
					} else if (llFour.getChildCount() != 3) {
						llFour.addView(btnArr[i]);
						if (llFour.getChildCount() != 3) {
							llFour.addView(llFourTemp);
						}
					}  else if (llFive.getChildCount() != 3) {
						llFive.addView(btnArr[i]);
						if (llFive.getChildCount() != 3) {
							llFive.addView(llFiveTemp);
						}
					}  else if (llSix.getChildCount() != 3) {
						llSix.addView(btnArr[i]);
						if (llSix.getChildCount() != 3) {
							llSix.addView(llSixTemp);
						}
					}
				}
			}
			
			// 결제수단 버튼에 대한 리스너등록 
			creditCardBtn.setOnClickListener(new GlobalCreditCardClickListener(this));		// CREDITCARD 신용카드(USD) 결제
			payPalBtn.setOnClickListener(new GlobalPaypalClickListener(this));		// PAYPAL 페이팔 결제
			molPointBtn.setOnClickListener(new GlobalMolPointClickListener(this));		// MOLPOINT 몰포인트 결제
			cherryCreditBtn.setOnClickListener(new GlobalCherryCreditClickListener(this));		// CHERRYCREDIT 체리크레딧 결제
			myCardBtn.setOnClickListener(new GlobalMyCardClickListener(this));		// MYCARDEWALLET 마이카드이월렛
			myCardInGameBtn.setOnClickListener(new GlobalMyCardInGameClickListener(this));// MYCARDINGAME 마이카드 인게임 결제 
			molCouponBtn.setOnClickListener(new GlobalMolCouponClickListener(this));		// MCCOUPON 몰포인트 쿠폰 결제
			koreaBtn.setOnClickListener(new GlobalKoreaClickListener(this));		// 국내결제로 이동 
			gudangBtn.setOnClickListener(new GlobalGudangClickListener(this));	// GUDANG 
			gameOnBtn.setOnClickListener(new GlobalGameOnClickListener(this));	// GAMEON
			uniPinBtn.setOnClickListener(new GlobalUniPinClickListener(this));	// UniPin
		} catch(Exception e) {
			// Any setup failure shows an error toast and closes the activity. This includes a null
			// flag, a missing view or a failed cast.
			e.printStackTrace();
			Toast.makeText(this.getApplicationContext(), this.cTTPView.getStringId("ttp_msg_error_set_data"), Toast.LENGTH_SHORT).show();
			this.finish();
		}
	}
	
	/** 신용카드(USD) 사용여부 */
	private String creditCardFlag;
	/** 페이팔 사용여부 */
	private String paypalFlag;
	/** 몰포인트 사용여부 */
	private String molPointFlag;
	/** 체리크레딧 사용여부 */
	private String cherryCreditFlag;
	/** 마이카드 이 월렛 사용 여부  */
	private String myCardEWalletFlag;
	
	/** 마이카드 인게임 사용 여부  */
	private String myCardInGameFlag;
	/** 몰 쿠폰 사용여부 */
	private String molCouponFlag;
	/** 구당게임시 사용여부 */
	private String gudangFlag;
	/** 게임온시 사용 여부 */
	private String gameOnFlag;
	/** UniPin 사용 여부 */
	private String uniPinFlag;
	/**넘어온 parameter값*/
	String paramValue;
	/** Digital 초기 Data 정보 */
	ApiResult digitalData;
	
	/**결제시 AppParam값 저장*/
	String appParam;
	
	/**
	 * Argument order must match CoreLogic.savePayItemDetail. digitalData fields come first,
	 * then payPrice, payCurrency, payMethod, payMethodGroup. digitalData must be set by
	 * StartTTPActivity before this is called.
	 */
	public final void savePayItemDetail() {
		this.coreLogic.savePayItemDetail(
				this.digitalData.itemSeq,
				this.digitalData.itemName,
				this.digitalData.cpSeq,
				this.digitalData.cpName,
				this.payPrice,
				this.payCurrency,
				this.payMethod,
				this.payMethodGroup
		);
	}
	
	/**
	 * Like savePayItemDetail, but the catalog id and name come first and payAppPrice takes the place
	 * of payPrice.
	 */
	public final void savePayAppDetail() {
		this.coreLogic.savePayAppDetail(
				this.digitalData.appSeq,
				this.digitalData.appInCrcyName,
				this.digitalData.cpSeq,
				this.digitalData.cpName,
				this.payAppPrice,
				this.payCurrency,
				this.payMethod,
				this.payMethodGroup
		);
	}
	

	/**
	 * These start null. savePayItemDetail and savePayAppDetail pass whatever they hold at call time.
	 */
	String payMethod;
	String payMethodGroup;
	String payCurrency;
	String payPrice;
	String payAppPrice;
}
