/*
 * Tests how TalsaRen.asyncRequest turns an HTTP reply into calls on its listener, using a JDK
 * HttpServer on loopback whose reply body and status each test sets. request sends one POST with
 * an empty Bundle, waits until any callback has written its result, and flattens it: onComplete as
 * code|message|data, and each exception callback as a fixed word. ticket builds a ticket-wrapped
 * body; with TalsaRenAdstrack.ZaldaNoORNot set to 1, replies are read in that form, and tearDown
 * sets it back to 0 for other tests.
 */
package com.talsaren.android;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.eltelio.yulgang.App;
import com.sun.net.httpserver.HttpServer;
import com.talsaren.android.ad.TalsaRenAdstrack;
import com.zaldano.TalsaRenTicket;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** TalsaRen.asyncRequest's reading of plain and ticket replies, and its transport errors. */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {
    private HttpServer http;
    /**
     * Volatile because the server's handler thread reads these while the test thread changes them
     * between requests.
     */
    private volatile String body;
    private volatile int status = 200;
    private String url;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, read back for url; a backlog of 0 takes the
        // system default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            // For an empty body the length is 0, which HttpServer sends as a chunked reply that
            // then ends with no bytes.
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/x";
    }

    @After
    public void tearDown() {
        http.stop(0);
        TalsaRenAdstrack.ZaldaNoORNot = 0;
    }

    private String request(String to) {
        // A one-element array lets the anonymous listener store the outcome; it stays null until
        // some callback runs.
        String[] result = new String[1];
        TalsaRen.asyncRequest(to, new Bundle(), "POST", new TalsaRen.IRequestListener() {
            @Override
            public void onComplete(int code, String message, String data) {
                result[0] = code + "|" + message + "|" + data;
            }

            @Override
            public void onIOException(IOException e) {
                result[0] = "io";
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                result[0] = "not found";
            }

            @Override
            public void onMalformedURLException(MalformedURLException e) {
                result[0] = "malformed";
            }
        });
        App.idleUntil(() -> result[0] != null);
        return result[0];
    }

    /**
     * Nests code, msg, the sdata JSON (unquoted) and the sign under ticket; msg and sign are
     * inserted as given, without escaping.
     */
    private static String ticket(int code, String msg, String sdata, String sign) {
        return "{\"ticket\":{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"ticket_sdata\":" + sdata + ",\"ticket_sign\":\"" + sign + "\"}}";
    }

    @Test
    public void plainRepliesGiveCodeMessageAndData() {
        body = "{\"code\":5,\"message\":\"m\",\"data\":{\"a\":1}}";
        assertEquals("5|m|{\"a\":1}", request(url));
    }

    @Test
    public void ticketRepliesAreCheckedAndUnwrapped() {
        TalsaRenAdstrack.ZaldaNoORNot = 1;
        // The expected cert is the MD5 of this fixed string; the test ends by checking that
        // TalsaRenTicket.cert holds it.
        String cert = TalsaRenUtil.md5("LEMON123456");
        String data = "{\"data\":{\"user_id\":\"7\"}}";
        // A valid sign is md5(cert + sdata + code + msg): here code 0 joins as the text "0" and
        // msg as "ok". onComplete then receives the object under data inside sdata.
        body = ticket(0, "ok", data, TalsaRenUtil.md5(cert + data + 0 + "ok"));
        assertEquals("0|ok|{\"user_id\":\"7\"}", request(url));
        // A sign that doesn't match gives code -1 and empty data.
        body = ticket(0, "ok", data, "forged");
        assertEquals("-1|验证签名失败|", request(url));
        // An empty array as data comes out as empty data, not [].
        body = ticket(0, "ok", "{\"data\":[]}", TalsaRenUtil.md5(cert + "{\"data\":[]}" + 0 + "ok"));
        assertEquals("0|ok|", request(url));
        // Code 130 skips the sign check and passes sdata whole, still wrapped in data.
        body = ticket(130, "bypass", data, "any");
        assertEquals("130|bypass|" + data, request(url));
        // The JSON literal null as the whole body gives 300 and error.
        body = "null";
        assertEquals("300|error|", request(url));
        assertEquals(cert, TalsaRenTicket.cert);
    }

    @Test
    public void transportErrorsReachTheirCallbacks() {
        body = "";
        // HttpURLConnection throws FileNotFoundException when reading a 404 reply.
        status = 404;
        assertEquals("not found", request(url));
        // nowhere is not a known URL protocol, so building the URL throws MalformedURLException.
        assertEquals("malformed", request("nowhere:x"));
        // With the server stopped, the connection is refused, which is an IOException.
        http.stop(0);
        assertEquals("io", request(url));
    }
}
