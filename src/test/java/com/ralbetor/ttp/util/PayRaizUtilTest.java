/*
 * Starts PayRaizUtil for a store item query (type 1) with a key and two SKUs, against an IabHelper
 * that knows only gold_100. The outcome depends on whether a com.google.android.gms package is
 * installed. Without it the activity finishes canceled with no result. With it the activity
 * returns RESULT_OK and a JSON array of the known items.
 */
package com.ralbetor.ttp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.android.vending.billing.IabHelper;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The game's store item query (PARAM_PAYRAIZ_UTIL_TYPE 1) against the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayRaizUtilTest
{
    @Before
    public void storeKnowsOneItem() throws Exception
    {
        // Resetting before each test stops SKU details added by an earlier test from carrying
        // over.
        IabHelper.testReset();
        IabHelper.testAddSkuDetails("{\"productId\":\"gold_100\",\"type\":\"inapp\",\"price\":\"\u20a91,100\",\"title\":\"Gold pack 100\",\"description\":\"100 gold\"}");
    }

    private static Activity query()
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayRaizUtil.class);
        intent.putExtra("PARAM_PAYRAIZ_UTIL_TYPE", 1);
        intent.putExtra("GOOGLE_BASE64KEY", "MIIBIjANBgkq");
        // gold_500 is not known to IabHelper, so only one item comes back; unknown SKUs are
        // dropped.
        intent.putExtra("GOOGLE_PSKU", new String[] { "gold_500", "gold_100" });
        return Robolectric.buildActivity(PayRaizUtil.class, intent).setup().get();
    }

    @Test
    public void withoutPlayServicesItFinishesWithoutResult()
    {
        Activity util = query();
        assertTrue(util.isFinishing());
        // RESULT_CANCELED is what an Activity reports when setResult was never called.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(util).getResultCode());
    }

    @Test
    public void withPlayServicesItHandsBackTheKnownItems() throws Exception
    {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        // Installing a PackageInfo under that package name is the only setup this test adds.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        Activity util = query();
        assertTrue(util.isFinishing());
        ShadowActivity shadow = shadowOf(util);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result echoes the query type back so the caller can tell which request it answers.
        assertEquals(1, shadow.getResultIntent().getIntExtra("PARAM_PAYRAIZ_UTIL_TYPE", 0));
        JSONArray items = new JSONArray(shadow.getResultIntent().getStringExtra("PARAM_PAYRAIZ_UTIL_RESULT_GOOGLE_ITEM_INFO"));
        assertEquals(1, items.length());
        assertEquals("gold_100", items.getJSONObject(0).getString("productId"));
    }
}
