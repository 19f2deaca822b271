/*
 * Runs after a purchase has been consumed. When result.b() is true, it clears the stored payload
 * preference and builds a timestamp, a JSON receipt and a SHA-256 hex hash of the order fields. It
 * hands all of these to a PaymentCheckTask on a new thread for server verification. When
 * result.b() is false, nothing happens.
 */
package com.ralbetor.ttp.view;

import android.telephony.TelephonyManager;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Purchase;
import com.ralbetor.ttp.core.CoreUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

final class ConsumeResultListener
  implements IabHelper.OnConsumeFinishedListener
{
  /**
   * Package-visible so that PaymentCheckTask can reach the activity through this listener.
   */
  TTPActDigitalMain activity = null;

  ConsumeResultListener(TTPActDigitalMain activity)
  {
    this.activity = activity;
  }

  public final void onConsumeFinished(Purchase purchase, IabResult result)
  {
    if (result.b())
    {
      String phoneNumber = null;
      TelephonyManager telephonyManager = (TelephonyManager)this.activity.getApplicationContext().getSystemService("phone");
      String strTemp = telephonyManager.getLine1Number();
      if ((strTemp != null) && (strTemp.startsWith("+82")))
        phoneNumber = strTemp.replace("+82", "0");
      // The saved "InAppGooglePayload" preference is cleared as soon as the consume succeeds,
      // before the server check runs.
      this.activity.coreLogic.savePref("InAppGooglePayload", "");
      long mTime = System.currentTimeMillis();
      // Formats the current local time as year-month-day hour:minute:second and passes it to the
      // task.
      SimpleDateFormat transDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
      Date currentTime = new Date(mTime);
      String oTime = transDate.format(currentTime);
      JSONObject jResultValue = new JSONObject();
      // If a put fails, the error is printed and the partly filled object is still passed on.
      try
      {
        jResultValue.put("PACKAGE_NAME", purchase.c());
        jResultValue.put("PRODUCT_ID", purchase.d());
        jResultValue.put("TOKEN", purchase.g());
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // The hash input is cpSeq, c(), d(), g(), googleTempKey and b() joined with no separators,
      // in that order. Changing the order or adding a separator changes the value returned as
      // GOOGLE_HASH_DATA.
      StringBuilder sb = new StringBuilder();
      sb.append(this.activity.cpSeq);
      sb.append(purchase.c());
      sb.append(purchase.d());
      sb.append(purchase.g());
      sb.append(this.activity.googleTempKey);
      sb.append(purchase.b());
      String strValue = CoreUtil.sha256Hex(sb.toString());
      // The task makes blocking network calls, so it runs on a fresh thread instead of the
      // listener's callback thread.
      Thread googleResultThread = new Thread(new PaymentCheckTask(this, purchase, oTime, jResultValue, strValue));
      googleResultThread.start();
    }
  }
}
