package com.ralbetor.ttp.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the payment server that the library talks to (shared/gaps/server-api.md), which can't be had
 * here. A small server on the JDK's com.sun.net.httpserver: HTTPS on 7443 (the API hosts) and 443
 * (billing.shop.example, the JSON gateway), HTTP on 80 (the terms pages, the public-IP lookup). stubs/hosts
 * maps the code's host names to this machine; the certificate (stubs/server/server.p12, every host name as
 * a SAN) is trusted through stubs/server/truststore.p12.
 *
 * It does the work from its inputs: registration issues keys per device, later calls find the user by A and
 * decrypt P/PP with the user's comm key through the project's CryptoUtil; items, pay methods, prices,
 * balances, phones and coupons come from stubs/server/data.xml; logins and payments check IDs, passwords,
 * PINs, SMS codes and balances and lower the balances; every order gets a new number and is kept.
 *
 * Static API for tests (one server per JVM, whatever class loader calls it; values are JDK types):
 * start(), lastSmsCode(phone), balance(kind, id), phoneLimit(number), order(no), lastOrder(), orderCount(),
 * user(appKey), userCount(), addStorePurchase(store, productId, reference), reset().
 * Start on its own: see README, "Payment server stand-in".
 */
public final class PaymentServer
{
    public static final int HTTPS_PORT = 7443;
    public static final int HTTPS_DEFAULT_PORT = 443;
    public static final int HTTP_PORT = 80;

    /** The key store of the stand-in's certificate and its password (see README). */
    public static final String KEY_STORE = "server.p12";
    public static final String KEY_STORE_PASSWORD = "stand-in";

    /** Where the running server's bridge is kept, so that every class loader of the JVM reaches the one server. */
    private static final String BRIDGE = PaymentServer.class.getName() + ".bridge";

    private final File dir;
    private final List<HttpServer> servers = new ArrayList<>();
    private ExecutorService executor;
    private Ledger ledger;
    private Api api;
    private Web web;
    private final boolean verbose;

    private PaymentServer(File dir, boolean verbose)
    {
        this.dir = dir;
        this.verbose = verbose;
    }

    // ================================================================ static API

    /** Starts the stand-in once per JVM; later calls (from any test class or class loader) do nothing. */
    public static void start()
    {
        synchronized (System.getProperties())
        {
            if (bridgeOrNull() != null)
                return;
            PaymentServer server = new PaymentServer(new File(System.getProperty("ttp.stub.dir", "stubs/server")),
                    Boolean.getBoolean("ttp.stub.verbose"));
            try
            {
                server.open();
            }
            catch (Exception e)
            {
                server.close();
                throw new IllegalStateException("payment server stand-in did not start: " + e, e);
            }
            System.getProperties().put(BRIDGE, (BiFunction<String, Object[], Object>) server::call);
        }
    }

    /** Stops the stand-in of this JVM. */
    public static void stop()
    {
        synchronized (System.getProperties())
        {
            if (bridgeOrNull() != null)
                bridge().apply("stop", new Object[0]);
            System.getProperties().remove(BRIDGE);
        }
    }

    /** The last SMS authentication code sent to a phone number (what its owner reads), or null. */
    public static String lastSmsCode(String phone)
    {
        return (String) bridge().apply("lastSmsCode", new Object[] { phone });
    }

    /** The balance of an account or card of data.xml (kind as there, id = login or card number), or null. */
    public static BigDecimal balance(String kind, String id)
    {
        return (BigDecimal) bridge().apply("balance", new Object[] { kind, id });
    }

    /** What a phone of data.xml can still pay by phone bill this month, or null. */
    public static BigDecimal phoneLimit(String number)
    {
        return (BigDecimal) bridge().apply("phoneLimit", new Object[] { number });
    }

    /** An order by number, as field name to value (orderNo, status, kind, itemCode, price, currency, payMthd, payer, ...), or null. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> order(String orderNo)
    {
        return (Map<String, String>) bridge().apply("order", new Object[] { orderNo });
    }

    /** The newest order, or null. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> lastOrder()
    {
        return (Map<String, String>) bridge().apply("lastOrder", new Object[0]);
    }

    public static int orderCount()
    {
        return (Integer) bridge().apply("orderCount", new Object[0]);
    }

    /** A registered user by AppKey (appKey, commKey, cp, deviceId, phone, name, jumin, email, recv, kids), or null. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> user(String appKey)
    {
        return (Map<String, String>) bridge().apply("user", new Object[] { appKey });
    }

    public static int userCount()
    {
        return (Integer) bridge().apply("userCount", new Object[0]);
    }

    /**
     * Registers a purchase made in an app store (store "google", "nhn", "tstore" or "molstore"; the product id
     * of data.xml's market entry; reference = purchase token, payment seq, transaction id or reference id).
     * Without such a call every store check of the stand-in answers that there is no purchase.
     */
    public static void addStorePurchase(String store, String productId, String reference)
    {
        bridge().apply("addStorePurchase", new Object[] { store, productId, reference });
    }

    /** Reloads data.xml (balances, limits, coupons) and forgets users, orders and SMS codes. */
    public static void reset()
    {
        bridge().apply("reset", new Object[0]);
    }

    @SuppressWarnings("unchecked")
    private static BiFunction<String, Object[], Object> bridgeOrNull()
    {
        return (BiFunction<String, Object[], Object>) System.getProperties().get(BRIDGE);
    }

    private static BiFunction<String, Object[], Object> bridge()
    {
        BiFunction<String, Object[], Object> b = bridgeOrNull();
        if (b == null)
            throw new IllegalStateException("payment server stand-in is not started: call PaymentServer.start()");
        return b;
    }

    /** Runs the stand-in until the process is stopped. */
    public static void main(String[] args) throws Exception
    {
        if (System.getProperty("ttp.stub.verbose") == null)
            System.setProperty("ttp.stub.verbose", "true");
        start();
        System.out.println("Payment server stand-in: https on " + HTTPS_PORT + " and " + HTTPS_DEFAULT_PORT + ", http on " + HTTP_PORT
                + ", data " + new File(System.getProperty("ttp.stub.dir", "stubs/server"), "data.xml").getAbsolutePath()
                + ". Ctrl-C stops it.");
        Thread.currentThread().join();
    }

    // ================================================================ the server

    /** The bridge's calls, made in the class loader that started the server. */
    private synchronized Object call(String name, Object[] a)
    {
        switch (name)
        {
            case "stop":
                close();
                return null;
            case "lastSmsCode":
                synchronized (ledger)
                {
                    return ledger.smsCodes.get(a[0]);
                }
            case "balance":
                synchronized (ledger)
                {
                    StandInData.Account acc = ledger.data.account((String) a[0], (String) a[1]);
                    return acc == null ? null : acc.balance;
                }
            case "phoneLimit":
                synchronized (ledger)
                {
                    StandInData.Phone p = ledger.data.phone((String) a[0]);
                    return p == null ? null : p.limit;
                }
            case "order":
                synchronized (ledger)
                {
                    return fields(ledger.orders.get(a[0]));
                }
            case "lastOrder":
                synchronized (ledger)
                {
                    Object last = null;
                    for (Object o : ledger.orders.values())
                        last = o;
                    return fields(last);
                }
            case "orderCount":
                synchronized (ledger)
                {
                    return ledger.orders.size();
                }
            case "user":
                synchronized (ledger)
                {
                    return fields(ledger.users.get(a[0]));
                }
            case "userCount":
                synchronized (ledger)
                {
                    return ledger.users.size();
                }
            case "addStorePurchase":
                ledger.addPurchase((String) a[0], (String) a[1], (String) a[2]);
                return null;
            case "reset":
                try
                {
                    load();
                }
                catch (Exception e)
                {
                    throw new IllegalStateException(e);
                }
                return null;
            default:
                throw new IllegalArgumentException(name);
        }
    }

    /** The public fields of an order or user as strings. */
    private static Map<String, String> fields(Object o)
    {
        if (o == null)
            return null;
        Map<String, String> map = new LinkedHashMap<>();
        for (Field f : o.getClass().getFields())
        {
            try
            {
                Object v = f.get(o);
                map.put(f.getName(), v == null ? null : v instanceof BigDecimal ? Ledger.plain((BigDecimal) v) : String.valueOf(v));
            }
            catch (IllegalAccessException e)
            {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    private synchronized void load() throws Exception
    {
        ledger = new Ledger(StandInData.load(new File(dir, "data.xml")));
        api = new Api(ledger);
        web = new Web(api);
        api.web = web;
    }

    private void open() throws Exception
    {
        load();
        SSLContext ssl = SSLContext.getInstance("TLS");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir, KEY_STORE)))
        {
            ks.load(in, KEY_STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEY_STORE_PASSWORD.toCharArray());
        ssl.init(kmf.getKeyManagers(), null, null);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "payment-server-stand-in");
            t.setDaemon(true);
            return t;
        });
        long waitUntil = System.currentTimeMillis() + 1000L * Long.getLong("ttp.stub.waitSeconds", 300);
        for (int port : new int[] { HTTPS_PORT, HTTPS_DEFAULT_PORT, HTTP_PORT })
        {
            InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
            boolean told = false;
            while (true)
            {
                try
                {
                    HttpServer server;
                    if (port == HTTP_PORT)
                        server = HttpServer.create(address, 50);
                    else
                    {
                        HttpsServer https = HttpsServer.create(address, 50);
                        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                        server = https;
                    }
                    server.createContext("/", this::handle);
                    server.setExecutor(executor);
                    server.start();
                    servers.add(server);
                    break;
                }
                catch (BindException e)
                {
                    // another process (a test run of another build, or a stand-in started by hand) holds the port
                    if (System.currentTimeMillis() > waitUntil)
                        throw e;
                    if (!told)
                        System.err.println("payment server stand-in: port " + port + " is in use, waiting for it to be free");
                    told = true;
                    Thread.sleep(1000);
                }
            }
        }
    }

    private synchronized void close()
    {
        for (HttpServer s : servers)
            s.stop(0);
        servers.clear();
        if (executor != null)
            executor.shutdownNow();
    }

    private void handle(HttpExchange ex)
    {
        Api.Answer answer;
        try
        {
            Req r = new Req(ex);
            Api a;
            Web w;
            synchronized (this)
            {
                a = api;
                w = web;
            }
            if (r.lowerPath.equals("/v1/user/register") || r.lowerPath.equals("/coupon/consume"))
                answer = a.json(r);
            else if (r.host().startsWith("checkip."))
                answer = new Api.Answer(200, "text/plain; charset=utf-8", ex.getRemoteAddress().getAddress().getHostAddress() + "\n");
            else
            {
                answer = a.xml(r);
                if (answer == null)
                    answer = w.page(r);
                if (answer == null)
                    answer = new Api.Answer(404, "text/html; charset=utf-8", "<html><body>Not found</body></html>");
            }
            if (verbose)
                System.out.println(ex.getRequestMethod() + " " + r.host() + r.path + " -> " + answer.status + " "
                        + answer.body.substring(0, Math.min(160, answer.body.length())));
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            answer = new Api.Answer(500, "text/plain; charset=utf-8", String.valueOf(t));
        }
        try
        {
            byte[] body = answer.body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", answer.type);
            ex.sendResponseHeaders(answer.status, body.length);
            try (OutputStream out = ex.getResponseBody())
            {
                out.write(body);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            ex.close();
        }
    }
}
