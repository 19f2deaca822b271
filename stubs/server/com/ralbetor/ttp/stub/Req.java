package com.ralbetor.ttp.stub;

import com.ralbetor.ttp.core.CryptoUtil;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Part of the payment server stand-in: one request, its raw parameters and the decryption of its A, P and PP
 * values. The client puts values into query strings without URL-encoding them, so the query is split by hand:
 * a piece whose name is not a parameter name of the API belongs to the value before it (an APP_PARAM may hold
 * '&' and '='), '%XX' is decoded and '+' stays '+' (a '+' that was read as ' ' is turned back).
 */
final class Req
{
    /** Names of the query parameters of the API (and of the stand-in's own web pages). */
    static final Set<String> QUERY_KEYS = new HashSet<>(Arrays.asList(
            "A", "P", "PP", "I", "C", "F", "AP", "J", "CC", "IP", "ORDER"));

    /** Names that appear in the plain text inside P and PP. */
    static final Set<String> PLAIN_KEYS = new HashSet<>(Arrays.asList(
            "AppCP", "Notify", "Phone", "DeviceID", "Provider", "Manufacture", "Model", "OS", "Package", "Name", "Jumin",
            "Email", "Recv", "Kids", "appCP", "appSeq", "cpSeq", "cpnCode", "appParam", "giftPinNum", "CPSeq", "Price",
            "ServerInfo", "OTP", "UserID", "UserPW", "CouponNo", "CardNo", "CP_SEQ", "ITEM_SEQ", "APP_SEQ", "PAY_PRC",
            "PAY_CRCY", "CTRY_CD", "APP_PARAM", "PAY_MTHD", "PAY_MTHD_GRP", "USER_PHONNUM", "EncodedTID", "CustID",
            "CertNo", "DIRECT_URL_YN", "CardType", "ExYear", "ExMonth", "CVC", "PPCard", "CardID", "CardPW",
            "TotalPrice", "Status", "PGID", "OuterBillCode", "Expr1", "Expr2", "Expr3", "Expr4", "Expr5",
            "OuterBillOrderNo", "PACKAGE_NAME", "PRODUCT_ID", "TOKEN", "PAYMENT_SEQ", "NONCE", "TXID", "APPID",
            "SIGNDATA", "SERVER_URL", "ORDER_NO", "CURRENCY_CODE", "AMOUNT", "email", "agree", "orderNum", "ctryCd",
            "consent"));

    /** Fixed keys the code encrypts A (the AppKey) with. */
    static final String[] FIXED_KEYS = { "CHANGE_ME_KEY_16", "YOUR_SECRET_KEY_" };

    /** Other literal keys some callers encrypt P with (server-api.md §5). */
    static final String[] LITERAL_KEYS = { "CHANGE_ME_KEY_16", "YOUR_SECRET_KEY_", "YOUR_SERVICE_KEY", "YOUR_API_KEY",
            "YOUR_APP_KEY", "YOUR_16_CHAR_KEY", "YOUR_PAYLOAD_KEY" };

    final HttpExchange exchange;
    final String path;
    final String lowerPath;
    final Map<String, String> params;
    final String body;

    Req(HttpExchange exchange) throws IOException
    {
        this.exchange = exchange;
        this.path = exchange.getRequestURI().getRawPath();
        this.lowerPath = path.toLowerCase();
        this.body = readBody(exchange.getRequestBody());
        String raw = exchange.getRequestURI().getRawQuery();
        Map<String, String> p = split(raw, QUERY_KEYS);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (!body.isEmpty() && type != null && type.startsWith("application/x-www-form-urlencoded"))
            p.putAll(lowerPath.endsWith(".aspx") && body.startsWith("A=") ? split(body, QUERY_KEYS) : form(body));
        this.params = p;
    }

    String host()
    {
        String h = exchange.getRequestHeaders().getFirst("Host");
        return h == null ? "" : h;
    }

    /** A plain parameter, '%XX' decoded; "" when absent. */
    String plain(String name)
    {
        String v = params.get(name);
        return v == null ? "" : unescape(v);
    }

    boolean has(String name)
    {
        return params.containsKey(name) && !params.get(name).isEmpty();
    }

    static Map<String, String> split(String raw, Set<String> known)
    {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty())
            return map;
        String last = null;
        for (String seg : raw.split("&", -1))
        {
            int eq = seg.indexOf('=');
            String name = eq >= 0 ? seg.substring(0, eq) : seg;
            if (last != null && (eq < 0 || !known.contains(name)))
            {
                map.put(last, map.get(last) + "&" + seg);
                continue;
            }
            if (eq < 0)
                continue;
            map.put(name, seg.substring(eq + 1));
            last = name;
        }
        return map;
    }

    /** A browser form body (properly URL-encoded). */
    static Map<String, String> form(String body)
    {
        Map<String, String> map = new LinkedHashMap<>();
        for (String seg : body.split("&"))
        {
            int eq = seg.indexOf('=');
            if (eq > 0)
                map.put(URLDecoder.decode(seg.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(seg.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /** '%XX' to bytes (UTF-8); '+' stays '+'. */
    static String unescape(String v)
    {
        if (v.indexOf('%') < 0)
            return v;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < v.length(); i++)
        {
            char c = v.charAt(i);
            if (c == '%' && i + 2 < v.length() && isHex(v.charAt(i + 1)) && isHex(v.charAt(i + 2)))
            {
                out.write(Integer.parseInt(v.substring(i + 1, i + 3), 16));
                i += 2;
            }
            else
            {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c)
    {
        return Character.digit(c, 16) >= 0;
    }

    /** Decrypts with one key through the project's CryptoUtil; null when the key does not fit. */
    static String decrypt(String key, String data)
    {
        if (key == null || key.isEmpty() || data == null)
            return null;
        try
        {
            String text = CryptoUtil.decrypt(key, unescape(data.replace(' ', '+')));
            for (int i = 0; i < text.length(); i++)
                if (Character.isISOControl(text.charAt(i)) || text.charAt(i) == '\uFFFD')
                    return null;
            return text;
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    /** Decrypts the first key that fits, or null. */
    static String decryptAny(String data, String... keys)
    {
        for (String k : keys)
        {
            String text = decrypt(k, data);
            if (text != null && (text.isEmpty() || text.indexOf('=') > 0))
                return text;
        }
        return null;
    }

    private static String readBody(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0)
            out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
