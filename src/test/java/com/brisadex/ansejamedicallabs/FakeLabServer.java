/*
 * Tests create one per test. The constructor points Utils.baseUrl at it, so every request the app
 * builds from baseUrl lands here and is handled on the server's own thread.
 */
package com.brisadex.ansejamedicallabs;

import com.brisadex.ansejamedicallabs.Utils.Utils;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * The lab server as the tests play it, on loopback: "?do=X" and file paths answer what reply()
 * set (anything else is a 404), and the last request to each is kept. A held key is answered
 * only once its latch is let go.
 */
class FakeLabServer {
    record Request(String contentType, String body) {}

    final Map<String, Request> requests = new ConcurrentHashMap<>();
    private final Map<String, byte[]> replies = new ConcurrentHashMap<>();
    private final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();
    private final HttpServer server;
    final String base;

    FakeLabServer() throws IOException {
        // Port 0 takes any free port, which is read back below to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // The key is the query minus "do=", so "?do=slider" gives "slider"; a request without
            // a query is keyed by its path, such as "/files/doctor.png".
            String key = query == null ? exchange.getRequestURI().getPath() : query.replace("do=", "");
            byte[] reply = replies.get(key);
            // Recorded before any hold, so a test can see the request while its answer waits; a
            // later request to the same key replaces it.
            requests.put(key, new Request(exchange.getRequestHeaders().getFirst("Content-Type"),
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            try {
                if (held.containsKey(key)) held.get(key).await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // An unknown key gets a 404 with no body, which makes the app's read throw and its
            // callback fail.
            exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : reply.length);
            if (reply != null) exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Utils.baseUrl = base;
    }

    void reply(String key, String text) {
        replies.put(key, text.getBytes(StandardCharsets.UTF_8));
    }

    void hold(String key) {
        held.put(key, new CountDownLatch(1));
    }

    void letGo(String key) {
        // Once counted down, the latch stays open, so later requests to the key pass at once; a
        // key that was never held throws NullPointerException here.
        held.get(key).countDown();
    }

    void stop() {
        server.stop(0);
    }
}
