package com.ralbetor.ttp.stub;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Part of the payment server stand-in: the data file (stubs/server/data.xml) read into memory. Balances and
 * limits change in memory as payments are made; the file itself is never written.
 */
final class StandInData
{
    static final class Cp { String code, seq, name, info, infoGlobal; }

    /**
     * A pay method. An item's method lists its currencies and countries; an app package's method has the price
     * of one in-app unit in each currency it takes (the currency/price attributes, or price children).
     */
    static final class Method
    {
        String code, group, name, currencies, countries;
        final Map<String, BigDecimal> unitPrices = new LinkedHashMap<>();

        /** The price of one in-app unit in a currency (any case), or null when the method does not take it. */
        BigDecimal unitPrice(String currency)
        {
            for (Map.Entry<String, BigDecimal> e : unitPrices.entrySet())
                if (e.getKey().equalsIgnoreCase(currency))
                    return e.getValue();
            return null;
        }

        /** The one currency of a method that takes only one, else "" (the card or coupon paid with decides). */
        String onlyCurrency()
        {
            return unitPrices.size() == 1 ? unitPrices.keySet().iterator().next() : "";
        }
    }

    static final class Item
    {
        String code, seq, cp, name, kind;
        final Map<String, BigDecimal> prices = new LinkedHashMap<>();
        final List<Method> methods = new ArrayList<>();
        final Map<String, String> market = new LinkedHashMap<>();

        Method method(String code)
        {
            for (Method m : methods)
                if (m.code.equals(code))
                    return m;
            return null;
        }
    }

    static final class App
    {
        String code, seq, cp, currencyName;
        final List<Method> methods = new ArrayList<>();
        final List<BigDecimal[]> rewards = new ArrayList<>();
        final Map<String, String> market = new LinkedHashMap<>();

        Method method(String code)
        {
            for (Method m : methods)
                if (m.code.equals(code))
                    return m;
            return null;
        }

        Method methodForCurrency(String currency)
        {
            for (Method m : methods)
                if (m.unitPrice(currency) != null)
                    return m;
            return null;
        }
    }

    static final class Account { String kind, id, password, custId, expiry, cvc, name, currency; BigDecimal balance; }

    static final class Phone { String number, jumin, provider; BigDecimal limit; }

    static final class Coupon { String code, target; boolean gift; String usedBy; }

    static final class Recv { String seq, name, ui, help; }

    String gatewayUser, gatewayPassword;
    final List<Cp> cps = new ArrayList<>();
    final List<Item> items = new ArrayList<>();
    final List<App> apps = new ArrayList<>();
    final List<Account> accounts = new ArrayList<>();
    final List<Phone> phones = new ArrayList<>();
    final List<Coupon> coupons = new ArrayList<>();
    final List<Recv> recvs = new ArrayList<>();
    final List<long[]> ipRanges = new ArrayList<>();
    final List<String> ipCountries = new ArrayList<>();

    static StandInData load(File file) throws Exception
    {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        StandInData d = new StandInData();
        for (Element e : children(root, null))
        {
            switch (e.getTagName())
            {
                case "gateway":
                    d.gatewayUser = e.getAttribute("user");
                    d.gatewayPassword = e.getAttribute("password");
                    break;
                case "cp":
                    Cp cp = new Cp();
                    cp.code = e.getAttribute("code");
                    cp.seq = e.getAttribute("seq");
                    cp.name = e.getAttribute("name");
                    cp.info = e.getAttribute("info");
                    cp.infoGlobal = e.getAttribute("infoGlobal");
                    d.cps.add(cp);
                    break;
                case "item":
                    Item item = new Item();
                    item.code = e.getAttribute("code");
                    item.seq = e.getAttribute("seq");
                    item.cp = e.getAttribute("cp");
                    item.name = e.getAttribute("name");
                    item.kind = e.getAttribute("kind");
                    for (Element p : children(e, "price"))
                        item.prices.put(p.getAttribute("currency"), new BigDecimal(p.getAttribute("amount")));
                    for (Element m : children(e, "method"))
                        item.methods.add(method(m));
                    for (Element m : children(e, "market"))
                        attributes(m, item.market);
                    d.items.add(item);
                    break;
                case "app":
                    App app = new App();
                    app.code = e.getAttribute("code");
                    app.seq = e.getAttribute("seq");
                    app.cp = e.getAttribute("cp");
                    app.currencyName = e.getAttribute("currencyName");
                    for (Element m : children(e, "method"))
                        app.methods.add(method(m));
                    for (Element r : children(e, "reward"))
                        app.rewards.add(new BigDecimal[] { new BigDecimal(r.getAttribute("count")), new BigDecimal(r.getAttribute("rate")) });
                    for (Element m : children(e, "market"))
                        attributes(m, app.market);
                    d.apps.add(app);
                    break;
                case "account":
                    Account a = new Account();
                    a.kind = e.getAttribute("kind");
                    a.id = e.getAttribute("id");
                    a.password = e.getAttribute("password");
                    a.custId = e.getAttribute("custId");
                    a.expiry = e.getAttribute("expiry");
                    a.cvc = e.getAttribute("cvc");
                    a.name = e.getAttribute("name");
                    a.currency = e.getAttribute("currency");
                    a.balance = new BigDecimal(e.getAttribute("balance"));
                    d.accounts.add(a);
                    break;
                case "phone":
                    Phone ph = new Phone();
                    ph.number = e.getAttribute("number");
                    ph.jumin = e.getAttribute("jumin");
                    ph.provider = e.getAttribute("provider");
                    ph.limit = new BigDecimal(e.getAttribute("limit"));
                    d.phones.add(ph);
                    break;
                case "coupon":
                case "gift":
                    Coupon c = new Coupon();
                    c.gift = e.getTagName().equals("gift");
                    c.code = c.gift ? e.getAttribute("pin") : e.getAttribute("code");
                    c.target = e.getAttribute("target");
                    d.coupons.add(c);
                    break;
                case "recv":
                    Recv r = new Recv();
                    r.seq = e.getAttribute("seq");
                    r.name = e.getAttribute("name");
                    r.ui = e.getAttribute("ui");
                    r.help = e.getAttribute("help");
                    d.recvs.add(r);
                    break;
                case "ipCountry":
                    d.ipRanges.add(new long[] { ipNumber(e.getAttribute("from")), ipNumber(e.getAttribute("to")) });
                    d.ipCountries.add(e.getAttribute("code"));
                    break;
                default:
                    throw new IllegalArgumentException("unknown element <" + e.getTagName() + "> in " + file);
            }
        }
        return d;
    }

    private static Method method(Element e)
    {
        Method m = new Method();
        m.code = e.getAttribute("code");
        m.group = e.getAttribute("group");
        m.name = e.getAttribute("name");
        m.currencies = e.getAttribute("currencies");
        m.countries = e.getAttribute("countries");
        if (e.hasAttribute("currency") && e.hasAttribute("price"))
            m.unitPrices.put(e.getAttribute("currency"), new BigDecimal(e.getAttribute("price")));
        for (Element p : children(e, "price"))
            m.unitPrices.put(p.getAttribute("currency"), new BigDecimal(p.getAttribute("amount")));
        return m;
    }

    private static void attributes(Element e, Map<String, String> into)
    {
        for (int i = 0; i < e.getAttributes().getLength(); i++)
        {
            Node n = e.getAttributes().item(i);
            into.put(n.getNodeName(), n.getNodeValue());
        }
    }

    private static List<Element> children(Element parent, String name)
    {
        List<Element> list = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
            if (nodes.item(i) instanceof Element && (name == null || ((Element) nodes.item(i)).getTagName().equals(name)))
                list.add((Element) nodes.item(i));
        return list;
    }

    static long ipNumber(String dotted)
    {
        String[] parts = dotted.trim().split("\\.");
        long n = 0;
        for (String p : parts)
            n = n * 256 + Integer.parseInt(p);
        return n;
    }

    Cp cpByCode(String code)
    {
        for (Cp c : cps)
            if (c.code.equals(code))
                return c;
        return null;
    }

    Cp cpBySeq(String seq)
    {
        for (Cp c : cps)
            if (c.seq.equals(seq))
                return c;
        return null;
    }

    Item itemByCode(String code)
    {
        for (Item i : items)
            if (i.code.equals(code))
                return i;
        return null;
    }

    Item itemBySeq(String seq)
    {
        for (Item i : items)
            if (i.seq.equals(seq))
                return i;
        return null;
    }

    App appByCode(String code)
    {
        for (App a : apps)
            if (a.code.equals(code))
                return a;
        return null;
    }

    App appBySeq(String seq)
    {
        for (App a : apps)
            if (a.seq.equals(seq))
                return a;
        return null;
    }

    Account account(String kind, String id)
    {
        for (Account a : accounts)
            if (a.kind.equals(kind) && a.id.equals(id))
                return a;
        return null;
    }

    Phone phone(String number)
    {
        for (Phone p : phones)
            if (p.number.equals(number))
                return p;
        return null;
    }

    Coupon coupon(String code, boolean gift)
    {
        for (Coupon c : coupons)
            if (c.gift == gift && c.code.equals(code))
                return c;
        return null;
    }

    String countryOf(long ip)
    {
        for (int i = 0; i < ipRanges.size(); i++)
            if (ip >= ipRanges.get(i)[0] && ip <= ipRanges.get(i)[1])
                return ipCountries.get(i);
        return null;
    }
}
