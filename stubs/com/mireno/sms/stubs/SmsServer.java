package com.mireno.sms.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the SMS web service that SmsUpdateTask asks, for tests and tries here.
 * It runs in the same JVM on 127.0.0.1, on a free port (getPort), keeps its categories of both
 * languages and their SMS in sms-data.json beside it, and answers GET /tuki_taki/getSmsData/{1|0}
 * with {"category":[that language's categories], "list":[their SMS]}; any other request gets 404.
 */
public class SmsServer {

    private static final Pattern PATH = Pattern.compile("/tuki_taki/getSmsData/([01])");

    private final JSONObject data;
    private final HttpServer server;

    public SmsServer() throws IOException, JSONException {
        try (InputStream in = SmsServer.class.getResourceAsStream("sms-data.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Matcher matcher = PATH.matcher(exchange.getRequestURI().getPath());
        if (!exchange.getRequestMethod().equals("GET") || !matcher.matches()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body;
        try {
            body = select(Integer.parseInt(matcher.group(1))).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JSONObject select(int isBangla) throws JSONException {
        JSONArray categories = new JSONArray();
        JSONArray list = new JSONArray();
        Set<Integer> categoryIds = new HashSet<Integer>();
        JSONArray allCategories = data.getJSONArray("category");
        for (int i = 0; i < allCategories.length(); i++) {
            JSONObject category = allCategories.getJSONObject(i);
            if (category.getInt("is_bangla") == isBangla) {
                categories.put(category);
                categoryIds.add(category.getInt("id"));
            }
        }
        JSONArray allSms = data.getJSONArray("list");
        for (int i = 0; i < allSms.length(); i++) {
            if (categoryIds.contains(allSms.getJSONObject(i).getInt("category_id"))) {
                list.put(allSms.getJSONObject(i));
            }
        }
        return new JSONObject().put("category", categories).put("list", list);
    }
}
