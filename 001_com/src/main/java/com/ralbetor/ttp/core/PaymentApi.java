/*
 * Talks to a remote payment service over XML and turns its replies into objects. Each request
 * method builds a plain key=value&key=value string, encrypts it with CryptoUtil.encrypt using the
 * caller's key, and sends it as P (and in several methods PP, with an unencrypted A). It then
 * fetches or posts through XmlHttp and hands the resulting Document to a parser. Six request
 * methods return a PaymentApi whose string fields populate fills from the root element's children.
 * Item payment details become an ApiResult and receiver lists a ReceiveData, each built by private
 * helpers that read one repeated child list apiece. Static helpers check e-mail text, remove list
 * duplicates, order price tiers and clear an Android view tree.
 */
package com.ralbetor.ttp.core;

import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.data.AddressTag;
import com.ralbetor.ttp.data.ApiResult;
import com.ralbetor.ttp.data.CategoryItem;
import com.ralbetor.ttp.data.CategoryOption;
import com.ralbetor.ttp.data.CodeName;
import com.ralbetor.ttp.data.GlobalItemInfo;
import com.ralbetor.ttp.data.InfoEntry;
import com.ralbetor.ttp.data.OtherMarketAppInfo;
import com.ralbetor.ttp.data.OtherMarketItemInfo;
import com.ralbetor.ttp.data.PriceTier;
import com.ralbetor.ttp.data.ReceiveData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class PaymentApi {

	public static boolean isValidEmail(CharSequence charSequence) {
		if (charSequence == null) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(charSequence).matches();
		}
	}

	/**
	 * Builds a new list through a HashSet, so elements equal by equals and hashCode collapse to
	 * one. The result's order follows hash iteration, not input order, and the argument list is
	 * left as it was.
	 */
	public static ArrayList removeDuplicates(ArrayList arraylist) {
		HashSet hashset = new HashSet(arraylist);
		return new ArrayList(hashset);
	}

	/**
	 * These fields hold the raw text of same-named child elements of a reply's root; populate sets
	 * each one and leaves null for any element the reply lacks.
	 */
	public String code;

	public String exceptionMessage;

	public String message;

	public String returnValue1;

	public String returnValue2;

	public String returnValue3;

	public String returnValue4;

	public String returnValueParam;

	public PaymentApi() {
	}

	/**
	 * Overwrites every field from the map, so calling it twice keeps only the second reply's
	 * values; lookups use these exact key spellings.
	 */
	public final void populate(HashMap hashmap) {
		code = (String) hashmap.get("Code");
		message = (String) hashmap.get("Message");
		exceptionMessage = (String) hashmap.get("ExceptionMessage");
		returnValue1 = (String) hashmap.get("ReturnValue1");
		returnValue2 = (String) hashmap.get("ReturnValue2");
		returnValue3 = (String) hashmap.get("ReturnValue3");
		returnValue4 = (String) hashmap.get("ReturnValue4");
		returnValueParam = (String) hashmap.get("ReturnValueParam");
	}

	/**
	 * Returns a fresh CountComparator on each call; sorting a PriceTier list such as
	 * ApiResult.appRewards with it puts lower APP_IN_CRCY_COUNT values first.
	 */
	public static Comparator getCountComparator() {
		return new CountComparator();
	}

	/**
	 * Turns one payment-method element into a CategoryItem. An element without children, such as a
	 * whitespace text node between elements, gives null, and the caller drops it.
	 */
	private static CategoryItem parsePayMethod(Node node) {
		NodeList children = node.getChildNodes();
		CategoryItem categoryitem;
		if (children == null || children.getLength() <= 0) {
			categoryitem = null;
		} else {
			categoryitem = new CategoryItem();
			// Scalar children are read through the map first; the same children are then scanned
			// by name for the nested currency list.
			HashMap map = XmlHttp.nodeListToMap(children);
			if (map != null) {
				categoryitem.payMthd = (String) map.get("PAY_MTHD");
				categoryitem.payMthdGrp = (String) map.get("PAY_MTHD_GRP");
				map.get("PAY_MTHD_NM");
				// payCrcyList stays empty when no PAY_CRCY_LIST child exists; if several exist,
				// the last one wins.
				for (int j = 0; j < children.getLength(); j++) {
					Node child = children.item(j);
					if (child.getNodeName().equalsIgnoreCase("PAY_CRCY_LIST")) {
						NodeList currencyNodes = child.getChildNodes();
						ArrayList arraylist = new ArrayList();
						for (int k = 0; k < currencyNodes.getLength(); k++) {
							CategoryOption categoryoption = null;
							NodeList optionNodes = currencyNodes.item(k)
									.getChildNodes();
							// Each currency entry needs children of its own; a childless entry
							// yields null and is skipped, so the list can be shorter than
							// currencyNodes.getLength().
							if (optionNodes != null && optionNodes.getLength() > 0) {
								categoryoption = new CategoryOption();
								HashMap optionMap = XmlHttp.nodeListToMap(optionNodes);
								if (optionMap != null) {
									categoryoption.crcy = (String) optionMap.get("CRCY");
								}
							}
							if (categoryoption != null) {
								arraylist.add(categoryoption);
							}
						}
						categoryitem.payCrcyList = arraylist;
					}
				}
			}

		}
		return categoryitem;
	}

	/**
	 * Reads each element under ITEM_CRCY_PRC_LIST into a CodeName holding currency and price text.
	 * Childless nodes are skipped, while a node whose map comes back null is still added with both
	 * fields as constructed.
	 */
	private static ArrayList parseCurrencyPrices(NodeList nodelist) {
		ArrayList arraylist = new ArrayList();
		for (int i = 0; i < nodelist.getLength(); i++) {
			Node node = nodelist.item(i);
			CodeName codename = null;
			NodeList children = node.getChildNodes();
			if (children != null && children.getLength() > 0) {
				codename = new CodeName();
				HashMap hashmap = XmlHttp.nodeListToMap(children);
				if (hashmap != null) {
					codename.payCurrency = (String) hashmap.get("PAY_CRCY");
					codename.price = (String) hashmap.get("PRC");
				}
			}
			if (codename != null) {
				arraylist.add(codename);
			}
		}

		return arraylist;
	}

	/**
	 * Uses the same pattern for APP_REWARD_LIST: each entry becomes a PriceTier holding count and
	 * rate as text, and CountComparator later parses that count.
	 */
	private static ArrayList parseAppRewards(NodeList nodelist) {
		ArrayList arraylist = new ArrayList();
		for (int i = 0; i < nodelist.getLength(); i++) {
			Node node = nodelist.item(i);
			PriceTier pricetier = null;
			NodeList children = node.getChildNodes();
			if (children != null && children.getLength() > 0) {
				pricetier = new PriceTier();
				HashMap hashmap = XmlHttp.nodeListToMap(children);
				if (hashmap != null) {
					pricetier.appInCrcyCount = (String) hashmap
							.get("APP_IN_CRCY_COUNT");
					pricetier.appInCrcyRate = (String) hashmap
							.get("APP_IN_CRCY_RT");
				}
			}
			if (pricetier != null) {
				arraylist.add(pricetier);
			}
		}

		return arraylist;
	}

	/**
	 * Uses the same pattern for APP_PAY_MTHD_LIST, giving one GlobalItemInfo per method, currency
	 * and price entry.
	 */
	private static ArrayList parsePayMethodPrices(NodeList nodelist) {
		ArrayList arraylist = new ArrayList();
		for (int i = 0; i < nodelist.getLength(); i++) {
			Node node = nodelist.item(i);
			GlobalItemInfo globaliteminfo = null;
			NodeList children = node.getChildNodes();
			if (children != null && children.getLength() > 0) {
				globaliteminfo = new GlobalItemInfo();
				HashMap hashmap = XmlHttp.nodeListToMap(children);
				if (hashmap != null) {
					globaliteminfo.payMethod = (String) hashmap
							.get("PAY_MTHD");
					globaliteminfo.payCurrency = (String) hashmap
							.get("PAY_CRCY");
					globaliteminfo.price = (String) hashmap.get("PRC");
				}
			}
			if (globaliteminfo != null) {
				arraylist.add(globaliteminfo);
			}
		}

		return arraylist;
	}

	/**
	 * A null document or a null root map gives null. Otherwise scalar fields are copied from the
	 * root's children, and the loop below fills list and nested fields by element name.
	 */
	public static ApiResult parseItemPayment(Document document) {
		ApiResult apiresult;
		if (document == null) {
			apiresult = null;
		} else {
			NodeList nodelist = document.getDocumentElement().getChildNodes();
			HashMap hashmap = XmlHttp.nodeListToMap(nodelist);
			if (hashmap == null) {
				apiresult = null;
			} else {
				apiresult = new ApiResult();
				apiresult.rCode = (String) hashmap.get("RCode");
				hashmap.get("RMsgKO");
				hashmap.get("RMsgEN");
				apiresult.itemSeq = (String) hashmap.get("ITEM_SEQ");
				apiresult.itemName = (String) hashmap.get("ITEM_NM");
				apiresult.cpSeq = (String) hashmap.get("CP_SEQ");
				apiresult.cpName = (String) hashmap.get("CP_NM");
				apiresult.appSeq = (String) hashmap.get("APP_SEQ");
				apiresult.appInCrcyName = (String) hashmap.get("APP_IN_CRCY_NM");
				apiresult.payKind = (String) hashmap.get("PAY_KD");
				apiresult.cpInfo = (String) hashmap.get("CP_INFO");
				apiresult.cpInfoGlobal = (String) hashmap.get("CP_INFO_GLOBAL");
				// Names are matched ignoring case. An element that appears more than once
				// overwrites the earlier result, and an absent element leaves that ApiResult field
				// as constructed.
				for (int i = 0; i < nodelist.getLength(); i++) {
					Node node = nodelist.item(i);
					if (node.getNodeName().equalsIgnoreCase("PayMthds")) {
						NodeList payNodes = node.getChildNodes();
						ArrayList arraylist = new ArrayList();
						// parsePayMethod returns null for childless nodes, so only elements with
						// content reach payMethods.
						for (int j = 0; j < payNodes.getLength(); j++) {
							CategoryItem categoryitem = parsePayMethod(payNodes
									.item(j));
							if (categoryitem != null) {
								arraylist.add(categoryitem);
							}
						}

						apiresult.payMethods = arraylist;
					}
					if (node.getNodeName().equalsIgnoreCase("ITEM_CRCY_PRC_LIST")) {
						apiresult.itemCrcyPrices = parseCurrencyPrices(node
								.getChildNodes());
					}
					if (node.getNodeName().equalsIgnoreCase("APP_PAY_MTHD_LIST")) {
						apiresult.appPayMethods = parsePayMethodPrices(node
								.getChildNodes());
					}
					if (node.getNodeName().equalsIgnoreCase("APP_REWARD_LIST")) {
						apiresult.appRewards = parseAppRewards(node
								.getChildNodes());
					}
					if (node.getNodeName().equalsIgnoreCase(
							"PAY_OTHER_MARKET_APP_INFOS")) {
						NodeList appInfoNodes = node.getChildNodes();
						OtherMarketAppInfo othermarketappinfo = null;
						// A PAY_OTHER_MARKET_APP_INFOS element with no children stores null here
						// rather than an empty object.
						if (appInfoNodes != null && appInfoNodes.getLength() > 0) {
							othermarketappinfo = new OtherMarketAppInfo();
							HashMap appInfoMap = XmlHttp
									.nodeListToMap(appInfoNodes);
							if (appInfoMap != null) {
								othermarketappinfo.googleBase64Key = (String) appInfoMap
										.get("GOOGLE_BASE64KEY");
								othermarketappinfo.nhnAid = (String) appInfoMap
										.get("NHN_AID");
								othermarketappinfo.nhnKey = (String) appInfoMap
										.get("NHN_KEY");
								othermarketappinfo.tstoreAid = (String) appInfoMap
										.get("TSTORE_AID");
								othermarketappinfo.molstoreAid = (String) appInfoMap
										.get("MOLSTORE_AID");
								othermarketappinfo.molstoreKey = (String) appInfoMap
										.get("MOLSTORE_KEY");
							}
						}
						apiresult.otherMarketAppInfo = othermarketappinfo;
					}
					if (node.getNodeName().equalsIgnoreCase(
							"PAY_OTHER_MARKET_ITEM_INFOS")) {
						// Handled like the app-info block: one object built from flat children, or
						// null when the element is empty.
						NodeList itemInfoNodes = node.getChildNodes();
						OtherMarketItemInfo othermarketiteminfo = null;
						if (itemInfoNodes != null && itemInfoNodes.getLength() > 0) {
							othermarketiteminfo = new OtherMarketItemInfo();
							HashMap itemInfoMap = XmlHttp
									.nodeListToMap(itemInfoNodes);
							if (itemInfoMap != null) {
								othermarketiteminfo.googleSku = (String) itemInfoMap
										.get("GOOGLE_SKU");
								othermarketiteminfo.nhnPid = (String) itemInfoMap
										.get("NHN_PID");
								othermarketiteminfo.nhnPrice = (String) itemInfoMap
										.get("NHN_PRICE");
								othermarketiteminfo.tstorePid = (String) itemInfoMap
										.get("TSTORE_PID");
								othermarketiteminfo.itemSeq = (String) itemInfoMap
										.get("ITEM_SEQ");
								othermarketiteminfo.cpSeq = (String) itemInfoMap
										.get("CP_SEQ");
								othermarketiteminfo.molstoreAmount = (String) itemInfoMap
										.get("MOLSTORE_AMOUNT");
								othermarketiteminfo.molstoreCurrencyCode = (String) itemInfoMap
										.get("MOLSTORE_CURRENCYCODE");
								othermarketiteminfo.molstoreDescription = (String) itemInfoMap
										.get("MOLSTORE_DESCRIPTION");
								othermarketiteminfo.molstoreCustomerId = (String) itemInfoMap
										.get("MOLSTORE_CUSTOMERID");
							}
						}
						apiresult.otherMarketItemInfo = othermarketiteminfo;
					}
				}

			}
		}
		return apiresult;
	}

	/**
	 * Behaves exactly like parseResult.
	 */
	public static PaymentApi parse(Document document) {
		return parseResult(document);
	}

	/**
	 * Shared by all six request methods that return PaymentApi. A null document or a null map from
	 * the root's children gives null; otherwise a new instance is filled by populate.
	 */
	public static PaymentApi parseResult(Document document) {
		PaymentApi paymentapi;
		if (document == null) {
			paymentapi = null;
		} else {
			HashMap hashmap = XmlHttp.nodeListToMap(document.getDocumentElement()
					.getChildNodes());
			if (hashmap == null) {
				paymentapi = null;
			} else {
				paymentapi = new PaymentApi();
				paymentapi.populate(hashmap);
			}
		}
		return paymentapi;
	}

	/**
	 * Builds ReceiveData from a receiver-list reply. rCode and rMsg stay unset if the root map is
	 * null, but the Recvs and Values lists are still scanned.
	 */
	private static ReceiveData parseRecvList(Document document) {
		ReceiveData receivedata;
		if (document == null) {
			receivedata = null;
		} else {
			// Any exception inside, such as a missing document element, prints its stack trace and
			// makes the method return null, discarding whatever was parsed so far.
			try {
				NodeList nodelist = document.getDocumentElement()
						.getChildNodes();
				HashMap hashmap = XmlHttp.nodeListToMap(nodelist);
				receivedata = new ReceiveData();
				if (hashmap != null) {
					receivedata.rCode = (String) hashmap.get("RCode");
					receivedata.rMsg = (String) hashmap.get("RMsg");
				}
				for (int i = 0; i < nodelist.getLength(); i++) {
					Node node = nodelist.item(i);
					if (node.getNodeName().equalsIgnoreCase("Recvs")) {
						NodeList recvNodes = node.getChildNodes();
						ArrayList arraylist = new ArrayList();
						for (int j = 0; j < recvNodes.getLength(); j++) {
							AddressTag addresstag = null;
							NodeList recvChildren = recvNodes.item(j)
									.getChildNodes();
							if (recvChildren != null && recvChildren.getLength() > 0) {
								addresstag = new AddressTag();
								HashMap recvMap = XmlHttp
										.nodeListToMap(recvChildren);
								if (recvMap != null) {
									addresstag.recvSeq = (String) recvMap
											.get("RecvSeq");
									recvMap.get("RecvName");
									// UI must be present and be a decimal integer. A missing or
									// non-numeric value throws NumberFormatException, which the
									// outer catch turns into a null result for the whole reply.
									addresstag.ui = Integer
											.parseInt((String) recvMap
													.get("UI"));
									addresstag.help = (String) recvMap.get("Help");
								}
							}
							if (addresstag != null) {
								arraylist.add(addresstag);
							}
						}
						receivedata.recvs = arraylist;
					}
					if (node.getNodeName().equalsIgnoreCase("Values")) {
						receivedata.values = parseRecvValues(node.getChildNodes());
					}
				}
			} catch (Exception exception) {
				exception.printStackTrace();
				receivedata = null;
			}
		}
		return receivedata;
	}

	/**
	 * Reads each Values entry into an InfoEntry pairing a receiver sequence with its value;
	 * childless nodes are skipped.
	 */
	private static ArrayList parseRecvValues(NodeList nodelist) {
		ArrayList arraylist = new ArrayList();
		for (int i = 0; i < nodelist.getLength(); i++) {
			Node node = nodelist.item(i);
			InfoEntry infoentry = null;
			NodeList children = node.getChildNodes();
			if (children != null && children.getLength() > 0) {
				infoentry = new InfoEntry();
				HashMap hashmap = XmlHttp.nodeListToMap(children);
				if (hashmap != null) {
					infoentry.recvSeq = (String) hashmap.get("RecvSeq");
					infoentry.recvValue = (String) hashmap.get("RecvValue");
				}
			}
			if (infoentry != null) {
				arraylist.add(infoentry);
			}
		}

		return arraylist;
	}

	/**
	 * Sends the server info and one-time code as a single encrypted P parameter in a GET. A null
	 * Document from fetchXml becomes a null result; otherwise parseResult reads the reply.
	 */
	public static PaymentApi verifyPhoneAuthSms(String key, String serverInfo, String otp) {
		String param = CryptoUtil.encrypt(key, (new StringBuilder()).append(
				"ServerInfo=").append(serverInfo).append("&OTP=").append(otp)
				.toString());
		Document document = XmlHttp
				.fetchXml((new StringBuilder())
						.append("https://api.payment.example:7443/Payment/PhoneAuthSmsVerify.aspx?P=")
						.append(param).toString());
		PaymentApi paymentapi;
		if (document == null) {
			paymentapi = null;
		} else {
			paymentapi = parseResult(document);
		}
		return paymentapi;
	}

	/**
	 * Packs phone, Jumin, provider, CP sequence and price into one plain key=value string,
	 * encrypts it with key and sends it as P; reply handling matches verifyPhoneAuthSms.
	 */
	public static PaymentApi requestPhoneAuthSms(String key, String phone, String jumin,
			String provider, String cpSeq, String price) {
		String param = CryptoUtil.encrypt(
				key,
				(new StringBuilder()).append("Phone=").append(phone)
						.append("&Jumin=").append(jumin).append("&Provider=")
						.append(provider).append("&CPSeq=").append(cpSeq)
						.append("&Price=").append(price).toString());
		Document document = XmlHttp
				.fetchXml((new StringBuilder())
						.append("https://api.payment.example:7443/Payment/PhoneAuthSms.aspx?P=")
						.append(param).toString());
		PaymentApi paymentapi;
		if (document == null) {
			paymentapi = null;
		} else {
			paymentapi = parseResult(document);
		}
		return paymentapi;
	}

	/**
	 * key is the key for both encrypted blocks and is not sent. appKey goes into the URL unencrypted as
	 * A. P carries the item and payment fields, and PP carries ServerInfo and EncodedTID.
	 */
	public static PaymentApi step3Payment(String key, String appKey, String cpSeq, String itemSeq, String payPrice, String payCurrency, String countryCode, String appParam, String payMethod, String payMethodGroup, String serverInfo, String encodedTid)
	{
		// Field order here sets the plaintext the server decrypts; for example, cpSeq = 10 and
		// itemSeq = 5 start it with "CP_SEQ=10&ITEM_SEQ=5&PAY_PRC=".
		String pEncrypted = CryptoUtil.encrypt(key, (new StringBuilder()).append("CP_SEQ=").append(cpSeq).append("&ITEM_SEQ=").append(itemSeq).append("&PAY_PRC=").append(payPrice).append("&PAY_CRCY=").append(payCurrency).append("&CTRY_CD=").append(countryCode).append("&APP_PARAM=").append(appParam).append("&PAY_MTHD=").append(payMethod).append("&PAY_MTHD_GRP=").append(payMethodGroup).toString());
		String ppEncrypted = CryptoUtil.encrypt(key, (new StringBuilder()).append("ServerInfo=").append(serverInfo).append("&EncodedTID=").append(encodedTid).toString());
		Document document = XmlHttp.fetchXml((new StringBuilder()).append("https://api.payment.example:7443/DigitalItem/ItemPayment/Step3Payment.aspx?A=").append(appKey).append("&P=").append(pEncrypted).append("&PP=").append(ppEncrypted).toString());
		PaymentApi paymentapi;
		if (document == null)
		{
			paymentapi = null;
		} else
		{
			paymentapi = parseResult(document);
		}
		return paymentapi;
	}

	/**
	 * POST form of the payment check, with A, P and PP sent in the request body rather than the
	 * URL. Any exception during encryption or the request is caught, printed and turned into a
	 * null return. The GET methods in this class have no such catch, so their exceptions reach the
	 * caller.
	 */
	public static PaymentApi outerBillPaymentCheckPost(String aesKey, String authToken, String cpSeq, String itemSeq, String outerBillCode,
			String txid, String appId, String signData, String serverUrl)
	{
		
		try{
			
			String pEncrypted = CryptoUtil.encrypt(aesKey, (new StringBuilder()).append("CP_SEQ=").append(cpSeq).append("&ITEM_SEQ=").append(itemSeq).toString());
			// signData is encrypted on its own first. That ciphertext is then embedded as SIGNDATA
			// inside the PP plaintext, which is encrypted again with the same aesKey.
			String signDataEncrypted = CryptoUtil.encrypt(aesKey, signData);
			String ppEncrypted = CryptoUtil.encrypt(aesKey, (new StringBuilder()).append("TXID=").append(txid).append("&APPID=").append(appId).append("&SIGNDATA=").append(signDataEncrypted).append("&SERVER_URL=").append(serverUrl).append("&OuterBillCode=").append(outerBillCode).toString());
			// The body uses the same A, P, PP layout that the GET methods put in their query
			// strings.
			StringBuffer sb = new StringBuffer();
			sb.append("A=").append(authToken);
			sb.append("&P=").append(pEncrypted);
			sb.append("&PP=").append(ppEncrypted);
			Document document = XmlHttp.postXml((new StringBuilder()).append("https://api.payment.example:7443/OuterBill/OuterBillPaymentCheck.aspx").toString(), sb.toString());
			PaymentApi paymentapi;
			if (document == null)
			{
				paymentapi = null;
			} else
			{
				paymentapi = parseResult(document);
			}
			return paymentapi;
			
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		
		
	}

	/**
	 * GET counterpart on the same endpoint. It identifies the payment by PAYMENT_SEQ and NONCE
	 * instead of transaction and signature data, and it does not catch exceptions.
	 */
	public static PaymentApi outerBillPaymentCheckQuery(String aesKey, String authToken, String cpSeq, String itemSeq, String outerBillCode,
			String paymentSeq, String nonce)
	{
		String pEncrypted = CryptoUtil.encrypt(aesKey, (new StringBuilder()).append("CP_SEQ=").append(cpSeq).append("&ITEM_SEQ=").append(itemSeq).toString());
		String ppEncrypted = CryptoUtil.encrypt(aesKey, (new StringBuilder()).append("PAYMENT_SEQ=").append(paymentSeq).append("&NONCE=").append(nonce).append("&OuterBillCode=").append(outerBillCode).toString());
		Document document = XmlHttp.fetchXml((new StringBuilder()).append("https://api.payment.example:7443/OuterBill/OuterBillPaymentCheck.aspx?A=").append(authToken).append("&P=").append(pEncrypted).append("&PP=").append(ppEncrypted).toString());
		PaymentApi paymentapi;
		if (document == null)
		{
			paymentapi = null;
		} else
		{
			paymentapi = parseResult(document);
		}
		return paymentapi;
	}

	/**
	 * totalPrice is written in decimal as TotalPrice. For example, totalPrice = 1200 gives
	 * "TotalPrice=1200&Status=1&PGID=...". Status and OuterBillCode are fixed in the payload, not
	 * taken from arguments.
	 */
	public static PaymentApi digitalOrderAdd(String key, String appKey, String cpSeq, String itemSeq, String countryCode, String appParam, String pgId, String expr1, String expr2, String expr3, String expr4, String expr5, int totalPrice)
	{
		// The P block carries CP_SEQ, ITEM_SEQ, CTRY_CD and APP_PARAM in that order, the same
		// layout as step3Payment's P but without price, currency or method.
		String pEncrypted = CryptoUtil.encrypt(key, (new StringBuilder()).append("CP_SEQ=").append(cpSeq).append("&ITEM_SEQ=").append(itemSeq).append("&CTRY_CD=").append(countryCode).append("&APP_PARAM=").append(appParam).toString());
		String ppEncrypted = CryptoUtil.encrypt(key, (new StringBuilder()).append("TotalPrice=").append(totalPrice).append("&Status=1&PGID=").append(pgId).append("&OuterBillCode=3").append("&Expr1=").append(expr1).append("&Expr2=").append(expr2).append("&Expr3=").append(expr3).append("&Expr4=").append(expr4).append("&Expr5=").append(expr5).toString());
		Document document = XmlHttp.fetchXml((new StringBuilder()).append("https://api.payment.example:7443/OuterBill/DigitalOrderAdd.aspx?A=").append(appKey).append("&P=").append(pEncrypted).append("&PP=").append(ppEncrypted).toString());
		PaymentApi paymentapi;
		if (document == null)
		{
			paymentapi = null;
		} else
		{
			paymentapi = parseResult(document);
		}
		return paymentapi;
	}

	/**
	 * key is the key, appKey is sent unencrypted as A, and cpCode is encrypted into P as AppCP.
	 */
	public static ReceiveData getRecvList(String key, String appKey, String cpCode) {
		// A null Document gives null; otherwise parseRecvList runs, and it can also return null if
		// parsing throws.
		String param = CryptoUtil.encrypt(key,
				(new StringBuilder()).append("AppCP=").append(cpCode).toString());
		Document document = XmlHttp
				.fetchXml((new StringBuilder())
						.append("https://api.payment.example:7443/User/GetRecvList.aspx?A=")
						.append(appKey).append("&P=").append(param).toString());
		ReceiveData receivedata;
		if (document == null) {
			receivedata = null;
		} else {
			receivedata = parseRecvList(document);
		}
		return receivedata;
	}

	// Recursively drops backgrounds, images and children so the view tree can be collected.
	public static void releaseViews(View view) {
		if (view == null) {
			return;
		}
		// The background is cleared on every view, group or leaf, before any recursion.
		view.setBackgroundDrawable(null);
		if (view instanceof ViewGroup) {
			ViewGroup root = (ViewGroup) view;
			int count = root.getChildCount();
			// Children are released while still attached; removing them first would leave
			// getChildAt nothing to visit.
			for (int i = 0; i < count; i++) {
				View childView = root.getChildAt(i);
				releaseViews(childView);
			}
			// AdapterView throws UnsupportedOperationException from removeAllViews, so its
			// children are only cleared, not detached.
			if (!(view instanceof AdapterView)) {
				root.removeAllViews();
			}
		}
		// ImageView is not a ViewGroup, so this check runs separately and drops its drawable after
		// the background.
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
	}

}
