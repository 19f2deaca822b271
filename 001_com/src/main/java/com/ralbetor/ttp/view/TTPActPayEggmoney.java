/*
 * Sets up a payment screen that pays for one item after an inquiry made either with an account id
 * and password or with a 20-character gift number. StartTTPActivity reads the payment parameters,
 * records the category entry for pay method "9", binds the views and attaches the listeners. The
 * two inquiry checks exclude each other: each clears the other path's inputs, stores its own
 * values in loginId, loginPassword or giftNo, and sets inquiryType to 1 or 2. Each then posts
 * message 59, or 70 when coreLogic is not available. checkPayment needs a nonzero inquiryType and
 * inquiryDone before it posts message 50.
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

public class TTPActPayEggmoney
  extends TTPActBase
{
  EditText idInput;
  EditText passwordInput;
  EditText giftNoInput;
  LinearLayout inquiryLayout;
  LinearLayout cashLayout;
  private TextView priceText;
  TextView cashText;
  CheckBox saveIdCheck;
  CheckBox term1Check;
  CheckBox term2Check;
  Button reinquiryButton;
  EditText phoneInput;
  PaymentApi dataHelper;
  String errorMessage;
  String progressMessage;
  boolean inquiryDone;
  String tempText;
  /**
   * 0 before any inquiry, 1 after an account inquiry passes its checks, 2 after a gift inquiry
   * does; checkPayment rejects 0.
   */
  int inquiryType;
  /**
   * loginId, loginPassword and giftNo are filled only by the inquiry checks, and never the account
   * pair and the gift number at the same time.
   */
  String loginId;
  String loginPassword;
  String giftNo;
  String phoneNumber;
  String cpSeq;
  String itemSeq;
  String price;
  String currency;
  String countryCode;
  String appParam;
  String ttp9Code;
  String ttp9Value;
  
  protected void StartTTPActivity()
  {
    super.StartTTPActivity();
    this.errorMessage = "";
    this.progressMessage = "";
    this.inquiryDone = false;
    this.tempText = "";
    this.inquiryType = 0;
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
      // No break, so the last entry with pay method "9" wins, and no match leaves ttp9Code and
      // ttp9Value null.
      Iterator localIterator = TTPActDigitalMain.itemList.iterator();
      while (localIterator.hasNext())
      {
        CategoryItem localCategoryItem = (CategoryItem)localIterator.next();
        if (localCategoryItem.payMthd.equals("9"))
        {
          this.ttp9Code = localCategoryItem.payMthd;
          this.ttp9Value = localCategoryItem.payMthdGrp;
        }
      }
      this.idInput = ((EditText)findViewById(this.cTTPView.getId("ttp_et_id")));
      this.passwordInput = ((EditText)findViewById(this.cTTPView.getId("ttp_et_pw")));
      this.giftNoInput = ((EditText)findViewById(this.cTTPView.getId("ttp_et_gift_no")));
      this.inquiryLayout = ((LinearLayout)findViewById(this.cTTPView.getId("ttp_ll_inquiry")));
      findViewById(this.cTTPView.getId("ttp_ll_term"));
      this.cashLayout = ((LinearLayout)findViewById(this.cTTPView.getId("ttp_ll_cash")));
      this.priceText = ((TextView)findViewById(this.cTTPView.getId("ttp_tv_price")));
      this.cashText = ((TextView)findViewById(this.cTTPView.getId("ttp_tv_cash")));
      this.saveIdCheck = ((CheckBox)findViewById(this.cTTPView.getId("ttp_cb_save_id")));
      this.term1Check = ((CheckBox)findViewById(this.cTTPView.getId("ttp_cb_term1")));
      this.term2Check = ((CheckBox)findViewById(this.cTTPView.getId("ttp_cb_term2")));
      this.reinquiryButton = ((Button)findViewById(this.cTTPView.getId("ttp_btn_reinquiry")));
      Button localButton1 = (Button)findViewById(this.cTTPView.getId("ttp_btn_inquiry_account"));
      Button localButton2 = (Button)findViewById(this.cTTPView.getId("ttp_btn_inquiry_gift"));
      Button localButton3 = (Button)findViewById(this.cTTPView.getId("ttp_btn_pay"));
      Button localButton4 = (Button)findViewById(this.cTTPView.getId("ttp_btn_detail1"));
      Button localButton5 = (Button)findViewById(this.cTTPView.getId("ttp_btn_detail2"));
      this.phoneInput = ((EditText)findViewById(this.cTTPView.getId("ttp_et_phone")));
      this.phoneInput.setText(this.coreLogic.getPhoneNumber());
      // Prefills the id from the "IDEggmoney" parameter.
      this.idInput.setText(this.coreLogic.getParam("IDEggmoney"));
      this.priceText.setText(CoreUtil.formatPriceWithCurrency(this.price, this.currency));
      // The inherited inputFilter limits what can be typed into the gift number field.
      this.giftNoInput.setFilters(new InputFilter[] { inputFilter });
      this.reinquiryButton.setOnClickListener(new EggmoneyResetClickListener(this));
      localButton1.setOnClickListener(new EggmoneyFirstClickListener(this));
      localButton2.setOnClickListener(new EggmoneySecondClickListener(this));
      localButton3.setOnClickListener(new EggmoneyThirdClickListener(this));
      localButton4.setOnClickListener(new EggmoneyTerms1ClickListener(this));
      localButton5.setOnClickListener(new EggmoneyTerms2ClickListener(this));
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      // On any setup exception the set-data toast shows and the screen closes.
      Toast.makeText(getApplicationContext(), this.cTTPView.getStringId("ttp_msg_error_set_data"), Toast.LENGTH_SHORT).show();
      finish();
    }
  }
  
  public void onBackPressed()
  {
    finish();
  }
  
  /**
   * Built with the object, so the inquiry and payment checks can post to it as soon as the
   * listeners are attached.
   */
  final Handler handler = new EggmoneyHandler(this);
  
  // Inquiry by account: validates id and password, clears the gift number input
  static void checkAccountInquiry(TTPActPayEggmoney eggmoney)
  {
    // 0 means no error; the id is tested before the password, so only the first missing field is
    // reported.
    int messageId = 0;
    if (eggmoney.idInput.getText().toString().equals("")) {
      messageId = eggmoney.cTTPView.getStringId("ttp_msg_valid_empty_id");
    } else if (eggmoney.passwordInput.getText().toString().equals("")) {
      messageId = eggmoney.cTTPView.getStringId("ttp_msg_valid_empty_password");
    }
    if (messageId == 0)
    {
      eggmoney.loginId = eggmoney.idInput.getText().toString();
      eggmoney.loginPassword = eggmoney.passwordInput.getText().toString();
      // Clearing both the gift value and its field makes this an account-only inquiry.
      eggmoney.giftNo = "";
      eggmoney.giftNoInput.setText("");
      // Set before posting, so whatever handles message 59 can tell an account inquiry (1) from a
      // gift inquiry (2).
      eggmoney.inquiryType = 1;
      if (eggmoney.coreLogic.isAvailable())
      {
        eggmoney.handler.sendEmptyMessage(59);
        return;
      }
      eggmoney.handler.sendEmptyMessage(70);
      return;
    }
    Toast.makeText(eggmoney.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
  }
  
  // Inquiry by gift number: requires 20 characters, clears the account inputs
  static void checkGiftInquiry(TTPActPayEggmoney eggmoney)
  {
    int messageId = 0;
    // Only an exact length passes: an empty field or a 19- or 21-character number both give
    // ttp_msg_valid_gift.
    if (eggmoney.giftNoInput.getText().toString().length() != 20) {
      messageId = eggmoney.cTTPView.getStringId("ttp_msg_valid_gift");
    }
    if (messageId == 0)
    {
      eggmoney.loginId = "";
      eggmoney.loginPassword = "";
      // Wiping the id and password keeps a gift inquiry from carrying account data.
      eggmoney.idInput.setText("");
      eggmoney.passwordInput.setText("");
      // Read after the length check, so this path only stores a 20-character giftNo.
      eggmoney.giftNo = eggmoney.giftNoInput.getText().toString();
      eggmoney.inquiryType = 2;
      if (eggmoney.coreLogic.isAvailable())
      {
        eggmoney.handler.sendEmptyMessage(59);
        return;
      }
      eggmoney.handler.sendEmptyMessage(70);
      return;
    }
    Toast.makeText(eggmoney.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
  }
  
  // Validates the inquiry state, phone number and terms before payment
  static void checkPayment(TTPActPayEggmoney eggmoney)
  {
    int messageId = 0;
    // Saved before the checks, so the typed phone number is stored even when payment is refused.
    eggmoney.phoneNumber = eggmoney.phoneInput.getText().toString();
    // The account and gift fields are not re-checked here; a recorded inquiry type plus
    // inquiryDone replaces those checks. For example, inquiryType 2 with inquiryDone false gives
    // ttp_msg_valid_inquiry.
    if (eggmoney.inquiryType > 0 && eggmoney.inquiryDone)
    {
      if (CoreUtil.isNull(eggmoney.phoneNumber)) {
        messageId = eggmoney.cTTPView.getStringId("ttp_msg_valid_empty_phone");
      } else if (!eggmoney.term1Check.isChecked() || !eggmoney.term2Check.isChecked()) {
        messageId = eggmoney.cTTPView.getStringId("ttp_msg_term_not_agree");
      }
    }
    else
    {
      messageId = eggmoney.cTTPView.getStringId("ttp_msg_valid_inquiry");
    }
    if (messageId == 0)
    {
      // Reached only with a passed inquiry, a phone number and both terms ticked.
      eggmoney.handler.sendEmptyMessage(50);
      return;
    }
    Toast.makeText(eggmoney.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
  }
}
