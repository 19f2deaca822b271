/*
 * Checks TTPActSetting as the result screen opens it. Before each test, the device is prepared and
 * a payment is started, so a user exists at PaymentServer. result builds a successful result
 * screen, and open presses its title button and waits until the settings have loaded. user reads
 * the server's record for the saved AppKey. Each save is checked both in that record and on a
 * reopened screen.
 */
package com.ralbetor.ttp.view;

import static com.ralbetor.ttp.view.CardJobs.prefs;
import static com.ralbetor.ttp.view.CardJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralbetor.ttp.R;
import com.ralbetor.ttp.stub.PaymentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Settings (TTPActSetting), opened by the result screen's Settings button after the game started a payment. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest
{
    @Before
    public void started() throws Exception
    {
        PhoneJobs.device();
        // The start registers the device, which leaves the AppKey that user() looks up at the
        // server.
        PhoneJobs.started();
    }

    /** The result screen of a payment, as the pay screens open it. */
    private static TTPActPaymentResult result()
    {
        Intent intent = new TTPViews(RuntimeEnvironment.getApplication()).GetIntent(11);
        intent.putExtra("PayGubun", "Pay");
        intent.putExtra("PayType", "21");
        intent.putExtra("RESULT_CODE", "100");
        return Robolectric.buildActivity(TTPActPaymentResult.class, intent).setup().get();
    }

    /** The settings screen, opened by the result screen's Settings button once the user's settings have loaded. */
    private static TTPActSetting open(TTPActPaymentResult result) throws Exception
    {
        result.findViewById(R.id.ttp_btn_title_right).performClick();
        // The settings screen is built from the Intent the result screen started, so it gets
        // whatever extras the title button added.
        TTPActSetting screen = Robolectric.buildActivity(TTPActSetting.class, shadowOf(result).getNextStartedActivity()).setup().get();
        View contents = screen.findViewById(R.id.ttp_ll_contents);
        // The settings arrive asynchronously, and the contents area turns visible only once they
        // have loaded.
        waitFor(() -> contents.getVisibility() == View.VISIBLE);
        return screen;
    }

    /** The receipt e-mail row (the stand-in's second receive kind). */
    private static EditText email(TTPActSetting screen)
    {
        // Each receive kind is a row in ttp_ll_user_info. Row 0 is the SMS phone number and row 1
        // is the receipt e-mail, as the hints checked below show.
        return ((ViewGroup) screen.findViewById(R.id.ttp_ll_user_info)).getChildAt(1).findViewById(R.id.ttp_et_recv_value);
    }

    private static Map<String, String> user()
    {
        return PaymentServer.user(prefs().getEncryptedPref("AppKey"));
    }

    private static void save(TTPActSetting screen) throws Exception
    {
        screen.findViewById(R.id.ttp_btn_save).performClick();
        waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.ttp_msg_setting_save), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSavedReceiptAddressIsShownChangedAndSavedAtTheServer() throws Exception
    {
        // a user with no birth date on record: the settings load all the same
        TTPActPaymentResult result = result();
        TTPActSetting screen = open(result);
        // The freshly registered user has no receipt address yet.
        assertEquals("", email(screen).getText().toString());
        ViewGroup rows = screen.findViewById(R.id.ttp_ll_user_info);
        assertEquals("Mobile phone number for SMS receipts", ((EditText) rows.getChildAt(0).findViewById(R.id.ttp_et_recv_value)).getHint().toString());
        assertEquals("E-mail address for receipts", email(screen).getHint().toString());
        ((EditText) screen.findViewById(R.id.ttp_et_name)).setText("Lee");
        ((CheckBox) screen.findViewById(R.id.ttp_cb_kids)).setChecked(true);
        email(screen).setText("kim@example.com");
        save(screen);
        assertEquals("Lee", user().get("name"));
        assertEquals("true", user().get("kids"));
        // Ticking the kids box is also mirrored into the local Kids preference as Y.
        assertEquals("Y", prefs().getPref("Kids"));

        // Reopening from the same result screen shows the saved name and address, and a second
        // save replaces the address.
        screen = open(result);
        assertEquals("Lee", ((EditText) screen.findViewById(R.id.ttp_et_name)).getText().toString());
        assertEquals("kim@example.com", email(screen).getText().toString());
        email(screen).setText("lee@example.com");
        save(screen);
        // The server keeps all receive values in one recv string, and the test compares that
        // string whole.
        assertEquals("+p+2+f+lee@example.com", user().get("recv"));
    }

    @Test
    public void aReceiveAddressWithARefusedCharacterIsNotSaved() throws Exception
    {
        TTPActSetting screen = open(result());
        email(screen).setText("lee$example.com");
        screen.findViewById(R.id.ttp_btn_save).performClick();

        assertEquals(screen.getString(R.string.ttp_msg_valid_special_char), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The refused save never reached the server, so recv is still empty.
        assertEquals("", user().get("recv"));
    }
}
