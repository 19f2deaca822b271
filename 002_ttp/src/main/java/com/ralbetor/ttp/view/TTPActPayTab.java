package com.ralbetor.ttp.view;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreUtil;

/**
 * <pre>
 * (Digital content payment) 디지털컨텐츠 탭의 결제수단 안내 탭(Card / Phone / Gift)
 * </pre>
 * 
 */
public class TTPActPayTab extends TTPActBase {
	private TabHost tabHost;
	
	private String phoneEnabled;
	private String giftEnabled;
	private String cardEnabled;
	private String payMethod;
	
	@Override
	protected void StartTTPActivity(Bundle savedInstanceState) {
		super.StartTTPActivity();
		
		try {			
			phoneEnabled = coreLogic.getParam("AppUsePayPhone");
			giftEnabled = coreLogic.getParam("AppUsePayGift");
			cardEnabled = coreLogic.getParam("AppUsePayCard");
			coreLogic.getParam("AppUsePayPaypal");
			
			// Payment method passed in, "1" if not set
			Bundle bundle = getIntent().getExtras();
			
			if (bundle != null) {
				payMethod = bundle.getString("ParamPayMethod");
				
				if (CoreUtil.isNull(payMethod)) {
					payMethod = "1";
				}
			}
			
			tabHost = (TabHost)findViewById(android.R.id.tabhost);
			
			Button leftButton = (Button)findViewById(cTTPView.getId("ttp_btn_title_left"));
			Button rightButton = (Button)findViewById(cTTPView.getId("ttp_btn_title_right"));
			
			LocalActivityManager activityManager = new LocalActivityManager(this,false);
			activityManager.dispatchCreate(savedInstanceState);
			
			tabHost.setup(activityManager);
			
			leftButton.setVisibility(View.INVISIBLE);
			
			// Right button stays hidden; it only gets a listener when logged in
			if (coreLogic.isLoggedIn()) {
				rightButton.setVisibility(View.INVISIBLE);
				rightButton.setOnClickListener(new PayTabStartListener(this));
			} else {
				rightButton.setVisibility(View.INVISIBLE);
			}
			
			// Add three tabs
			if (cardEnabled.equals("Y")) {
				TabHost.TabSpec spec = tabHost.newTabSpec("Card");
				spec.setIndicator(createTabIndicator(cTTPView.getString(("ttp_title_pay_card"))));
				spec.setContent(cTTPView.GetIntent(110).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				tabHost.addTab(spec);
			}
			
			if (phoneEnabled.equals("Y")) {
				TabHost.TabSpec spec = tabHost.newTabSpec("Phone");
				spec.setIndicator(createTabIndicator(cTTPView.getString(("ttp_title_pay_phone"))));
				Intent intent = cTTPView.GetIntent(100);
				intent.putExtras(getIntent().getExtras());
				spec.setContent(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				tabHost.addTab(spec);
			}
			
			if (giftEnabled.equals("Y")) {
				TabHost.TabSpec spec = tabHost.newTabSpec("Gift");
				spec.setIndicator(createTabIndicator(cTTPView.getString(("ttp_title_pay_gift"))));
				spec.setContent(cTTPView.GetIntent(102).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				tabHost.addTab(spec);
			}
		} catch(Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),cTTPView.getStringId("ttp_msg_error_set_data") ,Toast.LENGTH_SHORT).show();
    		finish();
    		return;
		} 
	}
	
	/**
	 * TabHost에서 사용할 TabIndicator 생성
	 * @param label
	 * @return the generated TabIndicator
	 */
	private View createTabIndicator(String label) {
		View mView = LayoutInflater.from(this).inflate(cTTPView.getLayoutId("ttp_tab_indicator"), null);
		TextView tvTitle = (TextView)mView.findViewById(cTTPView.getId("ttp_tab_title"));
		tvTitle.setText(label);
		
		return mView;
	}
}
