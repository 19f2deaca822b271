/*
 * Checks which tabs TTPActPayTab builds from the four AppUsePay preferences. tabs saves the Y/N
 * flags and builds the screen from GetIntent(99). It then selects tab indexes 0 to 3 in turn and
 * joins the non-null tags it reads into one space-separated string.
 */
package com.ralbetor.ttp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TabHost;

import com.ralbetor.ttp.core.CoreLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 3: the pay tab, opened as TTPActDigitalMain opens it (GetIntent 99), gets a tab for each enabled method. */
@RunWith(RobolectricTestRunner.class)
public class PayTabTest {

	private static String tabs(String phone, String card, String gift, String payletter) {
		return tabs(phone, card, gift, payletter,
				new TTPViews(RuntimeEnvironment.getApplication()).GetIntent(99).putExtra("ParamPayMethod", "1"));
	}

	private static String tabs(String phone, String card, String gift, String payletter, Intent intent) {
		CoreLogic coreLogic = new CoreLogic(RuntimeEnvironment.getApplication());
		coreLogic.savePref("AppUsePayPhone", phone);
		coreLogic.savePref("AppUsePayCard", card);
		coreLogic.savePref("AppUsePayGift", gift);
		coreLogic.savePref("AppUsePayPayletterPhone", payletter);
		TTPActPayTab screen = Robolectric.buildActivity(TTPActPayTab.class, intent).setup().get();
		// The screen must still be open right after setup, so a missing tag reflects a disabled
		// method and not a closed screen.
		assertFalse(screen.isFinishing());
		TabHost tabHost = screen.findViewById(android.R.id.tabhost);
		StringBuilder tags = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			tabHost.setCurrentTab(i);
			if (tabHost.getCurrentTabTag() != null)
				tags.append(tabHost.getCurrentTabTag()).append(' ');
		}
		return tags.toString().trim();
	}

	@Test
	public void enabledMethodsGetATabInTheFixedOrder() {
		assertEquals("Phone Card Gift Phone1", tabs("Y", "Y", "Y", "Y"));
	}

	@Test
	public void disabledMethodsGetNoTab() {
		// With only gift on, Gift is the sole tag, so disabled methods add no tab and leave no
		// gap.
		assertEquals("Gift", tabs("N", "N", "Y", "N"));
	}

	@Test
	public void anIntentWithoutExtrasStillGetsThePhoneTab() {
		// Without the ParamPayMethod extra, the screen still opens and shows the enabled phone and
		// card tabs.
		assertEquals("Phone Card", tabs("Y", "Y", "N", "N", new TTPViews(RuntimeEnvironment.getApplication()).GetIntent(99)));
	}
}
