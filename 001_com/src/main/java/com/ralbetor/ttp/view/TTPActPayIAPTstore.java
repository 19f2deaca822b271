/*
 * Starts a T-store in-app payment for the app and product ids given in the launching intent's
 * extras. StartTTPActivity creates the plugin in release mode and checks that both ids are
 * present. It then sends the request and either shows a pending toast or finishes with failure
 * code "99". The purchase result is handled outside this class, by IapTstoreRequestCallback and
 * IapTstoreHandler, which are both bound to this activity. onDestroy closes the plugin.
 */
package com.ralbetor.ttp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreLogic;
import com.ralbetor.ttp.core.PaymentApi;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.helper.ParamsBuilder;

import org.json.JSONObject;

/**
 * 인앱결제 T-store
 */
public class TTPActPayIAPTstore extends TTPActBase {

    public TTPActPayIAPTstore() {
        new AlphanumericInputFilter();
    }

	/**
	 * Copied from the IAP_TSTORE_AID and IAP_TSTORE_PID extras; both must be non-empty before any
	 * request is sent.
	 */
	String appId = "";
	private String productId = "";
	
	String appParam = "";
	
	/**
	 * Set from req.id in the bundle returned by sendPaymentRequest.
	 */
	private String requestId;
    String sessionId;

    double amount ;
    String productName;
    String productCode;
    
    PaymentApi helper;
    PaymentApi orderResult;
    CoreLogic logic;
    String payCpSeq;
	String payItemSeq;
	String countryCode;

    /**
     * Created in StartTTPActivity and released with exit in onDestroy.
     */
    private IapPlugin plugin;
    JSONObject json;

	@Override
	protected void StartTTPActivity() {
		super.StartTTPActivity();

	    logic = new CoreLogic(this);
		plugin = IapPlugin.getPlugin(this, "release"); // 'sim' 또는 'release' 명시
		Bundle ext = this.getIntent().getExtras();
		if (ext != null) {
			appId = ext.getString("IAP_TSTORE_AID");
			productId = ext.getString("IAP_TSTORE_PID");
			appParam = ext.getString("APP_PARAM");
		}

		payCpSeq = logic.getPref("PayCPSeq");
		payItemSeq = logic.getPref("PayItemSeq");
		countryCode = logic.getPref("CountryCode");
		
		boolean checkParam = true; // 파라미터 검증
		// TextUtils.isEmpty counts null as empty, so a missing extra fails this check as well as
		// an empty string does.
		if ( ( TextUtils.isEmpty(productId) || TextUtils.isEmpty(appId) ) == true)
			checkParam = false;
		
		if ( checkParam == false) {
			Intent intent = new Intent(this.getIntent().getAction());
			intent.putExtra("RESULT_CODE", "99");  // 실패
			// The failure replies take APP_PARAM from the AppParam preference, not from the
			// appParam extra read above.
			intent.putExtra("APP_PARAM", logic.getPref("AppParam"));	    				
			intent.putExtra("IAP_RESULT", "파라미터가 올바르지 않습니다.");
			intent.putExtra("RESULT_MSG", "파라미터가 올바르지 않습니다.");
			this.setResult(Activity.RESULT_OK, intent);
			finish();
			return; 	    		
		}

		// The toast only reports that the request went out. The purchase outcome arrives later
		// through IapTstoreRequestCallback.
		if (requestPayment(this.appId, this.productId).equals(true)) {
			Toast.makeText(this, "TSTORE 결제 요청 중입니다.", Toast.LENGTH_LONG).show();
		} else {
			
			Intent intent = new Intent(this.getIntent().getAction());
			intent.putExtra("RESULT_CODE", "99");  // 실패
			intent.putExtra("APP_PARAM", logic.getPref("AppParam"));	    				
			intent.putExtra("IAP_RESULT", "결제 요청 실패");
			intent.putExtra("RESULT_MSG", "결제 요청 실패");
			this.setResult(Activity.RESULT_OK, intent);
			finish();			
		}
	}

	/**
	 * Returns true only when the plugin gives back a bundle whose req.id is non-empty. The app id
	 * is upper-cased and the product id trimmed before the request is built; for example, " p1 "
	 * becomes "p1". Both ids are known to be non-null here only because StartTTPActivity checks
	 * them first.
	 */
	private Boolean requestPayment(String appId, String productId) {
		final Boolean result;
		final TTPActPayIAPTstore activityRef = this;

		ParamsBuilder iapParams = new ParamsBuilder();
		iapParams.put("appid", appId.toUpperCase());
		iapParams.put("product_id", productId.trim());
		

		String requestXml = iapParams.build();
		Bundle response = plugin.sendPaymentRequest(requestXml, new IapTstoreRequestCallback(activityRef));
		if (response == null) {
			result = false;
		} else {
			this.requestId = response.getString("req.id");
			if ((this.requestId == null) || (this.requestId.length() == 0)) {
				result = false;
			} else {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Created with the activity and bound to it, so it is available before StartTTPActivity runs.
	 */
	final Handler resultHandler = new IapTstoreHandler(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.plugin.exit();
	}

	@Override
	public void onBackPressed(){
		super.onBackPressed();
		finish();
	}

}
