/*
 * Sets up a payment screen that pays for one item with an 18-character gift number and no id or
 * password. StartTTPActivity reads the payment parameters, keeps the category entry for pay method
 * "4", binds the views and attaches the listeners. checkGiftInquiry validates the number and posts
 * message 59, or 70 when coreLogic is unavailable. checkPayment checks the number again and
 * requires inquiryDone, a phone number and both terms before posting message 50.
 */
package com.ralbetor.ttp.view;

import android.os.Handler;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreUtil;
import com.ralbetor.ttp.core.PaymentApi;
import com.ralbetor.ttp.data.CategoryItem;

import java.util.Iterator;

public class TTPActPayGame
  extends TTPActBase
{
  EditText giftNoInput;
  LinearLayout inquiryLayout;
  LinearLayout cashLayout;
  private TextView priceText;
  TextView cashText;
  CheckBox term1Check;
  CheckBox term2Check;
  Button reinquiryButton;
  Button inquiryGiftButton;
  EditText phoneInput;
  PaymentApi dataHelper;
  String errorMessage;
  String progressMessage;
  /**
   * Starts false, and checkPayment refuses to go on while it stays false.
   */
  boolean inquiryDone;
  String tempText;
  String giftNo;
  String phoneNumber;
  String cpSeq;
  String itemSeq;
  String price;
  String currency;
  String countryCode;
  String appParam;
  String ttp4Code;
  String ttp4Value;
  
  protected void StartTTPActivity()
  {
    super.StartTTPActivity();
    this.errorMessage = "";
    this.progressMessage = "";
    this.inquiryDone = false;
    this.tempText = "";
    this.phoneNumber = "";
    try
    {
      this.coreLogic.getParam("PayParam");
      this.coreLogic.getParam("PayCPName");
      this.coreLogic.getParam("PayPriceType");
      this.coreLogic.getParam("PayFrom");
      this.cpSeq = this.coreLogic.getParam("PayCPSeq");
      this.itemSeq = this.coreLogic.getParam("PayItemSeq");
      this.price = this.coreLogic.getParam("PayPrice");
      this.currency = this.coreLogic.getParam("PayCurrency");
      this.countryCode = this.coreLogic.getParam("CountryCode");
      this.appParam = this.coreLogic.getParam("AppParam");
      // No break, so the last entry with pay method "4" wins; without one, ttp4Code and ttp4Value
      // stay null.
      Iterator localIterator = TTPActDigitalMain.itemList.iterator();
      while (localIterator.hasNext())
      {
        CategoryItem localCategoryItem = (CategoryItem)localIterator.next();
        if (localCategoryItem.payMthd.equals("4"))
        {
          this.ttp4Code = localCategoryItem.payMthd;
          this.ttp4Value = localCategoryItem.payMthdGrp;
        }
      }
      this.giftNoInput = ((EditText)findViewById(this.cTTPView.getId("ttp_et_gift_no")));
      this.inquiryLayout = ((LinearLayout)findViewById(this.cTTPView.getId("ttp_ll_inquiry")));
      findViewById(this.cTTPView.getId("ttp_ll_term"));
      this.cashLayout = ((LinearLayout)findViewById(this.cTTPView.getId("ttp_ll_cash")));
      this.priceText = ((TextView)findViewById(this.cTTPView.getId("ttp_tv_price")));
      this.cashText = ((TextView)findViewById(this.cTTPView.getId("ttp_tv_cash")));
      this.term1Check = ((CheckBox)findViewById(this.cTTPView.getId("ttp_cb_term1")));
      this.term2Check = ((CheckBox)findViewById(this.cTTPView.getId("ttp_cb_term2")));
      this.inquiryGiftButton = ((Button)findViewById(this.cTTPView.getId("ttp_btn_inquiry_gift")));
      this.reinquiryButton = ((Button)findViewById(this.cTTPView.getId("ttp_btn_reinquiry")));
      Button localButton1 = (Button)findViewById(this.cTTPView.getId("ttp_btn_pay"));
      Button localButton2 = (Button)findViewById(this.cTTPView.getId("ttp_btn_detail1"));
      Button localButton3 = (Button)findViewById(this.cTTPView.getId("ttp_btn_detail2"));
      this.phoneInput = ((EditText)findViewById(this.cTTPView.getId("ttp_et_phone")));
      this.phoneInput.setText(this.coreLogic.getPhoneNumber());
      this.priceText.setText(CoreUtil.formatPriceWithCurrency(this.price, this.currency));
      // The inherited inputFilter limits what the gift number field accepts.
      this.giftNoInput.setFilters(new InputFilter[] { inputFilter });
      this.inquiryGiftButton.setOnClickListener(new GameFirstClickListener(this));
      localButton1.setOnClickListener(new GameSecondClickListener(this));
      localButton2.setOnClickListener(new GameTerms1ClickListener(this));
      localButton3.setOnClickListener(new GameTerms2ClickListener(this));
      this.reinquiryButton.setOnClickListener(new GameResetClickListener(this));
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      // Any setup exception ends here with the set-data toast and finish, which closes the screen.
      Toast.makeText(getApplicationContext(), this.cTTPView.getStringId("ttp_msg_error_set_data"), Toast.LENGTH_SHORT).show();
      finish();
    }
  }
  
  public void onBackPressed()
  {
    finish();
  }
  
  /**
   * Created with the object, so it is ready before the listeners that call the checks below are
   * attached.
   */
  final Handler handler = new GameHandler(this);
  
  // Gift number inquiry: the number must be 18 characters long
  static void checkGiftInquiry(TTPActPayGame game)
  {
    int messageId = 0;
    // Stored before the length test, so giftNo holds whatever was typed even when the check fails.
    game.giftNo = game.giftNoInput.getText().toString();
    // Exactly 18 characters are needed; 17 or 19 characters, or an empty field, give
    // ttp_msg_valid_gift.
    if (game.giftNo.length() != 18) {
      messageId = game.cTTPView.getStringId("ttp_msg_valid_gift");
    }
    if (messageId == 0)
    {
      // Only a number of the right length gets here, and isAvailable then chooses message 59 or
      // 70.
      if (game.coreLogic.isAvailable())
      {
        game.handler.sendEmptyMessage(59);
        return;
      }
      game.handler.sendEmptyMessage(70);
      return;
    }
    Toast.makeText(game.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
  }
  
  // Validates all inputs before payment and reports the first error
  static void checkPayment(TTPActPayGame game)
  {
    int messageId = 0;
    // Read again at payment time, so the field's current content is checked, not only the value
    // used for the inquiry.
    game.giftNo = game.giftNoInput.getText().toString();
    game.phoneNumber = game.phoneInput.getText().toString();
    // Order: gift length, completed inquiry, phone, then terms; only the first failure's message
    // is shown.
    if (game.giftNo.length() != 18) {
      messageId = game.cTTPView.getStringId("ttp_msg_valid_gift");
    } else if (!game.inquiryDone) {
      messageId = game.cTTPView.getStringId("ttp_msg_valid_inquiry");
    } else if (CoreUtil.isNull(game.phoneNumber)) {
      messageId = game.cTTPView.getStringId("ttp_msg_valid_empty_phone");
    } else if (!game.term1Check.isChecked() || !game.term2Check.isChecked()) {
      messageId = game.cTTPView.getStringId("ttp_msg_term_not_agree");
    }
    if (messageId == 0)
    {
      // Posted only after every rule above has passed.
      game.handler.sendEmptyMessage(50);
      return;
    }
    Toast.makeText(game.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
  }
}
