package com.ralbetor.ttp.stub;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the payment server stand-in: what the server keeps. Users with their keys, orders, SMS codes and
 * auth sessions, logins, store purchases that tests registered, and the data file's items and balances.
 * Every method is synchronized on the ledger.
 */
final class Ledger
{
    /**
     * A device user: keys issued by its first registration (User/Register or the gateway's /v1/user/register) and
     * kept for good, the device as the registrations describe it, details from RegisterUser/UpdateUser.
     */
    public static final class User
    {
        public String appKey, commKey, cp, deviceId, uniqueId, phone, provider, manufacture, model, os, pkg, name = "",
                jumin = "", email = "", recv = "", country;
        public boolean kids;
        String lastItem;
        long seen;
    }

    /**
     * A device as one registration describes it. Both registrations send the IMEI (DeviceID / deviceID), the line
     * number (Phone / phone), the carrier, maker, model and OS; only the gateway's sends uniqueID (the app's UUID
     * of the device). A value the device does not have is sent as "null" (in the XML request's text) or left out
     * (in the JSON), and is kept as "".
     */
    static final class Device
    {
        final String deviceId, uniqueId, phone, provider, manufacture, model, os;

        Device(String deviceId, String uniqueId, String phone, String provider, String manufacture, String model, String os)
        {
            this.deviceId = given(deviceId);
            this.uniqueId = given(uniqueId);
            this.phone = given(phone);
            this.provider = given(provider);
            this.manufacture = given(manufacture);
            this.model = given(model);
            this.os = given(os);
        }

        static String given(String s)
        {
            return s == null || s.trim().isEmpty() || s.trim().equals("null") ? "" : s.trim();
        }

        /**
         * Whether a user of the same CP is this device: by uniqueID when both have one; else by IMEI when both
         * have one; else (neither has a device id that the other has) by what both registrations send of the
         * hardware: the line number, maker and model.
         */
        boolean is(User u)
        {
            if (!uniqueId.isEmpty() && !u.uniqueId.isEmpty())
                return uniqueId.equals(u.uniqueId);
            if (!deviceId.isEmpty() && !u.deviceId.isEmpty())
                return deviceId.equals(u.deviceId);
            return deviceId.equals(u.deviceId) && phone.equals(u.phone) && manufacture.equals(u.manufacture) && model.equals(u.model);
        }
    }

    /** An order: PENDING while a web page or a store purchase is open, PAID when paid. */
    public static final class Order
    {
        public String orderNo, appKey, kind, cpSeq, itemSeq, appSeq, itemCode, payMthd, payMthdGrp, currency, country,
                appParam, status, payerKind, payer, payload, storeRef, receiptEmail;
        public BigDecimal price;
        public long inAppQty;
    }

    /** An SMS authentication: the code sent to the phone, and the value a right code gives. */
    static final class SmsSession { String serverInfo, phone, jumin, code, authValue; BigDecimal price; boolean used; }

    /** A purchase in an app store, registered by a test (the stores answer unpaid otherwise). */
    static final class StorePurchase { String store, productId, reference, checkedBy, consumedBy; }

    final StandInData data;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, SmsSession> smsSessions = new HashMap<>();
    final Map<String, String> certNos = new HashMap<>();
    final Map<String, String> payPasswords = new HashMap<>();
    final List<StorePurchase> purchases = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long orderSeq, seenSeq;

    Ledger(StandInData data)
    {
        this.data = data;
    }

    synchronized String randomText(int length)
    {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++)
            sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    synchronized String randomDigits(int length)
    {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++)
            sb.append((char) ('0' + random.nextInt(10)));
        return sb.toString();
    }

    // ---------------------------------------------------------------- users

    /**
     * Registers a device of a CP, through either registration: a known device (see Device.is; the one seen last
     * when several fit) is the same user with the same keys, its device details brought up to date; an unknown
     * one is a new user with a new AppKey and CommKey.
     */
    synchronized User register(String cp, Device device)
    {
        User user = null;
        for (User u : users.values())
            if (cp.equals(u.cp) && device.is(u) && (user == null || u.seen > user.seen))
                user = u;
        if (user == null)
        {
            user = new User();
            user.cp = cp;
            user.deviceId = user.uniqueId = user.phone = user.provider = user.manufacture = user.model = user.os = "";
            user.appKey = "AK" + randomText(18);
            user.commKey = randomText(16);
            users.put(user.appKey, user);
        }
        if (!device.deviceId.isEmpty())
            user.deviceId = device.deviceId;
        if (!device.uniqueId.isEmpty())
            user.uniqueId = device.uniqueId;
        user.phone = device.phone;
        user.provider = device.provider;
        user.manufacture = device.manufacture;
        user.model = device.model;
        user.os = device.os;
        user.seen = ++seenSeq;
        return user;
    }

    /** The user of an A value: A is the AppKey encrypted with a fixed key; some callers send the comm key. */
    synchronized User userOf(String a)
    {
        if (a == null || a.isEmpty())
            return null;
        for (String key : Req.FIXED_KEYS)
        {
            String appKey = Req.decrypt(key, a);
            if (appKey != null && users.containsKey(appKey))
                return users.get(appKey);
        }
        String plain = Req.unescape(a);
        for (User u : users.values())
            if (plain.equals(u.commKey) || plain.equals(u.appKey))
                return u;
        return null;
    }

    // ---------------------------------------------------------------- orders

    synchronized Order newOrder(User user, String kind)
    {
        Order o = new Order();
        o.orderNo = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", ++orderSeq);
        o.appKey = user == null ? null : user.appKey;
        o.kind = kind;
        o.status = "PENDING";
        orders.put(o.orderNo, o);
        return o;
    }

    synchronized Order order(String orderNo)
    {
        return orderNo == null ? null : orders.get(orderNo);
    }

    // ---------------------------------------------------------------- balances

    /** Charges an account: null when done, else the reason of the refusal. */
    synchronized String charge(StandInData.Account account, BigDecimal amount, String currency)
    {
        if (currency != null && !currency.isEmpty() && !currency.equalsIgnoreCase(account.currency))
            return "This account pays in " + account.currency + " only.";
        if (amount.signum() <= 0)
            return "The amount must be above zero.";
        if (account.balance.compareTo(amount) < 0)
            return "The balance is not enough: " + plain(account.balance) + " " + account.currency + ".";
        account.balance = account.balance.subtract(amount);
        return null;
    }

    /** Charges a phone bill against the subscriber's limit. */
    synchronized String chargePhone(StandInData.Phone phone, BigDecimal amount)
    {
        if (amount.signum() <= 0)
            return "The amount must be above zero.";
        if (phone.limit.compareTo(amount) < 0)
            return "The monthly limit of this phone is used up.";
        phone.limit = phone.limit.subtract(amount);
        return null;
    }

    /** In-app units for an amount paid in a currency through an app pay method: amount / unit price, plus the reward tier's percent. */
    long inAppUnits(StandInData.App app, StandInData.Method method, String currency, BigDecimal amount)
    {
        BigDecimal price = method == null ? null : method.unitPrice(currency);
        if (price == null || price.signum() <= 0)
            return 0;
        BigDecimal units = amount.divide(price, 0, RoundingMode.DOWN);
        BigDecimal rate = BigDecimal.ZERO;
        for (BigDecimal[] tier : app.rewards)
            if (units.compareTo(tier[0]) >= 0 && tier[1].compareTo(rate) > 0)
                rate = tier[1];
        return units.add(units.multiply(rate).divide(BigDecimal.valueOf(100), 0, RoundingMode.DOWN)).longValue();
    }

    // ---------------------------------------------------------------- SMS

    synchronized SmsSession sendSms(String phone, String jumin, BigDecimal price)
    {
        SmsSession s = new SmsSession();
        s.phone = phone;
        s.jumin = jumin;
        s.price = price;
        s.code = randomDigits(6);
        s.serverInfo = "SI" + randomText(22);
        smsCodes.put(phone, s.code);
        smsSessions.put(s.serverInfo, s);
        return s;
    }

    // ---------------------------------------------------------------- store purchases

    synchronized void addPurchase(String store, String productId, String reference)
    {
        StorePurchase p = new StorePurchase();
        p.store = store;
        p.productId = productId;
        p.reference = reference;
        purchases.add(p);
    }

    /** A purchase of the store not yet consumed whose reference is one of the given values (and product, if given). */
    synchronized StorePurchase purchase(String store, String productId, String... references)
    {
        for (StorePurchase p : purchases)
        {
            if (!p.store.equals(store) || p.consumedBy != null)
                continue;
            if (productId != null && !productId.equals(p.productId))
                continue;
            for (String r : references)
                if (r != null && !r.isEmpty() && r.contains(p.reference))
                    return p;
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    static String plain(BigDecimal d)
    {
        return d.stripTrailingZeros().toPlainString();
    }

    static String sha256Hex(String s)
    {
        try
        {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8")))
                sb.append(String.format("%02x", b));
            return sb.toString();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }
}
