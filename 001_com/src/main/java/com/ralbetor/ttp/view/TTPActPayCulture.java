/*
 * Sets up a payment screen that signs in with an id and password and then pays for one item.
 * StartTTPActivity reads the payment parameters, finds the category entry for pay method "3",
 * binds the views and attaches the click listeners. The static checks checkLogin and checkPayment
 * read the shared view fields. Each stops at the first failed rule with a toast, and otherwise
 * posts a message to handler. StartTTPActivity resets inquiryDone to false, so checkPayment only
 * posts message 50 once that flag has been set to true.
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

import java.util.Iterator;

public class TTPActPayCulture
  extends TTPActBase
{
  /**
   * Prefilled from the "IDCulture" parameter at start, and tested for emptiness by both checkLogin
   * and checkPayment.
   */
  EditText idInput;
  EditText passwordInput;
  LinearLayout loginLayout;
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
  /**
   * Starts false in StartTTPActivity, and checkPayment refuses payment while it stays false.
   */
  boolean inquiryDone;
  String extraParam;
  String tempText;
  String tempValue;
  String phoneNumber;
  String cpSeq;
  String itemSeq;
  String price;
  String currency;
  String countryCode;
  String appParam;
  String ttp3Code;
  String ttp3Value;
  
  protected void StartTTPActivity()
  {
    super.StartTTPActivity();
    this.errorMessage = "";
    this.progressMessage = "";
    this.inquiryDone = false;
    this.extraParam = "";
    this.tempText = "";
    this.tempValue = "";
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
      // The loop never breaks, so when several entries have pay method "3" the last one's code and
      // group win; with no match, ttp3Code and ttp3Value stay null.
      Iterator localIterator = TTPActDigitalMain.itemList.iterator();
      while (localIterator.hasNext())
      {
        CategoryItem localCategoryItem = (CategoryItem)localIterator.next();
        if (localCategoryItem.payMthd.equals("3"))
        {
          this.ttp3Code = localCategoryItem.payMthd;
          this.ttp3Value = localCategoryItem.payMthdGrp;
        }
      }
      // A view of the wrong type fails its cast and lands in the catch below, which shows the
      // set-data error and closes the screen.
      this.idInput = ((EditText)findViewById(this.cTTPView.getId("ttp_et_id")));
      this.passwordInput = ((EditText)findViewById(this.cTTPView.getId("ttp_et_pw")));
      this.loginLayout = ((LinearLayout)findViewById(this.cTTPView.getId("ttp_ll_login")));
      findViewById(this.cTTPView.getId("ttp_ll_term"));
      this.cashLayout = ((LinearLayout)findViewById(this.cTTPView.getId("ttp_ll_cash")));
      this.priceText = ((TextView)findViewById(this.cTTPView.getId("ttp_tv_price")));
      this.cashText = ((TextView)findViewById(this.cTTPView.getId("ttp_tv_cash")));
      this.saveIdCheck = ((CheckBox)findViewById(this.cTTPView.getId("ttp_cb_save_id")));
      this.term1Check = ((CheckBox)findViewById(this.cTTPView.getId("ttp_cb_term1")));
      this.term2Check = ((CheckBox)findViewById(this.cTTPView.getId("ttp_cb_term2")));
      Button localButton1 = (Button)findViewById(this.cTTPView.getId("ttp_btn_login"));
      this.reinquiryButton = ((Button)findViewById(this.cTTPView.getId("ttp_btn_reinquiry")));
      Button localButton2 = (Button)findViewById(this.cTTPView.getId("ttp_btn_pay"));
      Button localButton3 = (Button)findViewById(this.cTTPView.getId("ttp_btn_detail1"));
      Button localButton4 = (Button)findViewById(this.cTTPView.getId("ttp_btn_detail2"));
      TextView localTextView = (TextView)findViewById(this.cTTPView.getId("ttp_tv_info"));
      this.phoneInput = ((EditText)findViewById(this.cTTPView.getId("ttp_et_phone")));
      this.phoneInput.setText(this.coreLogic.getPhoneNumber());
      // Mask 1 is Linkify.WEB_URLS, so only web addresses in the info text become links.
      Linkify.addLinks(localTextView, 1);
      this.idInput.setText(this.coreLogic.getParam("IDCulture"));
      // The price label shows PayPrice combined with PayCurrency, as formatted by CoreUtil.
      this.priceText.setText(CoreUtil.formatPriceWithCurrency(this.price, this.currency));
      localButton1.setOnClickListener(new CulturePayClickListener(this));
      this.reinquiryButton.setOnClickListener(new CultureResetClickListener(this));
      localButton2.setOnClickListener(new CultureSecondClickListener(this));
      localButton3.setOnClickListener(new CultureTerms1ClickListener(this));
      localButton4.setOnClickListener(new CultureTerms2ClickListener(this));
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      // Any exception during setup ends here: the error toast is shown and finish closes the
      // screen, so a half-bound form is never left open.
      Toast.makeText(getApplicationContext(), this.cTTPView.getStringId("ttp_msg_error_set_data"), Toast.LENGTH_SHORT).show();
      finish();
    }
  }
  
  public void onBackPressed()
  {
    // Back closes this screen straight away, whatever step the payment has reached.
    finish();
  }
  
  /**
   * Created when the object is built, so it already exists when the listeners bound in
   * StartTTPActivity call the checks below.
   */
  final Handler handler = new CulturePayHandler(this);
  
  // Validates id and password, then starts the login request or reports the first error
  static void checkLogin(TTPActPayCulture culture)
  {
    // Stays 0 while every check passes; the first failing check stores its string id and skips the
    // rest, so an empty id hides an empty password.
    int messageId = 0;
    if (culture.idInput.getText().toString().equals("")) {
      messageId = culture.cTTPView.getStringId("ttp_msg_valid_empty_id");
    } else if (culture.passwordInput.getText().toString().equals("")) {
      messageId = culture.cTTPView.getStringId("ttp_msg_valid_empty_password");
    }
    if (messageId == 0)
    {
      // With both fields filled, isAvailable picks the message: 57 when true, 70 otherwise.
      if (culture.coreLogic.isAvailable())
      {
        culture.handler.sendEmptyMessage(57);
        return;
      }
      culture.handler.sendEmptyMessage(70);
      return;
    }
    Toast.makeText(culture.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
  }
  
  // Validates all inputs before payment and reports the first error
  static void checkPayment(TTPActPayCulture culture)
  {
    int messageId = 0;
    // Read before the checks, so phoneNumber is updated even when validation fails.
    culture.phoneNumber = culture.phoneInput.getText().toString();
    if (culture.idInput.getText().toString().equals("")) {
      messageId = culture.cTTPView.getStringId("ttp_msg_valid_empty_id");
    } else if (culture.passwordInput.getText().toString().equals("")) {
      messageId = culture.cTTPView.getStringId("ttp_msg_valid_empty_password");
    } else if (!culture.inquiryDone) {
      messageId = culture.cTTPView.getStringId("ttp_msg_valid_inquiry");
    } else if (CoreUtil.isNull(culture.phoneNumber)) {
      messageId = culture.cTTPView.getStringId("ttp_msg_valid_empty_phone");
    } else if (!culture.term1Check.isChecked() || !culture.term2Check.isChecked()) {
      messageId = culture.cTTPView.getStringId("ttp_msg_term_not_agree");
    }
    if (messageId == 0)
    {
      // Only a fully valid form reaches this; every failure ends at the toast below instead.
      culture.handler.sendEmptyMessage(50);
      return;
    }
    Toast.makeText(culture.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
  }
}
