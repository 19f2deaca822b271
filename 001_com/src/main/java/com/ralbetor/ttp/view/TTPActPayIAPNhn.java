/*
 * Runs an in-app purchase through the NIAP base activity and returns the outcome to the launching
 * activity as a result intent. onCreate sets the layout and calls StartActivity. StartActivity
 * reads the app id, key, product id, price and APP_PARAM from the intent extras, then initializes
 * the library, asks for product info and requests payment, in that order. The library then calls
 * back: onPaymentCompleted keeps the raw result and asks for the receipt by its paymentSeq, and
 * onReceivedReceipt parses the kept JSON and hands it to NhnPaymentTask on a new thread. Cancel
 * and error both finish with RESULT_OK and RESULT_CODE "99", so the caller must check RESULT_CODE,
 * not the activity result code.
 */
package com.ralbetor.ttp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreLogic;
import com.ralbetor.ttp.core.PayHost;
import com.ralbetor.ttp.core.PaymentApi;
import com.nhn.android.appstore.iap.payment.NIAPActivity;
import com.nhn.android.appstore.iap.result.NIAPResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TTPActPayIAPNhn extends NIAPActivity {
	protected PayHost cTTPView;
	protected CoreLogic cTTPLogic;
	/**
	 * These defaults hold only until StartActivity copies the extras; Bundle.getString returns
	 * null for a missing key and getInt returns 0, so an absent extra replaces the default with
	 * null or 0.
	 */
	private String appId = "";
	private String key = "";
	private String productId = "";
	private int price = 0;
	String appParam = "";
	/**
	 * Set from the first valid product in onReceivedProductInfos; requestPayment in StartActivity
	 * is given price from the intent, not this value.
	 */
	int sellPrice = 0;
	
	String payCpSeq;
	String payItemSeq;
	String countryCode;
	
	PaymentApi helper;
	/**
	 * Raw payment result kept from onPaymentCompleted, because onReceivedReceipt parses this
	 * stored text rather than its own result.
	 */
	String receiptJson;

    /**
     * The start, as TTPActBase.onCreate does for the other screens: the layout, cTTPView and then
     * StartActivity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	PayHost host = new TTPViews(this);
    	setContentView(host.getLayoutId("ttp_act_payiapnhn"));
    	StartActivity(host);
    }

    /**
     * cTTPLogic is created first because the getPref reads below depend on it; initialize,
     * requestProductInfos and requestPayment are then called back to back from this one method.
     */
    public void StartActivity(PayHost oPlayView)
    {
    	cTTPLogic = new CoreLogic(this);
    	cTTPView = oPlayView;
		Bundle ext = this.getIntent().getExtras();
		
		if (ext != null) 
		{
			appId = ext.getString("IAP_NHN_AID");
			productId = ext.getString("IAP_NHN_PID");
			key = ext.getString("IAP_NHN_KEY");
			price = ext.getInt("IAP_NHN_PRICE");
			appParam = ext.getString("APP_PARAM");
		}

		payCpSeq = cTTPLogic.getPref("PayCPSeq");
		payItemSeq = cTTPLogic.getPref("PayItemSeq");
		countryCode = cTTPLogic.getPref("CountryCode");

		// 초기화
		initialize(appId, key);
		
		// 상품 목록 조회
		ArrayList<String> productIds = new ArrayList<String>();
		productIds.add(productId);
		requestProductInfos(productIds);

		// 결제 요청
		requestPayment(productId, price, appParam);
    }

	@Override
	public void onPaymentCompleted(NIAPResult result) {
		logResult("결제 완료", result);
		try {
			// A result with no receipt object makes getJSONObject throw; the JSONException is only
			// printed, so no receipt is requested and the activity stays open.
			JSONObject data = new JSONObject(result.getResult());
			JSONObject jsonRcv = null;
			jsonRcv = data.getJSONObject("receipt");

			// Stored before the receipt request so that onReceivedReceipt can read it.
			receiptJson = result.getResult();
			String paymentSeq = "";
			if (jsonRcv != null) {
				paymentSeq = jsonRcv.getString("paymentSeq");
			}

			// 영수증 확인 API를 호출합니다.
			requestReceipt(paymentSeq);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceivedLicenses(NIAPResult result) {
		logResult("영구성/기간제 아이템 권한 확인", result);
	}

	@Override
	public void onReceivedProductInfos(NIAPResult result) {
		logResult("상품 목록 조회", result);
		try {
			JSONObject data = new JSONObject(result.getResult());
			JSONArray validProducts = null;
			JSONObject validProduct = null;
			validProducts = data.getJSONArray("valid");

			// Only the first entry of valid is read, which matches the single product id requested
			// in StartActivity.
			validProduct = (JSONObject) validProducts.get(0);
			// 상품의 현재가격 추출
			sellPrice = validProduct.getInt("sellPrice");
			// 상품 명 추출
			validProduct.getString("productName");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceivedPaymentSeq(NIAPResult result) {
		logResult("결제키 발급", result);

	}

	@Override
	public void onReceivedReceipt(NIAPResult result) {
		logResult("결제 내역 확인", result);

		
		// The reply intent reuses the launching intent's action and is passed unfilled to
		// NhnPaymentTask together with the parsed receipt.
		Intent intent = new Intent(this.getIntent().getAction());
		try {
			JSONObject data = new JSONObject(receiptJson);
			JSONObject jsonRcv = null;
			jsonRcv = data.getJSONObject("receipt");

			new Thread(new NhnPaymentTask(this, jsonRcv, data, intent)).start();

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onPaymentCanceled(NIAPResult result) {
		logResult("결제 취소", result);
		

		Intent intent = new Intent(this.getIntent().getAction());
		// Cancel reports the same failure code "99" as onError, and echoes back the raw result and
		// the caller's APP_PARAM.
		intent.putExtra("RESULT_CODE", "99");
		intent.putExtra("IAP_RESULT", result.getResult());
		intent.putExtra("APP_PARAM", appParam);
		this.setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onError(NIAPResult result) {
		// With a result, the message field of the error JSON is shown in a toast; if parsing fails
		// or code or message is missing, the fixed fallback text is shown instead.
		if (result != null) {
			String message = null;
			String desc = result.getRequestType().getDesc();
			String jsonMessage = result.getResult();

			JSONObject jsonObject = null;

			try {
				jsonObject = new JSONObject(jsonMessage);
				String resultCode = jsonObject.getString("code");
				message = jsonObject.getString("message");
			} catch (Exception e) {
				message = "알 수 없는 오류가 발생하였습니다.";
			}

			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
		
		Intent intent = new Intent(this.getIntent().getAction());
		intent.putExtra("RESULT_CODE", "99");  // 실패
		intent.putExtra("IAP_RESULT", result.getResult());
		intent.putExtra("APP_PARAM", appParam);
		this.setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Does nothing for a null result; otherwise logs the header, the request type description and
	 * the raw result together at info level under one tag.
	 */
	private static void logResult(String header, NIAPResult result) {
		if (result != null) {
			String resultLog = "[ " + header + " ]";
			resultLog += "\n요청타입 : " + result.getRequestType().getDesc();
			resultLog += "\n결과 : " + result.getResult();
			Log.i("NIAP_SAMPLE", resultLog);
		}
	}
	
	
}
