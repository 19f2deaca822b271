/*
 * Builds the payment screen as a set of tabs, one for each payment method that the app parameters
 * turn on. StartTTPActivity reads the enable flags from coreLogic and sets up a TabHost driven by
 * its own LocalActivityManager. It then adds the phone, card, gift and payletter phone tabs in
 * that fixed order, each one only when its flag equals "Y". Each tab hosts an activity started
 * from an intent built by cTTPView.GetIntent, and createTabIndicator supplies the inflated title
 * view for each tab. Any exception during setup shows an error toast and closes the activity.
 */
package com.ralbetor.ttp.view;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreUtil;

/**
 * TTPActPayTab Pay Tab 액티비티를 생성한다.
 */
public class TTPActPayTab extends TTPActBase {
    /**
     * Bound to the layout's android.R.id.tabhost, and set up with a local activity manager before
     * any tab is added.
     */
    private TabHost      tabHost;

    /**
     * A tab is added only when its flag is exactly "Y". Any other value, such as "N" or "y",
     * leaves that tab out.
     */
    private String       phoneEnabled;
    private String       giftEnabled;
    private String       cardEnabled;

    /**
     * Flag for the payletter phone tab, compared to "Y" in the same way as the other flags.
     */
    private String       payletterPhoneEnabled;

    /**
     * Taken from the "ParamPayMethod" extra and set to "1" when that extra is missing or empty. It
     * stays unset when the intent carries no extras at all.
     */
    private String       payMethod;

    @Override
    protected void StartTTPActivity(Bundle savedInstanceState) {
        super.StartTTPActivity();
        try {
            // The flags are read once here, so the set of tabs is fixed for the life of this
            // activity.
            phoneEnabled = coreLogic.getParam("AppUsePayPhone");
            giftEnabled = coreLogic.getParam("AppUsePayGift");
            cardEnabled = coreLogic.getParam("AppUsePayCard");
            coreLogic.getParam("AppUsePayPaypal");
            payletterPhoneEnabled = coreLogic.getParam("AppUsePayPayletterPhone");

            // getExtras() returns null when the starting intent carried no extras, and payMethod
            // is then never assigned.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                payMethod = bundle.getString("ParamPayMethod");
                if (CoreUtil.isNull(payMethod)) {
                    payMethod = "1";
                }
            }

            tabHost = (TabHost) findViewById(android.R.id.tabhost);
            Button leftBtn = (Button) findViewById(cTTPView.getId("ttp_btn_title_left"));
            Button rightBtn = (Button) findViewById(cTTPView.getId("ttp_btn_title_right"));
            TabSpec tabPhone;
            TabSpec tabCard;
            TabSpec tabGift;
            TabSpec tabPayletterPhone;
            Intent intent;

            // 1. Setup local activity manager, tab host
            LocalActivityManager mLocalActivityManager = new LocalActivityManager(this, false);
            // Passing the saved state lets the manager restore its hosted activities.
            // setup(LocalActivityManager) is required because every tab below uses an intent as
            // its content, and TabHost cannot start those without a manager.
            mLocalActivityManager.dispatchCreate(savedInstanceState);
            tabHost.setup(mLocalActivityManager);
            // The left title button is hidden on this screen.
            leftBtn.setVisibility(View.INVISIBLE);
            // The right button is hidden either way. The listener is attached only when logged in.
            if (coreLogic.hasAppKey()) {
                rightBtn.setVisibility(View.INVISIBLE);
                rightBtn.setOnClickListener(new PayTabOpenClickListener(this));
            } else {
                rightBtn.setVisibility(View.INVISIBLE);
            }

            // 2. Setup Phone (phone) - default tab
            if (phoneEnabled.equals("Y")) {
                // The tags "Phone", "Card", "Gift" and "Phone1" are all distinct, so each tab can
                // be told apart by its tag.
                tabPhone = tabHost.newTabSpec("Phone");
                tabPhone.setIndicator(createTabIndicator(cTTPView.getString("ttp_title_pay_phone")));

                // 100 is the phone screen (both parts); its jumin form links on to 101, the phone auth
                // screen.
                intent = cTTPView.GetIntent(100);
                // Only the phone tab receives the caller's extras. The card, gift and payletter
                // tabs start with bare intents. An intent without extras hands on none.
                intent.putExtras(getIntent());
                tabPhone.setContent(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                // -- add tab --
                tabHost.addTab(tabPhone);
            }

            // 3. Setup card
            if (cardEnabled.equals("Y")) {
                tabCard = tabHost.newTabSpec("Card");
                tabCard.setIndicator(createTabIndicator(cTTPView.getString("ttp_title_pay_card")));
                // The card tab content comes from GetIntent(110), and none of the caller's extras
                // are copied into it.
                tabCard.setContent(cTTPView.GetIntent(110).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                // -- add tab --
                tabHost.addTab(tabCard);
            }

            // 4. Setup Gift
            if (giftEnabled.equals("Y")) {
                tabGift = tabHost.newTabSpec("Gift");
                tabGift.setIndicator(createTabIndicator(cTTPView.getString("ttp_title_pay_gift")));
                tabGift.setContent(cTTPView.GetIntent(102).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                // -- add tab --
                tabHost.addTab(tabGift);
            }

            // 5. Setup payletter phone
            if (payletterPhoneEnabled.equals("Y")) {
                // The tag "Phone1" keeps this tab apart from the "Phone" tab added above.
                tabPayletterPhone = tabHost.newTabSpec("Phone1");
                tabPayletterPhone.setIndicator(createTabIndicator(cTTPView.getString("ttp_title_pay_payletter_phone")));

                intent = cTTPView.GetIntent(130);
                tabPayletterPhone.setContent(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                // -- add tab --
                tabHost.addTab(tabPayletterPhone);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // On any setup failure the stack trace is printed, the set-data error toast is shown
            // and the activity finishes, so the user is not left on a partly built tab screen.
            Toast.makeText(getApplicationContext(), cTTPView.getStringId("ttp_msg_error_set_data"), Toast.LENGTH_SHORT)
                    .show();
            finish();
        }
    }

    /**
     * Tab Indicator 를 생성한다.
     */
    private View createTabIndicator(String title) {
        // -- add indicator --
        LayoutInflater inf = LayoutInflater.from(this);
        // Inflating with a null parent returns the bare indicator view, and TabHost attaches it
        // itself when the tab is added.
        View view = inf.inflate(cTTPView.getLayoutId("ttp_tab_indicator"), null);

        // -- title --
        TextView tv = (TextView) view.findViewById(cTTPView.getId("ttp_tab_title"));
        tv.setText(title);

        return view;
    }

}
