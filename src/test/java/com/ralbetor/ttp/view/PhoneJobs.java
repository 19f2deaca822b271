package com.ralbetor.ttp.view;

import static com.ralbetor.ttp.view.CardJobs.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralbetor.ttp.R;
import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CoreLogic;
import com.ralbetor.ttp.core.PaymentApi;
import com.ralbetor.ttp.stub.PaymentServer;

import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the pay tab and phone screen tests share: the device, the state the main screen leaves, waiting and the phone pages. */
final class PhoneJobs
{
    static final String PHONE = "01012345678";
    /** the resident number of PHONE's owner (data.xml) */
    static final String JUMIN = "9001011234568";
    /** the resident number of the other phone's owner (01098765432) */
    static final String OTHER_JUMIN = "8505052345674";

    /** The device (its ids and phone number) and a fresh stand-in server. */
    static void device()
    {
        PaymentServer.start();
        PaymentServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("356938035643809");
        shadowOf(tm).setLine1Number(PHONE);
    }

    /**
     * What TTPActDigitalMain leaves before it opens a pay screen: the device registered, item 9000010001 looked up
     * (Step1GetPayMthd; its pay methods in itemList) and the item saved in the settings.
     */
    static CoreLogic itemChosen()
    {
        CoreLogic logic = new CoreLogic(RuntimeEnvironment.getApplication());
        logic.SetCp(RuntimeEnvironment.getApplication().getString(R.string.ttp_cp));
        assertTrue(logic.registerUser().code.equals("100"));
        TTPActDigitalMain.itemList = PaymentApi.parseItemPayment(XmlHttp.fetchXml(
                "https://api.paygate.example:7443/DigitalItem/ItemPayment/Step1GetPayMthd.aspx?A=" + logic.getAppKey()
                        + "&I=9000010001&C=kr")).payMethods;
        logic.savePayItem("5001", "Gold pack 100", "1001", "Sample Games", "1100", "KRW");
        logic.savePref("CountryCode", "kr");
        logic.savePref("AppParam", "order-7");
        return logic;
    }

    static Intent intent(int code, String... extras)
    {
        Intent intent = new TTPViews(RuntimeEnvironment.getApplication()).GetIntent(code);
        for (int i = 0; i < extras.length; i += 2)
            intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    static void type(Activity a, int id, String text)
    {
        type(a.findViewById(id), text);
    }

    static void type(View v, String text)
    {
        ((TextView) v).setText(text);
    }

    static void agree(Activity a)
    {
        ((CheckBox) a.findViewById(R.id.ttp_cb_term1)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.ttp_cb_term2)).setChecked(true);
    }

    static void click(View v)
    {
        v.performClick();
    }

    /** The screen the activity opens next, once its worker threads are done. */
    static Intent next(Activity a) throws InterruptedException
    {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * The phone bill pages of a web payment, as the WebView shows them to the user: the phone number and resident
     * number are sent, then the SMS code that the phone received. Returns the last page.
     */
    static String phonePages(String url, String phone, String jumin) throws Exception
    {
        String page = CardJobs.browse(url, null);
        Matcher form = Pattern.compile("action=\"([^\"]+)\".*name=\"ORDER\" value=\"([^\"]+)\"", Pattern.DOTALL).matcher(page);
        assertTrue(page, form.find());
        page = CardJobs.browse(new java.net.URL(new java.net.URL(url), form.group(1)).toString(),
                "ORDER=" + form.group(2) + "&Phone=" + phone + "&Jumin=" + jumin);
        form = Pattern.compile("action=\"([^\"]+)\".*name=\"ORDER\" value=\"([^\"]+)\".*name=\"ServerInfo\" value=\"([^\"]+)\"",
                Pattern.DOTALL).matcher(page);
        assertTrue(page, form.find());
        return CardJobs.browse(new java.net.URL(new java.net.URL(url), form.group(1)).toString(),
                "ORDER=" + form.group(2) + "&ServerInfo=" + form.group(3) + "&OTP=" + PaymentServer.lastSmsCode(phone));
    }
}
