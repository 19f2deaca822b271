package com.ralbetor.ttp.stub;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Map;

/**
 * Part of the payment server stand-in: the pages that the code only loads in a WebView (server-api.md §3).
 * Terms pages, and the web payment steps: a Step3 "HTML kind" request opens a pending order and answers a
 * form (card, phone with SMS code, or wallet login); the form posts to a path the web clients keep inside
 * the WebView; the last page hands the result to the app's JavaScript bridge (TTPEvent in TTPActWeb,
 * TeleditApp in the phone web screen).
 */
final class Web
{
    static final String CARD_KR = "/DigitalItem/ItemPayment/PaymentPage/PaygateCreditcardPaymentPageKR.aspx";
    static final String CARD = "/DigitalItem/ItemPayment/PaymentPage/PaygateCreditcardPaymentPage.aspx";
    static final String PHONE_SEND = "/DigitalItem/ItemPayment/PaymentPage/PayletterPhonePayment.aspx";
    static final String PHONE_DONE = "/DigitalItem/ItemPayment/ReturnPage/PayletterPhoneReturn.aspx";
    static final String PAYPAL = "/Payment/PayPalECDoPay.aspx";
    static final String PAYPAL_OK = "/Payment/PayPalOK.aspx";
    static final String PAYPAL_CANCEL = "/Payment/PayPalCancel.aspx";
    static final String DANAL = "/pay/android/item/danalphone.do";
    static final String DANAL_SEND = "/pay/android/item/danalphone_send.do";
    static final String DANAL_DONE = "/pay/android/item/danalphone_ok.do";

    /** The path of each wallet kind's login form and return (all kept in the WebView by the web clients). */
    static String walletPath(String kind)
    {
        switch (kind == null ? "" : kind)
        {
            case "paypal": return PAYPAL;
            case "cherry": return "/payment/CherryPayReturn.aspx";
            case "mycard": return "/Payment/MyCardEWalletReturn.aspx";
            case "gudang": return "/DigitalItem/ItemPayment/ReturnPage/GudangVoucherRedirect.aspx";
            case "unipin": return "/DigitalItem/AppPayment/ReturnPage/UniPinReturn.aspx";
            default: return "/Payment/MolPointsReturn.aspx";
        }
    }

    final Ledger ledger;
    final StandInData data;
    final Api api;

    Web(Api api)
    {
        this.api = api;
        this.ledger = api.ledger;
        this.data = api.data;
    }

    static Api.Answer html(String title, String body)
    {
        return new Api.Answer(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + Xml.escape(title) + "</title></head><body><h3>"
                + Xml.escape(title) + "</h3>" + body + "</body></html>");
    }

    static String field(String label, String name, String value)
    {
        return "<p><label>" + Xml.escape(label) + "<br><input name=\"" + name + "\" value=\"" + Xml.escape(value == null ? "" : value)
                + "\"></label></p>";
    }

    static String form(String action, String orderNo, String fields, String button)
    {
        return "<form method=\"post\" action=\"" + action + "\"><input type=\"hidden\" name=\"ORDER\" value=\"" + Xml.escape(orderNo)
                + "\">" + fields + "<p><button type=\"submit\">" + Xml.escape(button) + "</button></p></form>";
    }

    /** The last page: hands the R-envelope to the app's bridge. */
    Api.Answer result(Xml envelope, boolean paypal)
    {
        String xml = envelope.toString();
        String js = "window.TTPEvent && TTPEvent." + (paypal ? "TTPPayPalWebCallback" : "TTPCardPayWebCallback") + "(" + Json.quote(xml) + ");";
        return html("Payment result", "<pre>" + Xml.escape(xml) + "</pre><script>" + js + "</script>");
    }

    /** The last page of the phone web screen: hands the result to TeleditApp.Result. */
    Api.Answer teleditResult(Xml envelope, String code, String message, String param, String orderNo)
    {
        String js = "window.TeleditApp && TeleditApp.Result(" + Json.quote(code) + "," + Json.quote(message) + "," + Json.quote(message)
                + "," + Json.quote(param) + "," + Json.quote(orderNo) + ");";
        return html("Payment result", "<pre>" + Xml.escape(envelope.toString()) + "</pre><script>" + js + "</script>");
    }

    String walletUrl(Req r, Ledger.Order o)
    {
        return "https://" + r.host() + walletPath(Api.KIND.get(o.payMthd)) + "?ORDER=" + o.orderNo;
    }

    // ================================================================ Step3 pages

    Api.Answer step3Page(Req r, Ledger.User u, Ledger.Order o, Map<String, String> pp)
    {
        String kind = Api.KIND.get(o.payMthd);
        if (pp.containsKey("CardType"))
        {
            if (!Api.v(pp, "CardNo").isEmpty())
                return result(cardPay(o, Api.v(pp, "CardNo"), Api.v(pp, "ExYear"), Api.v(pp, "ExMonth"), Api.v(pp, "CVC"), null), false);
            return cardForm(o);
        }
        if (kind == null || kind.equals("phone"))
            return phoneForm(o, PHONE_SEND, "");
        return walletForm(o);
    }

    Api.Answer cardForm(Ledger.Order o)
    {
        return html("Credit card", "<p>" + Xml.escape(price(o)) + "</p>" + form(CARD_KR, o.orderNo, field("Card number", "CardNo", "")
                + field("Expiry month (MM)", "ExMonth", "") + field("Expiry year (YYYY)", "ExYear", "")
                + field("First 2 digits of the card password", "CardPW", ""), "Pay"));
    }

    Api.Answer phoneForm(Ledger.Order o, String action, String phone)
    {
        return html("Phone bill", phoneFormBody(o, action, phone));
    }

    static String phoneFormBody(Ledger.Order o, String action, String phone)
    {
        return "<p>" + Xml.escape(price(o)) + "</p>" + form(action, o.orderNo, field("Phone number", "Phone", phone)
                + field("Resident registration number (13 digits)", "Jumin", ""), "Send authentication number");
    }

    Api.Answer walletForm(Ledger.Order o)
    {
        String kind = Api.KIND.get(o.payMthd);
        String action = kind.equals("paypal") ? PAYPAL_OK : walletPath(kind);
        String cancel = kind.equals("paypal") ? "<p><a href=\"" + PAYPAL_CANCEL + "?ORDER=" + o.orderNo + "\">Cancel</a></p>" : "";
        String amount = o.kind.equals("app") ? field("Amount (empty: the whole balance)", "Amount", "") : "";
        return html(kind + " payment", "<p>" + Xml.escape(price(o)) + "</p>" + form(action, o.orderNo, field("Account or card", "UserID", "")
                + field("Password", "UserPW", "") + amount, "Pay") + cancel);
    }

    static String price(Ledger.Order o)
    {
        return o.price == null ? "Order " + o.orderNo : "Order " + o.orderNo + ": " + Ledger.plain(o.price) + " " + o.currency;
    }

    // ================================================================ dispatch of the page paths

    /** A web page path, or null when the path is not one. */
    Api.Answer page(Req r)
    {
        String path = r.lowerPath;
        boolean post = r.exchange.getRequestMethod().equalsIgnoreCase("POST");
        if (path.startsWith("/app/terms") && path.endsWith(".htm"))
            return terms(r);
        if (path.equals(DANAL.toLowerCase()))
            return danal(r);
        Ledger.Order o = ledger.order(r.params.get("ORDER"));
        if (path.equals(DANAL_SEND.toLowerCase()) || path.equals(DANAL_DONE.toLowerCase()) || path.equals(PHONE_SEND.toLowerCase())
                || path.equals(PHONE_DONE.toLowerCase()) || path.equals(CARD_KR.toLowerCase()) || path.equals(CARD.toLowerCase())
                || path.equals(PAYPAL_OK.toLowerCase()) || path.equals(PAYPAL_CANCEL.toLowerCase()) || isWalletPath(path))
        {
            boolean danal = path.startsWith("/pay/android/");
            if (o == null || !"PENDING".equals(o.status))
            {
                Xml x = Xml.fail("404", "No open order has this number.");
                return danal ? teleditResult(x, "404", "No open order has this number.", "", "") : result(x, false);
            }
            if (path.equals(PAYPAL_CANCEL.toLowerCase()))
            {
                synchronized (ledger)
                {
                    o.status = "CANCELLED";
                }
                return result(Xml.fail("500", "The payment was cancelled."), true);
            }
            if (!post)
            {
                if (path.equals(CARD_KR.toLowerCase()) || path.equals(CARD.toLowerCase()))
                    return cardForm(o);
                if (path.startsWith("/pay/android/"))
                    return phoneForm(o, DANAL_SEND, "");
                if (path.equals(PHONE_SEND.toLowerCase()) || path.equals(PHONE_DONE.toLowerCase()))
                    return phoneForm(o, PHONE_SEND, "");
                return walletForm(o);
            }
            if (path.equals(CARD_KR.toLowerCase()) || path.equals(CARD.toLowerCase()))
                return result(cardPay(o, r.plain("CardNo"), r.plain("ExYear"), r.plain("ExMonth"), null, r.plain("CardPW")), false);
            if (path.equals(PHONE_SEND.toLowerCase()) || path.equals(DANAL_SEND.toLowerCase()))
                return phoneSend(r, o, danal ? DANAL_DONE : PHONE_DONE);
            if (path.equals(PHONE_DONE.toLowerCase()) || path.equals(DANAL_DONE.toLowerCase()))
            {
                Xml x = phonePay(o, r.plain("ServerInfo"), r.plain("OTP"));
                if (!danal)
                    return result(x, false);
                boolean ok = "PAID".equals(o.status);
                String message = ok ? "Payment completed" : x.toString().replaceAll(".*<Message>(.*?)</Message>.*", "$1");
                return teleditResult(x, ok ? "100" : "402", message, o.appParam, ok ? o.orderNo : "");
            }
            return result(walletPay(o, r.plain("UserID"), r.plain("UserPW"), r.plain("Amount")), "paypal".equals(Api.KIND.get(o.payMthd)));
        }
        return null;
    }

    private static boolean isWalletPath(String path)
    {
        for (String kind : new String[] { "paypal", "cherry", "mycard", "gudang", "unipin", "mol" })
            if (walletPath(kind).toLowerCase().equals(path))
                return true;
        return false;
    }

    Api.Answer terms(Req r)
    {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        String host = r.host().replaceFirst(":.*", "");
        String title = name.startsWith("Terms1") ? "Terms of use" : "Consent to the use of personal information";
        return html(title, "<p>" + Xml.escape(title) + " of the payment service at " + Xml.escape(host) + " (" + Xml.escape(name)
                + ", " + (name.contains("_1") ? "global" : "Korea") + ").</p>");
    }

    // ================================================================ payments of the pages

    Xml cardPay(Ledger.Order o, String cardNo, String exYear, String exMonth, String cvc, String cardPw)
    {
        synchronized (ledger)
        {
            if (!"PENDING".equals(o.status))
                return Xml.fail("404", "No open order has this number.");
            StandInData.Account a = data.account("card", cardNo.replace("-", "").replace(" ", ""));
            if (a == null)
                return Xml.fail("401", "The card number is not valid.");
            String expiry = exYear.trim() + "-" + (exMonth.trim().length() == 1 ? "0" : "") + exMonth.trim();
            if (exYear.trim().length() == 2)
                expiry = "20" + expiry;
            if (!a.expiry.equals(expiry))
                return Xml.fail("401", "The expiry date is wrong.");
            Calendar now = Calendar.getInstance();
            if (a.expiry.compareTo(String.format("%04d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1)) < 0)
                return Xml.fail("401", "The card has expired.");
            if (cvc != null && !a.cvc.equals(cvc.trim()))
                return Xml.fail("401", "The security code is wrong.");
            if (cardPw != null && !a.password.equals(cardPw.trim()))
                return Xml.fail("401", "The card password is wrong.");
            return settle(o, a, o.price);
        }
    }

    Xml walletPay(Ledger.Order o, String id, String password, String amountText)
    {
        synchronized (ledger)
        {
            if (!"PENDING".equals(o.status))
                return Xml.fail("404", "No open order has this number.");
            String kind = Api.KIND.get(o.payMthd);
            StandInData.Account a = data.account(kind, id.trim());
            if (a == null || (!a.password.isEmpty() && !a.password.equals(password)))
                return Xml.fail("401", "The account or password is wrong.");
            if (!o.kind.equals("app"))
                return settle(o, a, o.price);
            StandInData.App app = data.appBySeq(o.appSeq);
            StandInData.Method m = app.method(o.payMthd);
            if (m == null || m.unitPrice(a.currency) == null)
                return Xml.fail("301", "This account pays in " + a.currency + ", which the package does not take.");
            BigDecimal amount = amountText.trim().isEmpty() ? a.balance : Api.number(amountText);
            if (amount == null)
                return Xml.fail("302", "The amount must be a number.");
            Xml x = settle(o, a, amount);
            if ("PAID".equals(o.status))
            {
                o.currency = a.currency;
                o.inAppQty = ledger.inAppUnits(app, m, a.currency, amount);
                x = Api.paid(o, String.valueOf(o.inAppQty));
            }
            return x;
        }
    }

    private Xml settle(Ledger.Order o, StandInData.Account a, BigDecimal amount)
    {
        String problem = ledger.charge(a, amount, o.kind.equals("app") ? a.currency : o.currency);
        if (problem != null)
            return Xml.fail("402", problem);
        o.status = "PAID";
        o.price = amount;
        o.payerKind = a.kind;
        o.payer = a.id;
        return Api.paid(o, Ledger.plain(amount));
    }

    Api.Answer phoneSend(Req r, Ledger.Order o, String next)
    {
        String number = r.plain("Phone").replace("-", "").trim();
        StandInData.Phone phone = data.phone(number);
        String problem = phone == null ? "This phone number cannot pay by phone bill."
                : !phone.jumin.equals(r.plain("Jumin").trim()) ? "The resident number does not match the phone's owner." : null;
        if (problem != null)
            return html("Phone bill", "<p>" + Xml.escape(problem) + "</p>" + phoneFormBody(o, r.path, number));
        Ledger.SmsSession s = ledger.sendSms(number, phone.jumin, o.price);
        return html("Phone bill", "<p>An authentication number has been sent to " + Xml.escape(number) + ".</p>"
                + form(next, o.orderNo, "<input type=\"hidden\" name=\"ServerInfo\" value=\"" + s.serverInfo + "\">"
                        + field("Authentication number", "OTP", ""), "Pay"));
    }

    Xml phonePay(Ledger.Order o, String serverInfo, String otp)
    {
        synchronized (ledger)
        {
            Ledger.SmsSession s = ledger.smsSessions.get(serverInfo);
            if (s == null || s.used)
                return Xml.fail("424", "Request a new authentication number.");
            if (!s.code.equals(otp.trim()))
                return Xml.fail("425", "The authentication number is wrong.");
            if (!"KRW".equalsIgnoreCase(o.currency))
                return Xml.fail("301", "Phone bills are paid in KRW.");
            String problem = ledger.chargePhone(data.phone(s.phone), o.price);
            if (problem != null)
                return Xml.fail("402", problem);
            s.used = true;
            o.status = "PAID";
            o.payerKind = "phone";
            o.payer = s.phone;
            return Api.paid(o, Ledger.plain(o.price));
        }
    }

    /** The phone web screen's page (billing.shop.example): checks the signature, opens the order, asks for the phone. */
    Api.Answer danal(Req r)
    {
        Map<String, String> q = Req.form(r.exchange.getRequestURI().getRawQuery() == null ? "" : r.exchange.getRequestURI().getRawQuery());
        StringBuilder signed = new StringBuilder();
        for (String name : new String[] { "sParamValue", "sPayCPName", "sPayCPSeq", "sPayItemSeq", "sPayPrice", "sPayCurrency",
                "sCountryCode", "sAppParam", "sPhone", "sPhoneNumber" })
            signed.append(q.getOrDefault(name, "").equals("null") ? "" : q.getOrDefault(name, ""));
        String appParam = q.getOrDefault("sAppParam", "");
        if (!Ledger.sha256Hex(signed.toString()).equals(q.get("signature")))
            return teleditResult(Xml.fail("303", "The signature does not match."), "303", "The signature does not match.", appParam, "");
        Ledger.User u = ledger.userOf(q.get("val1"));
        if (u == null)
            u = ledger.userOf(q.get("val2"));
        if (u == null)
            return teleditResult(Api.noUser(), "201", "The device is not registered.", appParam, "");
        Map<String, String> p = new java.util.LinkedHashMap<>();
        p.put("CP_SEQ", q.getOrDefault("sPayCPSeq", ""));
        p.put("ITEM_SEQ", q.getOrDefault("sPayItemSeq", ""));
        p.put("PAY_PRC", q.getOrDefault("sPayPrice", ""));
        p.put("PAY_CRCY", q.getOrDefault("sPayCurrency", ""));
        p.put("CTRY_CD", q.getOrDefault("sCountryCode", ""));
        p.put("APP_PARAM", appParam);
        p.put("PAY_MTHD", "1");
        Api.Check c = api.check(p, false);
        if (c.problem != null)
            return teleditResult(Xml.fail("301", c.problem), "301", c.problem, appParam, "");
        Ledger.Order o = api.order(u, c, p);
        String phone = q.getOrDefault("sPhoneNumber", "");
        return phoneForm(o, DANAL_SEND, phone.equals("null") ? "" : phone);
    }
}
