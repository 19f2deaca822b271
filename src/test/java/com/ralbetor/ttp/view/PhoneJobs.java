package com.ralbetor.ttp.view;

import static com.ralbetor.ttp.view.CardJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralbetor.ttp.R;
import com.ralbetor.ttp.core.CoreLogic;
import com.ralbetor.ttp.stub.PaymentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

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

    /**
     * The device and a fresh stand-in server: the app's permissions, the device's ANDROID_ID and line number, no
     * IMEI (as on a device without one; the two registrations then know the device by what else they send).
     */
    static void device()
    {
        PaymentServer.start();
        PaymentServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.GET_ACCOUNTS);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number(PHONE);
    }

    /** The Intent of the pay tab that the last {@link #started} main screen opened. */
    private static Intent payTab;

    /**
     * The game starts a payment: TTPActDigitalMain from the game's Intent (item 9000010001 in kr, APP_PARAM order-7,
     * the phone on, and the extras given). The main screen registers the device (the JSON gateway), looks the item
     * up, saves it and opens the pay tab (request code 7); returns once the pay tab is open and the start's
     * check-in is done.
     */
    static TTPActDigitalMain started(String... extras) throws InterruptedException
    {
        Application app = RuntimeEnvironment.getApplication();
        Intent game = new Intent(app, TTPActDigitalMain.class).putExtra("PARAM_VALUE", "9000010001").putExtra("PARAM_COUNTRY", "kr")
                .putExtra("APP_PARAM", "order-7").putExtra("USE_PAY_PHONE", "Y");
        for (int i = 0; i < extras.length; i += 2)
            game.putExtra(extras[i], extras[i + 1]);
        TTPActDigitalMain main = Robolectric.buildActivity(TTPActDigitalMain.class, game).setup().get();
        CoreLogic logic = new CoreLogic(app);
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null && !logic.getPref("Kids").isEmpty());
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("the pay tab", next);
        assertEquals(TTPActPayTab.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(7, next.requestCode);
        // the pay tab is open: the screens that the test opens next are the next started ones
        shadowOf(main).clearNextStartedActivities();
        payTab = next.intent;
        return main;
    }

    /** The Intent of the pay tab that the main screen of the last {@link #started} opened. */
    static Intent payTab()
    {
        return payTab;
    }

    /** The Intent of the pay tab's Phone tab: GetIntent(100) with the pay tab's extras (as TTPActPayTab builds it). */
    static Intent phoneTab()
    {
        return intent(100).putExtras(payTab);
    }

    /** What TTPActDigitalMain leaves before it opens a pay screen: the start of {@link #started}, done for real. */
    static CoreLogic itemChosen()
    {
        try
        {
            started();
        }
        catch (InterruptedException e)
        {
            throw new IllegalStateException(e);
        }
        CoreLogic logic = new CoreLogic(RuntimeEnvironment.getApplication());
        logic.SetCp(RuntimeEnvironment.getApplication().getString(R.string.ttp_cp));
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
