package com.ralbetor.ttp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ralbetor.ttp.R;
import com.ralbetor.ttp.core.CoreLogic;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.data.CategoryItem;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the card, result, settings and web screen tests share: the state the main screen leaves, waiting, and a browser. */
final class CardJobs
{
    static CoreLogic prefs()
    {
        CoreLogic logic = new CoreLogic(RuntimeEnvironment.getApplication());
        logic.SetCp(RuntimeEnvironment.getApplication().getString(R.string.ttp_cp));
        return logic;
    }

    /** The item and pay method TTPActDigitalMain / TTPActPayGlobal saved before opening a card screen. */
    static void itemChosen(String price, String currency, String payMthd)
    {
        CoreLogic logic = prefs();
        logic.savePayItemDetail("5001", "Gold pack 100", "1001", "Sample Games", price, currency, payMthd, payMthd);
        logic.savePref("CountryCode", "kr");
        logic.savePref("AppParam", "game-param-1");
        CategoryItem card = new CategoryItem();
        card.payMthd = payMthd;
        card.payMthdGrp = payMthd;
        TTPActDigitalMain.itemList = new ArrayList<CategoryItem>();
        TTPActDigitalMain.itemList.add(card);
    }

    /** A card order paid at the stand-in by this device's user (registered here), as the overseas card screen pays it. */
    static String paidOrder() throws Exception
    {
        CoreLogic logic = prefs();
        logic.registerUser();
        String key = logic.getCommKey();
        String page = browse("https://api.paysvc.example:7443/DigitalItem/ItemPayment/Step3Payment.aspx?A=" + logic.getAppKey()
                + "&P=" + CryptoUtil.encrypt(key, "CP_SEQ=1001&ITEM_SEQ=5001&PAY_PRC=0.99&PAY_CRCY=USD&CTRY_CD=kr&APP_PARAM=game-param-1"
                        + "&PAY_MTHD=22&PAY_MTHD_GRP=22&USER_PHONNUM=01012345678")
                + "&PP=" + CryptoUtil.encrypt(key, "CardType=2Z0&CardNo=4242424242424242&ExYear=2031&ExMonth=06&CVC=456&Name=JOHN"), null);
        Matcher order = Pattern.compile("&lt;ReturnValue1&gt;(.*?)&lt;").matcher(page);
        order.find();
        return order.group(1);
    }

    /** Runs the main looper (and its delayed messages) until the condition holds; worker threads talk to the stand-in meanwhile. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException
    {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** GET (form == null) or POST a form, as the WebView would. */
    static String browse(String url, String form) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null)
        {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream())
            {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream())
        {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return b.toString("UTF-8");
        }
    }

    /**
     * Opens the web screen with the Intent a pay thread started, acts as its WebView (the page's form is posted
     * with the user's fields, when there are any), runs the result page's script call of TTPEvent and returns the
     * result screen's Intent that the web screen then starts.
     */
    static Intent payOnWeb(Intent webIntent, String userFields) throws Exception
    {
        assertEquals(TTPActWeb.class.getName(), webIntent.getComponent().getClassName());
        TTPActWeb web = Robolectric.buildActivity(TTPActWeb.class, webIntent).setup().get();
        WebView view = web.findViewById(R.id.ttp_wv_contents);
        String url = webIntent.getStringExtra("WebUrl");
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        String page = browse(url, null);
        Matcher form = Pattern.compile("action=\"([^\"]+)\".*name=\"ORDER\" value=\"([^\"]+)\"", Pattern.DOTALL).matcher(page);
        if (userFields != null)
        {
            assertTrue(page, form.find());
            page = browse(new URL(new URL(url), form.group(1)).toString(), "ORDER=" + form.group(2) + "&" + userFields);
        }
        Matcher call = Pattern.compile("TTPEvent\\.(TTP\\w+WebCallback)\\((\".*?[^\\\\]\")\\);").matcher(page);
        assertTrue(page, call.find());
        WebAppInterface bridge = (WebAppInterface) shadowOf(view).getJavascriptInterface("TTPEvent");
        String xml = new JSONArray("[" + call.group(2) + "]").getString(0);
        if (call.group(1).equals("TTPPayPalWebCallback"))
            bridge.TTPPayPalWebCallback(xml);
        else
            bridge.TTPCardPayWebCallback(xml);
        waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);
        Intent result = shadowOf(web).getNextStartedActivity();
        assertEquals(TTPActPaymentResult.class.getName(), result.getComponent().getClassName());
        return result;
    }
}
