// Stand-in for the Telpo TMS and the Paynet processing server: one JDK HttpServer on 127.0.0.1.
package com.ixrenor.paynet.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PaynetServerStub {

    private final String               merchantLogin;
    private final HttpServer           server;
    private final Map<String, Boolean> reversedOrders = new ConcurrentHashMap<>();
    private final Map<String, String>  advices        = new ConcurrentHashMap<>();

    public PaynetServerStub(String aMerchantLogin) throws IOException {
        merchantLogin = aMerchantLogin;
        server        = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String getAdvice(String aOrderId) {
        return advices.get(aOrderId);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange aExchange) throws IOException {
        String[]   path     = aExchange.getRequestURI().getPath().split("/");
        JsonObject request  = JsonParser.parseString(new String(aExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject response = request;
        int        code;
        if (path[1].equals("telpo-tms")) {
            request.addProperty("sessionType", aExchange.getRequestURI().getQuery().replaceAll(".*session_type=([^&]*).*", "$1"));
            code = merchantLogin.equals(path[3]) ? 200 : 403;
        } else {
            response = new JsonObject();
            code     = process(path[2], request, response);
        }
        byte[] bytes = response.toString().getBytes(StandardCharsets.UTF_8);
        aExchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = aExchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private int process(String aKind, JsonObject aRequest, JsonObject aResponse) {
        JsonElement orderId = aRequest.get("orderId");
        aResponse.addProperty("status", "declined");
        if (aKind.equals("sale")) {
            String cardData = aRequest.getAsJsonObject("card").get("encryptedData").getAsString();
            aResponse.addProperty("authResponseCode", "05");
            if (!cardData.isEmpty()) {
                String newOrderId = UUID.randomUUID().toString();
                approve(aResponse, newOrderId);
                aResponse.addProperty("authApprCode", String.format("%06d", Math.floorMod(newOrderId.hashCode(), 1_000_000)));
                aResponse.addProperty("emvIssuerResponse", String.format("9104%08X", cardData.hashCode()));
            }
        } else if (aKind.equals("reversal")) {
            aResponse.addProperty("authResponseCode", "25");
            if (reversedOrders.replace(orderId.getAsString(), false, true)) {
                approve(aResponse, orderId.getAsString());
            }
        } else if (orderId != null && reversedOrders.containsKey(orderId.getAsString())) {
            advices.put(orderId.getAsString(), aRequest.get("emvData").getAsString());
            approve(aResponse, orderId.getAsString());
        } else {
            return 404;
        }
        return 200;
    }

    private void approve(JsonObject aResponse, String aOrderId) {
        reversedOrders.putIfAbsent(aOrderId, false);
        aResponse.addProperty("orderId", aOrderId);
        aResponse.addProperty("status", "approved");
        aResponse.addProperty("authResponseCode", "00");
    }
}
