package com.ralbetor.ttp.stub;

import com.ralbetor.ttp.core.CryptoUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the payment server stand-in: the XML and JSON endpoints of shared/gaps/server-api.md. Each one finds
 * the user by A, decrypts P/PP with the user's comm key (or a key some caller uses instead), does the work
 * against the ledger and answers in the shape the client parses: Code "100" on success.
 */
final class Api
{
    /** The method family (account kind) of each PAY_MTHD code. */
    static final Map<String, String> KIND = new LinkedHashMap<>();
    /**
     * Fills KIND from a flat array of code/kind pairs, so the array length must stay even. Codes
     * "1" and "15" both map to "phone", and "21" and "22" both map to "card"; the LinkedHashMap
     * keeps the listed order.
     */
    static
    {
        String[] pairs = { "1", "phone", "3", "culture", "4", "game", "5", "book", "6", "happy", "7", "teencash",
                "8", "oncash", "9", "eggmoney", "11", "paypal", "15", "phone", "21", "card", "22", "card", "31", "mol",
                "32", "molcoupon", "34", "cherry", "36", "mycardingame", "37", "mycard", "38", "gudang", "39", "gameon",
                "40", "unipin" };
        // Steps by two: pairs[i] is the PAY_MTHD code and pairs[i + 1] its kind, e.g. i = 0 puts
        // "1" → "phone".
        for (int i = 0; i < pairs.length; i += 2)
            KIND.put(pairs[i], pairs[i + 1]);
    }

    /** An answer: HTTP status, content type and body. */
    static final class Answer
    {
        final int status;
        final String type;
        final String body;

        Answer(int status, String type, String body)
        {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        /**
         * Always status 200 with an XML content type; the body is xml.toString(), so a null
         * argument throws a NullPointerException.
         */
        static Answer xml(Object xml)
        {
            return new Answer(200, "text/xml; charset=utf-8", xml.toString());
        }
    }

    /** An item or app order being checked: null problem means it is valid. */
    static final class Check
    {
        /**
         * Set by check() to the message of the first failing rule; callers test it before they use
         * the other fields, which may be only partly filled.
         */
        String problem;
        StandInData.Item item;
        StandInData.App app;
        StandInData.Method method;
        /**
         * Stays null for app checks, because only the item branch of check() sets it from
         * item.prices.
         */
        BigDecimal price;
        /**
         * For apps, the only currency of the chosen method (only when a PAY_MTHD was sent); for
         * items, PAY_CRCY or else the item's first price currency.
         */
        String currency;
    }

    final Ledger ledger;
    final StandInData data;
    /**
     * Not set by the constructor; step3 calls it on the HTML and wallet paths, so it must be
     * assigned before such a request arrives or those paths throw a NullPointerException.
     */
    Web web;

    Api(Ledger ledger)
    {
        this.ledger = ledger;
        // Taken from the ledger, so catalogue lookups here and ledger state come from the same
        // StandInData.
        this.data = ledger.data;
    }

    /** The XML endpoints (port 7443), by lower-case path; null for a path that is not an endpoint. */
    Answer xml(Req r)
    {
        // Matched on r.lowerPath, so every case label must stay lower case. Several paths share
        // one handler: item info steps 0 to 2, and app steps 1 and 2. step3 returns an Answer
        // itself, because it may answer with a page rather than XML.
        switch (r.lowerPath)
        {
            case "/user/register.aspx": return Answer.xml(register(r));
            case "/user/registeruser.aspx": return Answer.xml(registerUser(r));
            case "/user/checkinbs.aspx": return Answer.xml(checkInBs(r));
            case "/user/getbirthday.aspx": return Answer.xml(birthday(r));
            case "/user/updateuser.aspx": return Answer.xml(updateUser(r));
            case "/user/updatekids.aspx": return Answer.xml(updateKids(r));
            case "/user/getrecvlist.aspx": return Answer.xml(recvList(r));
            case "/digitalitem/comm/getctryfromip.aspx": return Answer.xml(countryFromIp(r));
            case "/digitalitem/itempayment/step0getmediation.aspx":
            case "/digitalitem/itempayment/step1getpaymthd.aspx":
            case "/digitalitem/itempayment/step2getitem.aspx": return Answer.xml(itemInfo(r, false));
            case "/digitalitem/apppayment/step1getpaymthd.aspx":
            case "/digitalitem/apppayment/step2getapp.aspx": return Answer.xml(itemInfo(r, true));
            // The coupon and gift paths reuse coupon(), which builds both an XML and a JSON form;
            // only the XML form is sent here.
            case "/newcoupon/consumedigitalcoupon.aspx": return Answer.xml(coupon(r, false).xml);
            case "/reusegift/consumereusegift.aspx": return Answer.xml(coupon(r, true).xml);
            case "/payment/phoneauthsms.aspx": return Answer.xml(phoneAuthSms(r));
            case "/payment/phoneauthsmsverify.aspx": return Answer.xml(phoneAuthVerify(r));
            case "/payment/culturelogin.aspx": return Answer.xml(login(r, "culture"));
            case "/payment/booklogin.aspx": return Answer.xml(login(r, "book"));
            case "/payment/happylogin.aspx": return Answer.xml(login(r, "happy"));
            case "/payment/eggmoneyinquiry.aspx": return Answer.xml(login(r, "eggmoney"));
            case "/payment/teencashinquiry.aspx": return Answer.xml(login(r, "teencash"));
            case "/payment/gameinquiry.aspx": return Answer.xml(login(r, "game"));
            case "/payment/oncashinquiry.aspx": return Answer.xml(login(r, "oncash"));
            case "/digitalitem/itempayment/step3payment.aspx": return step3(r, false);
            case "/digitalitem/apppayment/step3payment.aspx": return step3(r, true);
            case "/payment/do.aspx": return Answer.xml(phoneDo(r));
            case "/outerbill/digitalorderhistory.aspx": return Answer.xml(orderHistory(r));
            case "/outerbill/outerbillpaymentcheck.aspx": return Answer.xml(paymentCheck(r));
            case "/outerbill/digitalorderadd.aspx": return Answer.xml(orderAdd(r));
            case "/digitalitem/itempayment/returnpage/molpointspayout.aspx": return Answer.xml(molPayout(r));
            case "/comm/receipt.aspx": return Answer.xml(receipt(r));
            // null lets the caller tell an unknown path from an endpoint that failed, since every
            // failure above still answers with an Xml body.
            default: return null;
        }
    }

    // ================================================================ helpers

    /** The plain text of P or PP as a map: tries the user's comm key, the A value as sent, then the literal keys. */
    Map<String, String> decrypt(Req r, String name, Ledger.User user)
    {
        // Three outcomes: null when the parameter is absent or no key opens it, an empty map for
        // an empty value, otherwise the decrypted text split by Req.split into fields.
        String raw = r.params.get(name);
        if (raw == null)
            return null;
        if (raw.isEmpty())
            return new LinkedHashMap<>();
        // The key order sets the priority: the user's comm key first (null when there is no user),
        // then the raw A value, then each literal key. For example, two literal keys give an array
        // of four slots.
        String[] keys = new String[Req.LITERAL_KEYS.length + 2];
        keys[0] = user == null ? null : user.commKey;
        keys[1] = r.params.get("A");
        System.arraycopy(Req.LITERAL_KEYS, 0, keys, 2, Req.LITERAL_KEYS.length);
        String text = Req.decryptAny(raw, keys);
        return text == null ? null : Req.split(text, Req.PLAIN_KEYS);
    }

    static String v(Map<String, String> m, String key)
    {
        // A null map or a missing key gives "", so callers can use isEmpty or equals on the result
        // without null checks; an absent field and an empty one therefore look the same.
        String s = m == null ? null : m.get(key);
        return s == null ? "" : s;
    }

    /** A value of a parsed JSON object as text; null when absent or JSON null. */
    static String text(Map<String, Object> m, String key)
    {
        Object o = m.get(key);
        // String.valueOf turns a number or boolean into its text, e.g. 5 becomes "5".
        return o == null ? null : String.valueOf(o);
    }

    static BigDecimal number(String s)
    {
        try
        {
            // Trims the text and drops thousands separators before parsing, e.g. " 1,200.50" gives
            // 1200.50. A null input fails inside the try as a NullPointerException, and so does
            // unparsable text; both give null instead of throwing.
            return new BigDecimal(s.trim().replace(",", ""));
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    static Xml noUser()
    {
        // Code 201 is what every handler returns when ledger.userOf finds no user for the A value.
        return Xml.fail("201", "The device is not registered. Start again to register it.");
    }

    static Xml unreadable(String name)
    {
        return Xml.fail("203", "The request could not be read (" + name + ").");
    }

    // ================================================================ users

    Xml register(Req r)
    {
        // There is no user and so no comm key yet, so P is tried only with Req.FIXED_KEYS.
        String text = Req.decryptAny(r.params.get("P"), Req.FIXED_KEYS);
        if (text == null)
            return unreadable("P");
        Map<String, String> p = Req.split(text, Req.PLAIN_KEYS);
        // An AppCP that matches no content provider is refused with 202 before ledger.register
        // creates any user.
        if (data.cpByCode(v(p, "AppCP")) == null)
            return Xml.fail("202", "Unknown content provider: " + v(p, "AppCP"));
        Ledger.User u = ledger.register(v(p, "AppCP"), new Ledger.Device(v(p, "DeviceID"), null, v(p, "Phone"), v(p, "Provider"),
                v(p, "Manufacture"), v(p, "Model"), v(p, "OS")));
        // The package is written under the ledger lock, as every other user-field write in this
        // class is.
        synchronized (ledger)
        {
            u.pkg = v(p, "Package");
        }
        // ReturnValue2 is the comm key that decrypt() tries first on later P and PP values.
        // ReturnValue3 is "Y" only when a name is already on record.
        return Xml.ok("Registered").put("ReturnValue1", u.appKey).put("ReturnValue2", u.commKey)
                .put("ReturnValue3", u.name.isEmpty() ? "N" : "Y");
    }

    Xml registerUser(Req r)
    {
        Ledger.User u = ledger.userOf(r.params.get("A"));
        if (u == null)
            return noUser();
        Map<String, String> p = decrypt(r, "P", u);
        if (p == null)
            return unreadable("P");
        String name = v(p, "Name").trim(), jumin = v(p, "Jumin"), email = v(p, "Email");
        if (!jumin.matches("\\d{6}"))
            return Xml.fail("211", "Enter the 6 digits of your date of birth.");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return Xml.fail("212", "The e-mail address is not valid.");
        synchronized (ledger)
        {
            u.name = name;
            u.jumin = jumin;
            u.email = email;
            // A non-empty e-mail replaces the whole receive list with one entry, sequence 2, in
            // the "+p+"/"+f+" format that recvList splits.
            if (!email.isEmpty())
                u.recv = "+p+2+f+" + email;
        }
        // An empty receive list is passed as a null ReturnValue1.
        return Xml.ok("Registered").put("ReturnValue1", u.recv.isEmpty() ? null : u.recv);
    }

    Xml checkInBs(Req r)
    {
        Ledger.User u = ledger.userOf(r.params.get("A"));
        if (u == null)
            return noUser();
        if (decrypt(r, "P", u) == null)
            return unreadable("P");
        // P is decrypted only to prove that a working key was used; its fields are not read. The
        // kids flag goes back as "1" or "0".
        return Xml.ok("OK").put("ReturnValue1", u.kids ? "1" : "0");
    }

    Xml birthday(Req r)
    {
        Ledger.User u = ledger.userOf(r.params.get("A"));
        if (u == null)
            return noUser();
        if (decrypt(r, "P", u) == null)
            return unreadable("P");
        // a known user without a date of birth on record (one who only started, or paid by card) gets an empty value
        return Xml.ok("OK").put("ReturnValue1", u.jumin);
    }

    Xml updateUser(Req r)
    {
        Ledger.User u = ledger.userOf(r.params.get("A"));
        if (u == null)
            return noUser();
        Map<String, String> p = decrypt(r, "P", u);
        if (p == null)
            return unreadable("P");
        String jumin = v(p, "Jumin");
        // Unlike registerUser, an empty Jumin or Name leaves the stored value alone, but Recv
        // always overwrites the list, even with "".
        if (!jumin.isEmpty() && !jumin.matches("\\d{6}"))
            return Xml.fail("211", "Enter the 6 digits of your date of birth.");
        synchronized (ledger)
        {
            if (!v(p, "Name").isEmpty())
                u.name = v(p, "Name");
            if (!jumin.isEmpty())
                u.jumin = jumin;
            u.recv = v(p, "Recv");
        }
        return Xml.ok("Saved").put("ReturnValue1", u.recv.isEmpty() ? null : u.recv);
    }

    Xml updateKids(Req r)
    {
        Ledger.User u = ledger.userOf(r.params.get("A"));
        if (u == null)
            return noUser();
        Map<String, String> p = decrypt(r, "P", u);
        if (p == null)
            return unreadable("P");
        String kids = v(p, "Kids");
        // Any value other than exactly "0" or "1", including an empty one, gives 214.
        if (!kids.equals("0") && !kids.equals("1"))
            return Xml.fail("214", "Kids must be 0 or 1.");
        synchronized (ledger)
        {
            u.kids = kids.equals("1");
        }
        return Xml.ok("Saved");
    }

    Xml recvList(Req r)
    {
        Ledger.User u = ledger.userOf(r.params.get("A"));
        // This endpoint builds its own Result element with RCode and RMsg for the same 201 and 203
        // failures, instead of Xml.fail.
        if (u == null)
            return new Xml("Result").put("RCode", "201").put("RMsg", "The device is not registered.");
        if (decrypt(r, "P", u) == null)
            return new Xml("Result").put("RCode", "203").put("RMsg", "The request could not be read (P).");
        Xml x = new Xml("Result").put("RCode", "100").put("RMsg", "OK").open("Recvs");
        // Lists the catalogue of receive options first, then the user's own values.
        for (StandInData.Recv recv : data.recvs)
            x.open("Recv").put("RecvSeq", recv.seq).put("RecvName", recv.name).put("UI", recv.ui).put("Help", recv.help).close("Recv");
        x.close("Recvs").open("Values");
        for (String entry : u.recv.split("\\+p\\+"))
        {
            String[] kv = entry.split("\\+f\\+");
            if (kv.length == 2)
                x.open("Value").put("RecvSeq", kv[0]).put("RecvValue", kv[1]).close("Value");
        }
        return x.close("Values");
    }

    Xml countryFromIp(Req r)
    {
        long ip;
        try
        {
            // The IP is read with r.plain as a decimal number rather than from P; non-numeric or
            // empty text gives 220.
            ip = Long.parseLong(r.plain("IP"));
        }
        catch (NumberFormatException e)
        {
            return Xml.fail("220", "IP must be a number.");
        }
        String country = data.countryOf(ip);
        return country == null ? Xml.fail("221", "No country is known for this address.") : Xml.ok("OK").put("ReturnValue1", country);
    }

    // ================================================================ items

    Xml itemInfo(Req r, boolean appPayment)
    {
        Ledger.User u = ledger.userOf(r.params.get("A"));
        if (u == null)
            return new Xml("ItemPayment").put("RCode", "201").put("RMsgKO", "The device is not registered.")
                    .put("RMsgEN", "The device is not registered.");
        // Only one of item and app is looked up, depending on appPayment, so exactly one can be
        // non-null below.
        String code = r.plain("I"), country = r.plain("C");
        StandInData.Item item = appPayment ? null : data.itemByCode(code);
        StandInData.App app = appPayment ? data.appByCode(code) : null;
        if (item == null && app == null)
            return new Xml("ItemPayment").put("RCode", "404").put("RMsgKO", "No such item: " + code)
                    .put("RMsgEN", "No such item: " + code);
        // lastItem is what phoneDo falls back on when P names no item; the country is stored only
        // when one was sent.
        synchronized (ledger)
        {
            if (item != null)
                u.lastItem = code;
            if (!country.isEmpty())
                u.country = country;
        }
        // When no provider matches, the CP fields are left out and the answer still carries code
        // 100.
        StandInData.Cp cp = data.cpBySeq(item != null ? item.cp : app.cp);
        Xml x = new Xml("ItemPayment").put("RCode", "100").put("RMsgKO", "OK").put("RMsgEN", "OK");
        if (cp != null)
            x.put("CP_SEQ", cp.seq).put("CP_NM", cp.name).put("CP_INFO", cp.info).put("CP_INFO_GLOBAL", cp.infoGlobal);
        if (item != null)
        {
            x.put("ITEM_SEQ", item.seq).put("ITEM_NM", item.name).put("PAY_KD", item.kind);
            x.open("PayMthds");
            for (StandInData.Method m : item.methods)
            {
                // A method with a country list is listed only when the sent country is in it.
                // Wrapping both sides in commas makes the match exact and ignores case, e.g.
                // countries "KR,US" and C "us" test ",kr,us," for ",us,", while "U" matches
                // nothing. An empty list, or an empty C, lists the method.
                if (!m.countries.isEmpty() && !country.isEmpty() && !(("," + m.countries + ",").toLowerCase().contains("," + country.toLowerCase() + ",")))
                    continue;
                x.open("PayMthd").put("PAY_MTHD", m.code).put("PAY_MTHD_GRP", m.group).put("PAY_MTHD_NM", m.name).open("PAY_CRCY_LIST");
                // currencies is a comma list; blank pieces, such as those from "KRW,,USD" or a
                // trailing comma, are dropped.
                for (String c : m.currencies.split(","))
                    if (!c.trim().isEmpty())
                        x.open("PayCrcy").put("CRCY", c.trim()).close("PayCrcy");
                x.close("PAY_CRCY_LIST").close("PayMthd");
            }
            x.close("PayMthds").open("ITEM_CRCY_PRC_LIST");
            for (Map.Entry<String, BigDecimal> e : item.prices.entrySet())
                x.open("ItemCrcyPrc").put("PAY_CRCY", e.getKey()).put("PRC", Ledger.plain(e.getValue())).close("ItemCrcyPrc");
            x.close("ITEM_CRCY_PRC_LIST");
            // Empty market values become null through blank(); MOLSTORE_CUSTOMERID carries the
            // user's app key.
            Map<String, String> mk = item.market;
            x.open("PAY_OTHER_MARKET_ITEM_INFOS").put("GOOGLE_SKU", blank(mk.get("googleSku"))).put("NHN_PID", blank(mk.get("nhnPid")))
                    .put("NHN_PRICE", blank(mk.get("nhnPrice"))).put("TSTORE_PID", blank(mk.get("tstorePid")))
                    .put("ITEM_SEQ", item.seq).put("CP_SEQ", item.cp).put("MOLSTORE_AMOUNT", blank(mk.get("molstoreAmount")))
                    .put("MOLSTORE_CURRENCYCODE", blank(mk.get("molstoreCurrency")))
                    .put("MOLSTORE_DESCRIPTION", blank(mk.get("molstoreDescription"))).put("MOLSTORE_CUSTOMERID", u.appKey)
                    .close("PAY_OTHER_MARKET_ITEM_INFOS");
            // Adds the market block of only the first app of the same provider; an item whose
            // provider has no app gets no app market block.
            for (StandInData.App a : data.apps)
                if (a.cp.equals(item.cp))
                {
                    appMarket(x, a);
                    break;
                }
        }
        else
        {
            x.put("APP_SEQ", app.seq).put("APP_IN_CRCY_NM", app.currencyName);
            x.open("PayMthds");
            for (StandInData.Method m : app.methods)
            {
                x.open("PayMthd").put("PAY_MTHD", m.code).put("PAY_MTHD_GRP", m.group).put("PAY_MTHD_NM", m.name).open("PAY_CRCY_LIST");
                // An app method's currencies are the keys of its unitPrices map, not a comma list
                // as for items.
                for (String currency : m.unitPrices.keySet())
                    x.open("PayCrcy").put("CRCY", currency).close("PayCrcy");
                x.close("PAY_CRCY_LIST").close("PayMthd");
            }
            // one entry per method and currency: the price of one in-app unit
            x.close("PayMthds").open("APP_PAY_MTHD_LIST");
            for (StandInData.Method m : app.methods)
                for (Map.Entry<String, BigDecimal> e : m.unitPrices.entrySet())
                    x.open("AppPayMthd").put("PAY_MTHD", m.code).put("PAY_CRCY", e.getKey()).put("PRC", Ledger.plain(e.getValue())).close("AppPayMthd");
            x.close("APP_PAY_MTHD_LIST").open("APP_REWARD_LIST");
            // Each reward is a pair, written as t[0] in APP_IN_CRCY_COUNT and t[1] in
            // APP_IN_CRCY_RT.
            for (BigDecimal[] t : app.rewards)
                x.open("AppReward").put("APP_IN_CRCY_COUNT", Ledger.plain(t[0])).put("APP_IN_CRCY_RT", Ledger.plain(t[1])).close("AppReward");
            x.close("APP_REWARD_LIST");
            appMarket(x, app);
        }
        return x;
    }

    private static void appMarket(Xml x, StandInData.App a)
    {
        Map<String, String> mk = a.market;
        x.open("PAY_OTHER_MARKET_APP_INFOS").put("GOOGLE_BASE64KEY", blank(mk.get("googleBase64Key"))).put("NHN_AID", blank(mk.get("nhnAid")))
                .put("NHN_KEY", blank(mk.get("nhnKey"))).put("TSTORE_AID", blank(mk.get("tstoreAid")))
                .put("MOLSTORE_AID", blank(mk.get("molstoreAid"))).put("MOLSTORE_KEY", blank(mk.get("molstoreKey")))
                .close("PAY_OTHER_MARKET_APP_INFOS");
    }

    private static String blank(String s)
    {
        // Folds null and "" into null.
        return s == null || s.isEmpty() ? null : s;
    }

    /** Checks the item (or app) part of a Step3 P against the data file. */
    Check check(Map<String, String> p, boolean appPayment)
    {
        Check c = new Check();
        if (appPayment)
        {
            // The rules are tested in order and stop at the first problem: an unknown APP_SEQ,
            // then a CP_SEQ mismatch (tested only when one was sent), then a PAY_MTHD the app
            // lacks (also only when sent). The assignment inside the last condition is what sets
            // c.method.
            c.app = data.appBySeq(v(p, "APP_SEQ"));
            if (c.app == null)
                c.problem = "The app package is not on sale.";
            else if (!v(p, "CP_SEQ").isEmpty() && !v(p, "CP_SEQ").equals(c.app.cp))
                c.problem = "The app package does not belong to this content provider.";
            else if (!v(p, "PAY_MTHD").isEmpty() && (c.method = c.app.method(v(p, "PAY_MTHD"))) == null)
                c.problem = "This pay method is not offered for the app package.";
            // Without a PAY_MTHD, method and currency stay null; appCardPayment then picks the
            // method from the card's currency.
            if (c.method != null)
                c.currency = c.method.onlyCurrency();
            return c;
        }
        c.item = data.itemBySeq(v(p, "ITEM_SEQ"));
        if (c.item == null)
            c.problem = "The item is not on sale.";
        else if (!v(p, "CP_SEQ").isEmpty() && !v(p, "CP_SEQ").equals(c.item.cp))
            c.problem = "The item does not belong to this content provider.";
        else if (!v(p, "PAY_MTHD").isEmpty() && (c.method = c.item.method(v(p, "PAY_MTHD"))) == null)
            c.problem = "This pay method is not offered for the item.";
        else
        {
            c.currency = v(p, "PAY_CRCY");
            // An empty PAY_CRCY falls back to the item's first price entry.
            if (c.currency.isEmpty())
                c.currency = c.item.prices.keySet().iterator().next();
            c.price = c.item.prices.get(c.currency);
            BigDecimal sent = number(v(p, "PAY_PRC"));
            if (c.price == null)
                c.problem = "The item has no price in " + c.currency + ".";
            else if (!v(p, "PAY_PRC").isEmpty() && (sent == null || (sent.compareTo(c.price) != 0
                    && sent.compareTo(c.price.setScale(0, RoundingMode.HALF_UP)) != 0)))
                c.problem = "The price does not match the item's price.";
        }
        return c;
    }

    /** Fills a new order from a valid check and P. */
    Ledger.Order order(Ledger.User u, Check c, Map<String, String> p)
    {
        // c.item or c.app must be set, or the cpSeq line throws; newOrder runs before the lock and
        // the fields are filled inside it.
        Ledger.Order o = ledger.newOrder(u, c.app != null ? "app" : "item");
        synchronized (ledger)
        {
            o.cpSeq = c.item != null ? c.item.cp : c.app.cp;
            o.itemSeq = c.item != null ? c.item.seq : null;
            o.appSeq = c.app != null ? c.app.seq : null;
            o.itemCode = c.item != null ? c.item.code : c.app.code;
            // PAY_MTHD, PAY_MTHD_GRP, CTRY_CD and APP_PARAM come from p as "" when absent. price
            // stays null for app checks until the caller sets it.
            o.payMthd = v(p, "PAY_MTHD");
            o.payMthdGrp = v(p, "PAY_MTHD_GRP");
            o.price = c.price;
            o.currency = c.currency;
            o.country = v(p, "CTRY_CD");
            o.appParam = v(p, "APP_PARAM");
        }
        return o;
    }

    static Xml paid(Ledger.Order o, Object returnValue2)
    {
        // ReturnValue2 varies by caller: the price text for items, the in-app unit count for
        // cards, null for store orders. An empty or null appParam is sent as null.
        return Xml.ok("Payment completed").put("ReturnValue1", o.orderNo).put("ReturnValue2", returnValue2)
                .put("ReturnValueParam", o.appParam == null || o.appParam.isEmpty() ? null : o.appParam);
    }

    // ================================================================ coupons and gifts

    static final class CouponAnswer
    {
        Xml xml;
        String json;
        /**
         * Holding both forms lets the XML endpoints and the JSON gateway share one code path;
         * nothing in this class changes status from 200, so JSON failures also go out as 200.
         */
        int status = 200;
    }

    CouponAnswer coupon(Req r, boolean gift)
    {
        CouponAnswer a = new CouponAnswer();
        Ledger.User u = ledger.userOf(r.params.get("A"));
        // P is decrypted only for a known user. failCode starts as 201 or 203 and becomes 404 or
        // 331 once the coupon lookup fails.
        Map<String, String> p = u == null ? null : decrypt(r, "P", u);
        String problem = u == null ? "The device is not registered." : p == null ? "The request could not be read (P)." : null;
        String failCode = u == null ? "201" : "203";
        StandInData.Coupon coupon = null;
        // Dashes and outer spaces are removed, e.g. "AB12-CD34 " becomes "AB12CD34". When p is
        // null this gives "", but the lookup is then skipped.
        String code = v(p, gift ? "giftPinNum" : "cpnCode").replace("-", "").trim();
        if (problem == null)
        {
            // The lookup and the usedBy mark share one lock, so of two requests with the same code
            // in this class, only the first passes; the second gets 331.
            synchronized (ledger)
            {
                coupon = data.coupon(code, gift);
                if (coupon == null)
                {
                    problem = gift ? "The gift PIN is not valid." : "The coupon number is not valid.";
                    failCode = "404";
                }
                else if (coupon.usedBy != null)
                {
                    problem = gift ? "The gift PIN has been used." : "The coupon has been used.";
                    failCode = "331";
                }
                else
                    coupon.usedBy = u.appKey;
            }
        }
        if (problem != null)
        {
            a.xml = Xml.fail(failCode, problem);
            // The JSON failure carries the same text in message and messageEng.
            a.json = "{\"code\":\"" + failCode + "\",\"message\":" + Json.quote(problem) + ",\"messageEng\":" + Json.quote(problem) + "}";
            return a;
        }
        // A target starting with "92" is recorded as an app order, anything else as an item order.
        Ledger.Order o = ledger.newOrder(u, coupon.target.startsWith("92") ? "app" : "item");
        // couponSeq is the one-based position in data.coupons, e.g. the third coupon gives "CS3".
        String couponSeq = "CS" + (data.coupons.indexOf(coupon) + 1);
        // ReturnValue4: the name of what the coupon gives (the client keeps it as ItemName and hands it to the game
        // as ITEM_NAME): the item's name, or the in-app currency's name of a package
        StandInData.Item item = data.itemByCode(coupon.target);
        StandInData.App app = item == null ? data.appByCode(coupon.target) : null;
        String name = item != null ? item.name : app != null ? app.currencyName : null;
        // Coupons and gifts cost nothing and are marked PAID at once; the payer is the cleaned
        // code.
        synchronized (ledger)
        {
            o.itemCode = coupon.target;
            o.appParam = v(p, "appParam");
            o.payMthd = gift ? "gift" : "coupon";
            o.payerKind = o.payMthd;
            o.payer = code;
            o.price = BigDecimal.ZERO;
            o.status = "PAID";
        }
        a.xml = Xml.ok(gift ? "The gift PIN has been used" : "The coupon has been used").put("ReturnValue1", o.orderNo).put("ReturnValue2", couponSeq)
                .put("ReturnValue3", coupon.target).put("ReturnValue4", name)
                .put("ReturnValueParam", o.appParam.isEmpty() ? null : o.appParam);
        // The JSON form adds returnValue5, the SHA-256 hex of the cleaned code, and passes
        // appParam as it stands instead of turning "" into null.
        a.json = "{\"code\":\"100\",\"message\":\"OK\",\"messageEng\":\"OK\",\"returnValue1\":" + Json.quote(o.orderNo)
                + ",\"returnValue2\":" + Json.quote(couponSeq) + ",\"returnValue3\":" + Json.quote(coupon.target)
                + ",\"returnValue4\":" + Json.quote(name) + ",\"returnValue5\":" + Json.quote(Ledger.sha256Hex(code))
                + ",\"returnValueParam\":" + Json.quote(o.appParam) + "}";
        return a;
    }

    // ================================================================ phone SMS authentication

    Xml phoneAuthSms(Req r)
    {
        // No user is looked up here: P is tried only with the literal keys.
        String text = Req.decryptAny(r.params.get("P"), Req.LITERAL_KEYS);
        if (text == null)
            return unreadable("P");
        Map<String, String> p = Req.split(text, Req.PLAIN_KEYS);
        String number = v(p, "Phone").replace("-", "").trim();
        StandInData.Phone phone = data.phone(number);
        if (phone == null)
            return Xml.fail("420", "This phone number cannot pay by phone bill.");
        String jumin = v(p, "Jumin").trim();
        // The number needs at least 13 characters. Its first 13 must either equal the owner's
        // number in full, or end in "000000" with the first seven matching, e.g. "9001011000000"
        // passes for "9001011234567".
        if (jumin.length() < 13 || !(jumin.substring(0, 13).equals(phone.jumin)
                || (jumin.substring(7, 13).equals("000000") && phone.jumin.startsWith(jumin.substring(0, 7)))))
            return Xml.fail("421", "The resident number does not match the phone's owner.");
        String provider = v(p, "Provider").trim();
        // Provider is tested only when it is sent and is not the text "null"; the comparison
        // ignores case.
        if (!provider.isEmpty() && !provider.equals("null") && !provider.equalsIgnoreCase(phone.provider))
            return Xml.fail("422", "The phone is not with " + provider + ".");
        BigDecimal price = number(v(p, "Price"));
        // A missing or unparsable Price skips the limit test; otherwise a price above phone.limit
        // gives 423, e.g. limit 10000 and Price 12000.
        if (price != null && phone.limit.compareTo(price) < 0)
            return Xml.fail("423", "The monthly limit of this phone is used up.");
        // The session's serverInfo is what the verify step and the payment send back as
        // ServerInfo.
        Ledger.SmsSession s = ledger.sendSms(number, jumin, price);
        return Xml.ok("The authentication number has been sent by SMS").put("ReturnValue1", s.serverInfo);
    }

    Xml phoneAuthVerify(Req r)
    {
        String text = Req.decryptAny(r.params.get("P"), Req.LITERAL_KEYS);
        if (text == null)
            return unreadable("P");
        Map<String, String> p = Req.split(text, Req.PLAIN_KEYS);
        synchronized (ledger)
        {
            // An unknown session, or one already spent by a payment, gives 424.
            Ledger.SmsSession s = ledger.smsSessions.get(v(p, "ServerInfo"));
            if (s == null || s.used)
                return Xml.fail("424", "Request a new authentication number.");
            if (!s.code.equals(v(p, "OTP").trim()))
                return Xml.fail("425", "The authentication number is wrong.");
            // The auth value is made once and kept, so a repeated correct verify returns the same
            // value.
            if (s.authValue == null)
                s.authValue = "TID" + ledger.randomText(20);
            return Xml.ok("Authenticated").put("ReturnValue1", s.phone).put("ReturnValue2", s.authValue);
        }
    }

    // ================================================================ logins and balance inquiries

    /**
     * A login or balance inquiry of a gift or cash card kind. The screens send either an ID and password (UserID,
     * UserPW) or a card number (CouponNo; the game card screen's CardNo). Oncash answers with a pay password
     * (ReturnValue2) that its payment sends back; culture with the customer id and a certificate number.
     */
    Xml login(Req r, String kind)
    {
        Ledger.User u = ledger.userOf(r.params.get("A"));
        if (u == null)
            return noUser();
        Map<String, String> p = decrypt(r, "P", u);
        if (p == null)
            return unreadable("P");
        synchronized (ledger)
        {
            // The game kind sends CardNo and every other kind sends CouponNo; a non-blank number
            // chooses card lookup over ID and password.
            String card = v(p, kind.equals("game") ? "CardNo" : "CouponNo");
            boolean byCard = !card.trim().isEmpty();
            StandInData.Account a = byCard ? byCard(kind, card) : byLogin(kind, v(p, "UserID"), v(p, "UserPW"));
            if (a == null)
                return Xml.fail("401", byCard ? "The card number is not valid." : "The ID or password is wrong.");
            Xml x = Xml.ok("OK").put("ReturnValue1", Ledger.plain(a.balance));
            if (kind.equals("culture"))
            {
                // A fresh certificate number is stored per account id, so a new login replaces the
                // earlier one; itemPayment requires the latest one as CertNo.
                String cert = "CN" + ledger.randomDigits(10);
                ledger.certNos.put(a.id, cert);
                x.put("ReturnValue2", a.custId).put("ReturnValue3", cert);
            }
            if (kind.equals("oncash"))
            {
                // The pay password is stored under "oncash:" plus the account id, and itemPayment
                // compares UserPW with it instead of the account password.
                String pay = ledger.randomText(12);
                ledger.payPasswords.put(kind + ":" + a.id, pay);
                x.put("ReturnValue2", pay);
            }
            return x;
        }
    }

    /** The account of a kind that a screen names by ID and password (an account with a password); null when none fits. */
    StandInData.Account byLogin(String kind, String id, String password)
    {
        StandInData.Account a = data.account(kind, id.trim());
        // An account with an empty password never passes here, which keeps cards out of ID logins;
        // the id is trimmed, the password is not.
        return a != null && !a.password.isEmpty() && a.password.equals(password) ? a : null;
    }

    /** The card of a kind that a screen names by its number ('-' left out): an account without a password, whose number is its PIN. */
    StandInData.Account byCard(String kind, String number)
    {
        StandInData.Account a = data.account(kind, number.replace("-", "").trim());
        // For example, "1234-5678" looks up "12345678" and succeeds only when that account has no
        // password.
        return a != null && a.password.isEmpty() ? a : null;
    }

    // ================================================================ step 3 payment

    Answer step3(Req r, boolean appPayment)
    {
        Ledger.User u = ledger.userOf(r.params.get("A"));
        Map<String, String> p = u == null ? null : decrypt(r, "P", u);
        Map<String, String> pp = u == null ? null : decrypt(r, "PP", u);
        // A page is chosen when PP is absent, or when PP was read and either DIRECT_URL_YN is "Y"
        // or it has CardType. A PP that was sent but cannot be read takes the XML path and is
        // refused below with 203.
        boolean html = !r.has("PP") || (pp != null && (v(pp, "DIRECT_URL_YN").equals("Y") || pp.containsKey("CardType")));
        // The first failure wins: unknown user, then unreadable P, then unreadable PP, which
        // counts only on the XML path.
        Xml refusal = u == null ? noUser() : p == null ? unreadable("P") : (pp == null && !html) ? unreadable("PP") : null;
        // check() runs only when nothing was refused, so c is null exactly when the refusal came
        // from the line above.
        Check c = refusal == null ? check(p, appPayment) : null;
        if (c != null && c.problem != null)
            refusal = Xml.fail("301", c.problem);
        if (html)
            return refusal != null ? web.result(refusal, false) : web.step3Page(r, u, order(u, c, p), pp == null ? new LinkedHashMap<>() : pp);
        if (refusal != null)
            return Answer.xml(refusal);
        // DIRECT_URL_YN "N" creates the order without charging and answers with the wallet URL.
        // App payments put the URL in ReturnValue1; item payments put the order number there and
        // the URL in ReturnValue2.
        if (v(pp, "DIRECT_URL_YN").equals("N"))
        {
            Ledger.Order o = order(u, c, p);
            String url = web.walletUrl(r, o);
            Xml x = Xml.ok("Continue on the web page").put("ReturnValueParam", o.appParam.isEmpty() ? null : o.appParam);
            return Answer.xml(appPayment ? x.put("ReturnValue1", url) : x.put("ReturnValue1", o.orderNo).put("ReturnValue2", url));
        }
        // Any other DIRECT_URL_YN, including an empty one, is paid directly in this request.
        return Answer.xml(appPayment ? appCardPayment(u, c, p, pp) : itemPayment(u, c, p, pp));
    }

    /** An item paid in one request: phone (after SMS auth), gift-card logins and card numbers, game cards. */
    Xml itemPayment(Ledger.User u, Check c, Map<String, String> p, Map<String, String> pp)
    {
        synchronized (ledger)
        {
            // Maps the PAY_MTHD code through KIND, e.g. "31" gives "mol"; an unknown or missing
            // code gives null.
            String kind = KIND.get(v(p, "PAY_MTHD"));
            String problem;
            String payer;
            // A ServerInfo in PP means a phone payment after SMS auth. EncodedTID may be either
            // the auth value from the verify step or the SMS code itself.
            if (pp.containsKey("ServerInfo"))
            {
                Ledger.SmsSession s = ledger.smsSessions.get(v(pp, "ServerInfo"));
                String tid = v(pp, "EncodedTID").trim();
                if (s == null || s.used)
                    return Xml.fail("424", "Request a new authentication number.");
                if (!(tid.equals(s.authValue) || tid.equals(s.code)))
                    return Xml.fail("425", "The phone authentication failed.");
                // c.currency may be the item's first currency when PAY_CRCY was empty, so this
                // test can refuse even when the item has a KRW price.
                if (!"KRW".equalsIgnoreCase(c.currency))
                    return Xml.fail("301", "Phone bills are paid in KRW.");
                problem = ledger.chargePhone(data.phone(s.phone), c.price);
                // The session is spent only when the charge succeeds, so a failed charge can be
                // retried with the same session.
                if (problem == null)
                    s.used = true;
                kind = "phone";
                payer = s.phone;
            }
            else
            {
                // the account of the pay method's own kind (check() made sure that the item offers the method)
                if (kind == null)
                    return Xml.fail("302", "No pay method was sent.");
                StandInData.Account a;
                if (pp.containsKey("CertNo"))
                {
                    // The culture flow finds the account by UserID without testing a password;
                    // CustID and the CertNo from the latest login must both match.
                    a = kind.equals("culture") ? data.account(kind, v(pp, "UserID")) : null;
                    if (a == null || !a.custId.equals(v(pp, "CustID")) || !v(pp, "CertNo").equals(ledger.certNos.get(a.id)))
                        return Xml.fail("401", "Log in to the culture gift card again.");
                }
                else if (!v(pp, "UserID").trim().isEmpty() || !v(pp, "CardNo").trim().isEmpty())
                {
                    // A blank UserID means the card number is used.
                    boolean byCard = v(pp, "UserID").trim().isEmpty();
                    if (kind.equals("oncash"))
                    {
                        // Oncash pays with the pay password that its balance check returned, not the account's password
                        a = byCard ? byCard(kind, v(pp, "CardNo")) : data.account(kind, v(pp, "UserID").trim());
                        if (a != null && !v(pp, "UserPW").equals(ledger.payPasswords.get(kind + ":" + a.id)))
                            a = null;
                    }
                    else
                        a = byCard ? byCard(kind, v(pp, "CardNo")) : byLogin(kind, v(pp, "UserID"), v(pp, "UserPW"));
                    if (a == null)
                        return Xml.fail("401", byCard ? "The card number is not valid." : "The ID or password is wrong.");
                }
                else
                    return Xml.fail("302", "No payment details were sent.");
                // charge returns a problem text or null; the order is created only after a
                // successful charge.
                problem = ledger.charge(a, c.price, c.currency);
                // The order records the account's own kind, which may differ from the KIND entry.
                kind = a.kind;
                payer = a.id;
            }
            if (problem != null)
                return Xml.fail("402", problem);
            Ledger.Order o = order(u, c, p);
            o.status = "PAID";
            o.payerKind = kind;
            o.payer = payer;
            return paid(o, Ledger.plain(o.price));
        }
    }

    /** An app package paid with a prepaid card (GameOn PPCard, MyCard CardID/CardPW): the card's whole value buys units. */
    Xml appCardPayment(Ledger.User u, Check c, Map<String, String> p, Map<String, String> pp)
    {
        synchronized (ledger)
        {
            StandInData.Account a;
            if (pp.containsKey("PPCard"))
                a = data.account("gameon", v(pp, "PPCard").replace("-", ""));
            else if (pp.containsKey("CardID"))
            {
                a = data.account("mycardingame", v(pp, "CardID"));
                if (a != null && !a.password.equals(v(pp, "CardPW")))
                    a = null;
            }
            else
                return Xml.fail("302", "No payment details were sent.");
            if (a == null)
                return Xml.fail("401", "The card number or password is wrong.");
            // Uses the method found by check(), otherwise the app method for the card's currency.
            // Either way it needs a unit price in that currency, e.g. a TWD card against a package
            // priced only in USD gives 301.
            StandInData.Method m = c.method != null ? c.method : c.app.methodForCurrency(a.currency);
            if (m == null || m.unitPrice(a.currency) == null)
                return Xml.fail("301", "This card pays in " + a.currency + ", which the package does not take.");
            // The whole balance is charged: a card holding 150 makes the order's price 150 in the
            // card's currency, replacing the null price from check().
            BigDecimal amount = a.balance;
            String problem = ledger.charge(a, amount, a.currency);
            if (problem != null)
                return Xml.fail("402", problem);
            Ledger.Order o = order(u, c, p);
            o.price = amount;
            o.currency = a.currency;
            // inAppUnits turns the charged amount into units using the method and currency;
            // ReturnValue2 carries that count.
            o.inAppQty = ledger.inAppUnits(c.app, m, a.currency, amount);
            o.status = "PAID";
            o.payerKind = a.kind;
            o.payer = a.id;
            return paid(o, String.valueOf(o.inAppQty));
        }
    }

    /** Payment/Do.aspx: the phone bill of the device's registered phone, for the item in P or else the item last looked up. */
    Xml phoneDo(Req r)
    {
        Ledger.User u = ledger.userOf(r.params.get("A"));
        if (u == null)
            return noUser();
        Map<String, String> p = decrypt(r, "P", u);
        if (p == null)
            return unreadable("P");
        synchronized (ledger)
        {
            // An ITEM_SEQ key in P, even an empty one, decides the item; otherwise the item last
            // looked up in itemInfo is used.
            StandInData.Item item = p.containsKey("ITEM_SEQ") ? data.itemBySeq(v(p, "ITEM_SEQ")) : data.itemByCode(u.lastItem);
            if (item == null)
                return Xml.fail("301", "No item has been chosen.");
            if (u.jumin.isEmpty())
                return Xml.fail("430", "Register your name and date of birth first.");
            // J is unescaped and then decrypted with the comm key, and the unescaped text is used
            // as is if that fails. The owner's number must equal the stored jumin followed by this
            // text, e.g. "900101" + "1234567".
            String j = Req.unescape(r.params.getOrDefault("J", ""));
            String back = Req.decrypt(u.commKey, j);
            if (back == null)
                back = j;
            StandInData.Phone phone = data.phone(u.phone);
            if (phone == null)
                return Xml.fail("420", "This device's phone number cannot pay by phone bill.");
            if (!phone.jumin.equals(u.jumin + back))
                return Xml.fail("421", "The resident number does not match the phone's owner.");
            // Only the item's KRW price is charged, whatever currency was looked up before.
            BigDecimal price = item.prices.get("KRW");
            if (price == null)
                return Xml.fail("301", "Phone bills are paid in KRW.");
            String problem = ledger.chargePhone(phone, price);
            if (problem != null)
                return Xml.fail("402", problem);
            Check c = new Check();
            c.item = item;
            c.price = price;
            c.currency = "KRW";
            // P is copied and given APP_PARAM, CTRY_CD and PAY_MTHD "1" from the AP and CC values,
            // so that order() records them.
            Map<String, String> fields = new LinkedHashMap<>(p);
            fields.put("APP_PARAM", r.plain("AP"));
            fields.put("CTRY_CD", r.plain("CC"));
            fields.put("PAY_MTHD", "1");
            Ledger.Order o = order(u, c, fields);
            o.status = "PAID";
            o.payerKind = "phone";
            o.payer = phone.number;
            return paid(o, Ledger.plain(price));
        }
    }

    // ================================================================ app-store orders

    /** DigitalOrderHistory: Status 1 opens an order and gives its developer payload; Status 0 closes it after the store check. */
    Xml orderHistory(Req r)
    {
        Ledger.User u = ledger.userOf(r.params.get("A"));
        if (u == null)
            return noUser();
        Map<String, String> p = decrypt(r, "P", u), pp = decrypt(r, "PP", u);
        if (p == null || pp == null)
            return unreadable(p == null ? "P" : "PP");
        synchronized (ledger)
        {
            StandInData.Item item = data.itemBySeq(v(p, "ITEM_SEQ"));
            if (item == null)
                return Xml.fail("301", "The item is not on sale.");
            // Status "1" opens an order priced in the item's first currency and gives it a random
            // payload, sent back encrypted with CryptoUtil. Any other Status takes the closing
            // path below.
            if (v(pp, "Status").equals("1"))
            {
                Check c = new Check();
                c.item = item;
                c.currency = item.prices.keySet().iterator().next();
                c.price = item.prices.get(c.currency);
                Ledger.Order o = order(u, c, p);
                o.payMthd = "google";
                o.payload = "PL" + ledger.randomText(20);
                return Xml.ok("OK").put("ReturnValue1", CryptoUtil.encrypt("YOUR_PAYLOAD_KEY", o.payload)).put("ReturnValue2", o.orderNo);
            }
            Ledger.Order o = null;
            // Finds this user's order whose payload equals OuterBillOrderNo; with several matches,
            // the last one iterated wins.
            for (Ledger.Order each : ledger.orders.values())
                if (v(pp, "OuterBillOrderNo").equals(each.payload) && u.appKey.equals(each.appKey))
                    o = each;
            // Only a PENDING order can be closed, so a repeated close gives 404.
            if (o == null || !"PENDING".equals(o.status))
                return Xml.fail("404", "No open order has this payload.");
            Ledger.StorePurchase sp = null;
            // Needs a "google" purchase that this user checked in paymentCheck, that is not
            // consumed yet, and whose product id equals Expr1.
            for (Ledger.StorePurchase each : ledger.purchases)
                if (each.store.equals("google") && u.appKey.equals(each.checkedBy) && each.consumedBy == null
                        && each.productId.equals(v(pp, "Expr1")))
                    sp = each;
            if (sp == null)
                return Xml.fail("300", "The store purchase has not been checked.");
            // Setting consumedBy stops the same purchase from closing a second order here.
            sp.consumedBy = o.orderNo;
            o.status = "PAID";
            o.storeRef = v(pp, "Expr2");
            o.payerKind = "google";
            o.payer = sp.reference;
            // A readable TotalPrice replaces the price set when the order was opened.
            BigDecimal total = number(v(pp, "TotalPrice"));
            if (total != null)
                o.price = total;
            return paid(o, null);
        }
    }

    /** OuterBillPaymentCheck: checks a store purchase (Google token, NHN payment, T store transaction) that a test registered. */
    Xml paymentCheck(Req r)
    {
        Ledger.User u = ledger.userOf(r.params.get("A"));
        if (u == null)
            return noUser();
        Map<String, String> p = decrypt(r, "P", u), pp = decrypt(r, "PP", u);
        if (p == null || pp == null)
            return unreadable(p == null ? "P" : "PP");
        synchronized (ledger)
        {
            StandInData.Item item = data.itemBySeq(v(p, "ITEM_SEQ"));
            if (item == null)
                return Xml.fail("301", "The item is not on sale.");
            // OuterBillCode picks the store and the reference field: "2" TOKEN, "3" PAYMENT_SEQ,
            // "4" TXID. Each is matched with the item's market product id for that store.
            String code = v(pp, "OuterBillCode");
            Ledger.StorePurchase sp;
            if (code.equals("2"))
                sp = ledger.purchase("google", item.market.get("googleSku"), v(pp, "TOKEN"));
            else if (code.equals("3"))
                sp = ledger.purchase("nhn", item.market.get("nhnPid"), v(pp, "PAYMENT_SEQ"));
            else if (code.equals("4"))
            {
                sp = ledger.purchase("tstore", item.market.get("tstorePid"), v(pp, "TXID"));
                // For code "4", SIGNDATA must also decrypt with the comm key, though its content
                // is not compared.
                if (sp != null && Req.decrypt(u.commKey, v(pp, "SIGNDATA")) == null)
                    return Xml.fail("300", "The signed data could not be read.");
            }
            else
                return Xml.fail("302", "Unknown OuterBillCode " + code + ".");
            // A purchase checked by another user is refused, but the same user may check it again.
            if (sp == null || (sp.checkedBy != null && !sp.checkedBy.equals(u.appKey)))
                return Xml.fail("300", "The store has no such purchase.");
            sp.checkedBy = u.appKey;
            Xml x = Xml.ok("OK");
            // For code "4", ReturnValue1 is a receipt-check JSON built here, with charge_amount
            // set to the item's first price.
            if (code.equals("4"))
                x.put("ReturnValue1", "{\"status\":0,\"detail\":\"0000\",\"message\":\"OK\",\"count\":1,\"product\":[{\"appid\":"
                        + Json.quote(v(pp, "APPID")) + ",\"product_id\":" + Json.quote(sp.productId) + ",\"tid\":" + Json.quote(sp.reference)
                        + ",\"charge_amount\":" + Ledger.plain(item.prices.values().iterator().next()) + ",\"detail_pname\":"
                        + Json.quote(item.name) + "}]}");
            return x;
        }
    }

    /** DigitalOrderAdd: records an order paid in a store (3 NHN, 4 T store, 5 MOL store) once its purchase is known. */
    Xml orderAdd(Req r)
    {
        Ledger.User u = ledger.userOf(r.params.get("A"));
        if (u == null)
            return noUser();
        Map<String, String> p = decrypt(r, "P", u), pp = decrypt(r, "PP", u);
        if (p == null || pp == null)
            return unreadable(p == null ? "P" : "PP");
        synchronized (ledger)
        {
            StandInData.Item item = data.itemBySeq(v(p, "ITEM_SEQ"));
            if (item == null)
                return Xml.fail("301", "The item is not on sale.");
            String code = v(pp, "OuterBillCode");
            // The codes map to stores "3" nhn, "4" tstore and "5" molstore; "2" is refused with
            // 302 here.
            String store = code.equals("3") ? "nhn" : code.equals("4") ? "tstore" : code.equals("5") ? "molstore" : null;
            if (store == null)
                return Xml.fail("302", "Unknown OuterBillCode " + code + ".");
            Ledger.StorePurchase sp = ledger.purchase(store, null, v(pp, "PGID"), v(pp, "Expr1"), v(pp, "Expr2"), v(pp, "Expr3"),
                    v(pp, "Expr4"), v(pp, "Expr5"));
            // molstore purchases need no earlier paymentCheck; the other stores must have been
            // checked by this user.
            if (sp == null || (!store.equals("molstore") && !u.appKey.equals(sp.checkedBy)))
                return Xml.fail("300", "The store purchase has not been checked.");
            Check c = new Check();
            c.item = item;
            // The currency is PAY_CRCY or the item's first one. The price is TotalPrice, or the
            // item's price in that currency when TotalPrice is unreadable (null when there is
            // none).
            c.currency = v(pp, "PAY_CRCY").isEmpty() ? item.prices.keySet().iterator().next() : v(pp, "PAY_CRCY");
            c.price = number(v(pp, "TotalPrice"));
            if (c.price == null)
                c.price = item.prices.get(c.currency);
            Ledger.Order o = order(u, c, p);
            sp.consumedBy = o.orderNo;
            o.payMthd = v(pp, "PAY_MTHD").isEmpty() ? store : v(pp, "PAY_MTHD");
            o.status = "PAID";
            o.payerKind = store;
            o.payer = sp.reference;
            o.storeRef = sp.reference;
            return paid(o, null);
        }
    }

    /** MolpointsPayout: the in-app quantity of a paid MOL store order. */
    Xml molPayout(Req r)
    {
        Ledger.User u = ledger.userOf(r.params.get("A"));
        if (u == null)
            return noUser();
        Map<String, String> p = decrypt(r, "P", u);
        if (p == null)
            return unreadable("P");
        synchronized (ledger)
        {
            Ledger.Order o = ledger.order(v(p, "ORDER_NO"));
            if (o == null || !u.appKey.equals(o.appKey) || !"PAID".equals(o.status))
                return Xml.fail("404", "No paid order has this number.");
            BigDecimal amount = number(v(p, "AMOUNT"));
            if (amount == null)
                return Xml.fail("302", "AMOUNT must be a number.");
            // Stays 1 when no app of the order's provider has a method for CURRENCY_CODE.
            long qty = 1;
            // Only the first matching app is used.
            for (StandInData.App app : data.apps)
                if (app.cp.equals(o.cpSeq) && app.methodForCurrency(v(p, "CURRENCY_CODE")) != null)
                {
                    qty = ledger.inAppUnits(app, app.methodForCurrency(v(p, "CURRENCY_CODE")), v(p, "CURRENCY_CODE"), amount);
                    break;
                }
            o.inAppQty = qty;
            return Xml.ok("OK").put("ReturnValue1", o.orderNo).put("ReturnValue2", String.valueOf(qty));
        }
    }

    /** Comm/Receipt.aspx: sends the receipt of a paid order to an e-mail address. */
    Xml receipt(Req r)
    {
        Ledger.User u = ledger.userOf(r.params.get("A"));
        if (u == null)
            return noUser();
        Map<String, String> p = decrypt(r, "P", u);
        if (p == null)
            return unreadable("P");
        synchronized (ledger)
        {
            Ledger.Order o = ledger.order(v(p, "orderNum"));
            if (o == null || !u.appKey.equals(o.appKey) || !"PAID".equals(o.status))
                return Xml.fail("404", "No paid order has this number.");
            // Uses the same pattern as registerUser, but an empty address is refused here.
            if (!v(p, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
                return Xml.fail("212", "The e-mail address is not valid.");
            // Only stores the address on the order; nothing in this method delivers it.
            o.receiptEmail = v(p, "email");
            return Xml.ok("The receipt has been sent");
        }
    }

    // ================================================================ JSON gateway (https://api.gateway.example)

    Answer json(Req r)
    {
        String auth = r.exchange.getRequestHeaders().getFirst("Authorization");
        // The header must equal this exactly, e.g. user "u" and password "p" give "Basic dTpw";
        // any difference gives 401.
        String expected = "Basic " + Base64.getEncoder().encodeToString((data.gatewayUser + ":" + data.gatewayPassword).getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(auth))
            return new Answer(401, "application/json; charset=utf-8", "{\"message\":\"Unauthorized\"}");
        // Reuses the coupon path and sends its JSON form with its status.
        if (r.lowerPath.equals("/coupon/consume"))
        {
            CouponAnswer a = coupon(r, false);
            return new Answer(a.status, "application/json; charset=utf-8", a.json);
        }
        Map<String, Object> p = null;
        // P is tried with every fixed key; the first text that decrypts is parsed, and later keys
        // are still tried but their results ignored.
        for (String key : Req.FIXED_KEYS)
        {
            String text = Req.decrypt(key, r.params.get("P"));
            if (p == null && text != null)
                p = Json.parseObject(text);
        }
        if (p == null)
            return new Answer(400, "application/json; charset=utf-8", "{\"message\":\"The request could not be read (P).\"}");
        // A missing appSeq becomes the text "null". The value is looked up as an app seq first
        // and, failing that, as a content provider seq.
        String appSeq = String.valueOf(p.get("appSeq"));
        StandInData.App app = data.appBySeq(appSeq);
        StandInData.Cp cp = app != null ? data.cpBySeq(app.cp) : data.cpBySeq(appSeq);
        if (cp == null)
            return new Answer(403, "application/json; charset=utf-8", "{\"message\":\"Unknown app " + Json.quote(appSeq) + "\"}");
        // Registers the device under the provider's code, as register() does on the XML path, and
        // answers with the same three values as JSON.
        Ledger.User u = ledger.register(cp.code, new Ledger.Device(text(p, "deviceID"), text(p, "uniqueID"), text(p, "phone"),
                text(p, "provider"), text(p, "manufacture"), text(p, "model"), text(p, "os")));
        synchronized (ledger)
        {
            u.pkg = text(p, "pkg");
            if (p.get("ctryCd") != null)
                u.country = String.valueOf(p.get("ctryCd"));
        }
        return new Answer(200, "application/json; charset=utf-8", "{\"code\":\"100\",\"message\":\"OK\",\"returnValue1\":"
                + Json.quote(u.appKey) + ",\"returnValue2\":" + Json.quote(u.commKey)
                + ",\"returnValue3\":" + Json.quote(u.name.isEmpty() ? "N" : "Y") + "}");
    }
}
