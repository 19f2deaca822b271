/*
 * Builds the gift-voucher payment chooser. At start it reads seven enable flags from preferences
 * and rebuilds four row layouts so that only enabled method buttons appear, packed in order two
 * per row with each row's original second child kept between them. A fixed trailing "Y" means the
 * last, temporary button is always shown. Listeners are then attached to all seven method buttons
 * whether or not they were placed. Any exception during this setup shows an error toast and closes
 * the activity.
 */
package com.ralbetor.ttp.view;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 *  상품권(Gift)결제수단 선택 Activity
 */
public class TTPActPayGift extends TTPActBase {

	@Override
	protected void StartTTPActivity() {
		super.StartTTPActivity();
		
		try{
			this.cultureFlag = this.coreLogic.getPref("AppUsePayCulture");
			this.happyFlag = this.coreLogic.getPref("AppUsePayHappy");
			this.bookFlag = this.coreLogic.getPref("AppUsePayBook");
			this.teenCashFlag = this.coreLogic.getPref("AppUsePayTeenCash");
			this.onCashFlag = this.coreLogic.getPref("AppUsePayOnCash");
			this.gameFlag = this.coreLogic.getPref("AppUsePayGame");
			this.eggMoneyFlag = this.coreLogic.getPref("AppUsePayEggMoney");
			
			// The order here must match btnArr below, because index i pairs each flag with its
			// button; the final "Y" belongs to tempBtn. A null flag makes equals throw inside the
			// loop, which lands in the catch.
			String[] flagArr = {this.cultureFlag, this.happyFlag, this.bookFlag, this.teenCashFlag, this.onCashFlag, this.gameFlag, this.eggMoneyFlag, "Y"};
			
			
			// 결제수단 버튼
			ImageButton cultureBtn = (ImageButton) this.findViewById(this.cTTPView.getViewId("ttp_gift_button_culture"));
			ImageButton happyBtn = (ImageButton) this.findViewById(this.cTTPView.getViewId("ttp_gift_button_happy"));
			ImageButton bookBtn = (ImageButton) this.findViewById(this.cTTPView.getViewId("ttp_gift_button_book"));
			ImageButton teenCashBtn = (ImageButton) this.findViewById(this.cTTPView.getViewId("ttp_gift_button_teencash"));
			ImageButton onCashBtn = (ImageButton) this.findViewById(this.cTTPView.getViewId("ttp_gift_button_oncash"));
			ImageButton gameBtn = (ImageButton) this.findViewById(this.cTTPView.getViewId("ttp_gift_button_game"));
			ImageButton eggMoneyBtn = (ImageButton) this.findViewById(this.cTTPView.getViewId("ttp_gift_button_eggmoney"));
			ImageButton tempBtn = (ImageButton) this.findViewById(this.cTTPView.getViewId("ttp_gift_button_temp"));
			ImageButton[] btnArr = {cultureBtn, happyBtn, bookBtn, teenCashBtn, onCashBtn, gameBtn, eggMoneyBtn, tempBtn};
			
			
			// Linear Layout
			LinearLayout llOne = (LinearLayout) this.findViewById(this.cTTPView.getViewId("ttp_gift_linearlayout_one"));
			LinearLayout llTwo = (LinearLayout) this.findViewById(this.cTTPView.getViewId("ttp_gift_linearlayout_two"));
			LinearLayout llThree = (LinearLayout) this.findViewById(this.cTTPView.getViewId("ttp_gift_linearlayout_three"));
			LinearLayout llFour = (LinearLayout) this.findViewById(this.cTTPView.getViewId("ttp_gift_linearlayout_four"));
			
			
			// Linear Layout 속의 Text Layout
			LinearLayout llOneTemp = (LinearLayout) llOne.getChildAt(1);
			LinearLayout llTwoTemp = (LinearLayout) llTwo.getChildAt(1);
			LinearLayout llThreeTemp = (LinearLayout) llThree.getChildAt(1);
			LinearLayout llFourTemp = (LinearLayout) llFour.getChildAt(1);
			
			llOne.removeAllViews();
			llTwo.removeAllViews();
			llThree.removeAllViews();
			llFour.removeAllViews();
			
			// Each enabled button goes into the first row holding fewer than three children. A row
			// receives a button, then its saved child, then a second button, which brings it to
			// three and closes it. Example: with only culture and book enabled plus the trailing
			// Y, llOne gets culture, llOneTemp, book, and llTwo gets tempBtn followed by
			// llTwoTemp. Four rows hold at most eight buttons, equal to flagArr's length, so no
			// enabled button is dropped.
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
					}
				}
			}
			
			// 결제수단 버튼 리스너
			cultureBtn.setOnClickListener(new GiftCultureClickListener(this));		// 문화상품권
			happyBtn.setOnClickListener(new GiftHappyClickListener(this));		// 해피머니
			bookBtn.setOnClickListener(new GiftBookClickListener(this));		// 북앤라이프
			teenCashBtn.setOnClickListener(new GiftTeencashClickListener(this));	// 틴캐시
			onCashBtn.setOnClickListener(new GiftOncashClickListener(this));		// 온캐시
			gameBtn.setOnClickListener(new GiftGameClickListener(this));		// 게임문화상품권
			eggMoneyBtn.setOnClickListener(new GiftEggmoneyClickListener(this));	// 에그머니
		} catch(Exception e) {
			// The screen cannot be used once setup fails, so after the toast the activity is
			// finished instead of staying on a partly rebuilt layout.
			e.printStackTrace();
			Toast.makeText(this.getApplicationContext(), this.cTTPView.getStringId("ttp_msg_error_set_data"), Toast.LENGTH_SHORT).show();
			this.finish();
		}
	}
	
	/** 문화상품권 사용여부 */
	private String cultureFlag;
	/** 해피머니 사용여부 */
	private String happyFlag;
	/** 북앤라이프 사용여부 */
	private String bookFlag;
	/** 틴캐시 사용여부 */
	private String teenCashFlag;
	/** 온캐시 사용여부 */
	private String onCashFlag;
	/** 게임문화상품권 사용여부 */
	private String gameFlag;
	/** 에그머니 사용여부 */
	private String eggMoneyFlag;
}
