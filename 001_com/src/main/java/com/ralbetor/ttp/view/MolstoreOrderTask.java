/*
 * Records a completed outside purchase for TTPActPayIAPMolstore in two billing-server calls and
 * then finishes the activity. The first call adds an order from the CP, item, country and app
 * parameters plus the amount and currency in outputBundle. The order number it returns then goes
 * to a payout request. Only when both replies carry code "100" does the activity get RESULT_OK
 * with the order number, payout quantity and original bundle. Any other reply finishes without
 * calling setResult. An exception only shows its message in a toast.
 */
package com.ralbetor.ttp.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;

import org.w3c.dom.Document;

final class MolstoreOrderTask implements Runnable {

	private TTPActPayIAPMolstore molstore;

	MolstoreOrderTask(TTPActPayIAPMolstore activity) {
		this.molstore = activity;
	}

	public final void run() {
		try {
			String commKey = molstore.coreLogic2.getCommKey();
			String appKey = molstore.coreLogic2.getAppKey();
			long amount = molstore.outputBundle.getLong("amount");
			String currencyCode = molstore.outputBundle.getString("currencyCode");
			String param = CryptoUtil.encrypt(commKey,
					"CP_SEQ=" + molstore.cpSeq + "&ITEM_SEQ=" + molstore.itemSeq
					+ "&CTRY_CD=" + molstore.countryCode + "&APP_PARAM=" + molstore.appParam);
			String payParam = CryptoUtil.encrypt(commKey,
					"TotalPrice=" + amount + "&Status=1&PGID=&OuterBillCode=5&Expr1=" + molstore.expr1Value
					+ "&Expr2=" + molstore.referenceId + "&Expr3=" + ""
					+ "&Expr4=&Expr5=&PAY_CRCY=" + currencyCode + "&PAY_MTHD=" + molstore.payMethod);
			Document document = XmlHttp.getDocument("https://billing.example:7443/OuterBill/DigitalOrderAdd.aspx?A="
					+ appKey + "&P=" + param + "&PP=" + payParam);
			molstore.dataHelperA = document == null ? null : PaymentApi.parse(document);
			// Stops on a missing document, a failed parse or a code other than "100". Writing
			// "100".equals keeps a null code from throwing here.
			if (molstore.dataHelperA == null || !"100".equals(molstore.dataHelperA.code)) {
				molstore.finish();
				return;
			}
			// An absent order number is sent as an empty string rather than the text "null" in the
			// payout query.
			String orderNo = "";
			if (molstore.dataHelperA.returnValue1 != null) {
				orderNo = molstore.dataHelperA.returnValue1;
			}
			String payoutCommKey = molstore.coreLogic2.getCommKey();
			String payoutAppKey = molstore.coreLogic2.getAppKey();
			String payoutParam = CryptoUtil.encrypt(payoutCommKey,
					"ORDER_NO=" + orderNo + "&CURRENCY_CODE=" + molstore.outputBundle.getString("currencyCode")
					+ "&AMOUNT=" + molstore.outputBundle.getLong("amount"));
			Document payoutDocument = XmlHttp.getDocument(
					"https://billing.example:7443/DigitalItem/ItemPayment/ReturnPage/MolpointsPayout.aspx?A="
					+ payoutAppKey + "&P=" + payoutParam);
			molstore.dataHelperB = payoutDocument == null ? null : PaymentApi.parse(payoutDocument);
			if (molstore.dataHelperB == null || !"100".equals(molstore.dataHelperB.code)) {
				molstore.finish();
				return;
			}
			molstore.extraValue = molstore.dataHelperB.returnValue2;
			// The result intent reuses the action of the intent that started this activity.
			Intent intent = new Intent(molstore.getIntent().getAction());
			intent.putExtra("RESULT_CODE", "100");
			intent.putExtra("ORDER_NO", orderNo);
			intent.putExtra("ITEM_QTY", molstore.extraValue);
			intent.putExtra("IAP_RESULT", molstore.outputBundle);
			intent.putExtra("APP_PARAM", molstore.appParam);
			molstore.setResult(Activity.RESULT_OK, intent);
			molstore.finish();
		} catch (Exception e) {
			Toast.makeText(molstore, e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
}
