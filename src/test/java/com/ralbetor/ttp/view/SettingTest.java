package com.ralbetor.ttp.view;

import static com.ralbetor.ttp.view.CardJobs.prefs;
import static com.ralbetor.ttp.view.CardJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralbetor.ttp.R;
import com.ralbetor.ttp.core.CoreLogic;
import com.ralbetor.ttp.stub.PaymentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingTest
{
    @Test
    public void settingsLoadFromTheServerAndTheChangesAreSavedThere() throws Exception
    {
        PaymentServer.start();
        PaymentServer.reset();
        CoreLogic logic = prefs();
        logic.registerUser();
        logic.registerNewUser("Kim", "9001011234567", "kim@example.com", "");

        TTPActSetting screen = Robolectric.buildActivity(TTPActSetting.class, new TTPViews(RuntimeEnvironment.getApplication()).GetIntent(15))
                .setup().get();
        View contents = screen.findViewById(R.id.ttp_ll_contents);
        waitFor(() -> contents.getVisibility() == View.VISIBLE);
        assertEquals("900101*******", ((EditText) screen.findViewById(R.id.ttp_et_jumin)).getText().toString());
        assertEquals("Kim", ((EditText) screen.findViewById(R.id.ttp_et_name)).getText().toString());

        ((EditText) screen.findViewById(R.id.ttp_et_name)).setText("Lee");
        ((CheckBox) screen.findViewById(R.id.ttp_cb_kids)).setChecked(true);
        screen.findViewById(R.id.ttp_btn_save).performClick();
        waitFor(screen::isFinishing);

        assertEquals(screen.getString(R.string.ttp_msg_setting_save), ShadowToast.getTextOfLatestToast());
        Map<String, String> user = PaymentServer.user(logic.getEncryptedPref("AppKey"));
        assertEquals("Lee", user.get("name"));
        assertEquals("true", user.get("kids"));
        assertEquals("Y", logic.getPref("Kids"));
        assertTrue(screen.isFinishing());
    }
}
