/*
 * Stand-in for the remote services the app calls, which cannot be reached here: the key list
 * (/app/list), the OAuth token (/oauth/2.0/token) and short speech recognition (/server_api).
 * A JDK HttpServer on a free port of 127.0.0.1; the app is pointed at it with the system
 * property vtb.api.base (com.viterbi.common.net.Api). Recognising speech is beyond any package
 * served here, so the answer is computed from the audio sent: its length in seconds.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {
    /** The key types this server has accounts for. */
    private static final List<String> TYPES = Arrays.asList("vtb_baidu_type_audio_identify_short",
            "vtb_baidu_type_translate", "vtb_baidu_type_ocr_all");
    private static final int BYTES_PER_SECOND = 16000 * 2;

    private final Gson gson = new Gson();
    private final Map<String, String[]> keys = new ConcurrentHashMap<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final HttpServer server;

    private ApiServer() throws IOException {
        for (String type : TYPES) {
            keys.put(type, new String[]{UUID.randomUUID().toString(), UUID.randomUUID().toString()});
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app/list", exchange -> answer(exchange, 200, keyList(query(exchange.getRequestURI()))));
        server.createContext("/oauth/2.0/token", this::token);
        server.createContext("/server_api", exchange -> answer(exchange, 200,
                recognize(gson.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class))));
    }

    /** Starts a server on a free port; base() is its address. */
    public static ApiServer start() throws IOException {
        ApiServer apiServer = new ApiServer();
        apiServer.server.start();
        return apiServer;
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** code 10000 with the key and secret of each asked type it knows; 10001 when it knows none. */
    private Map<String, Object> keyList(Map<String, String> query) {
        List<Map<String, String>> data = new ArrayList<>();
        for (String type : String.valueOf(query.get("types")).split(",")) {
            String[] pair = keys.get(type);
            if (pair != null) {
                Map<String, String> entry = new HashMap<>();
                entry.put("type", type);
                entry.put("key", pair[0]);
                entry.put("secret", pair[1]);
                data.add(entry);
            }
        }
        Map<String, Object> body = new HashMap<>();
        body.put("code", data.isEmpty() ? 10001 : 10000);
        body.put("msg", data.isEmpty() ? "unknown type" : "success");
        body.put("data", data.isEmpty() ? null : data);
        return body;
    }

    /** A token only for a client id and secret this server issued. */
    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI());
        Map<String, Object> body = new HashMap<>();
        boolean known = "client_credentials".equals(query.get("grant_type")) && keys.values().stream()
                .anyMatch(pair -> pair[0].equals(query.get("client_id")) && pair[1].equals(query.get("client_secret")));
        if (known) {
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            body.put("access_token", token);
            body.put("expires_in", 2592000);
        } else {
            body.put("error", "invalid_client");
            body.put("error_description", "unknown client id");
        }
        answer(exchange, known ? 200 : 401, body);
    }

    /**
     * Checks the token and the audio (raw 16 kHz mono 16-bit PCM, Base64, its byte count) and
     * answers its length, or an err_no: 3302 bad token, 3300 bad parameters, 3308 over 60 s,
     * 3301 no sound in it.
     */
    private Map<String, Object> recognize(JsonObject request) {
        Map<String, Object> body = new HashMap<>();
        body.put("sn", UUID.randomUUID().toString());
        if (!request.has("token") || !tokens.contains(request.get("token").getAsString())) {
            return error(body, 3302, "authentication failed");
        }
        byte[] pcm;
        try {
            pcm = Base64.getDecoder().decode(request.get("speech").getAsString());
        } catch (RuntimeException e) {
            return error(body, 3300, "speech is not Base64");
        }
        if (!"pcm".equals(string(request, "format")) || !"16000".equals(string(request, "rate"))
                || !"1".equals(string(request, "channel")) || pcm.length == 0
                || !String.valueOf(pcm.length).equals(string(request, "len"))) {
            return error(body, 3300, "invalid parameter");
        }
        if (pcm.length > 60 * BYTES_PER_SECOND) {
            return error(body, 3308, "speech too long");
        }
        int peak = 0;
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            peak = Math.max(peak, Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))));
        }
        if (peak < 100) {
            return error(body, 3301, "speech quality error");
        }
        body.put("err_no", 0);
        body.put("err_msg", "success.");
        body.put("result", new String[]{String.format(Locale.ROOT, "这段语音长%.1f秒", (double) pcm.length / BYTES_PER_SECOND)});
        return body;
    }

    private static Map<String, Object> error(Map<String, Object> body, int errNo, String message) {
        body.put("err_no", errNo);
        body.put("err_msg", message);
        return body;
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String part : uri.getRawQuery().split("&")) {
                String[] kv = part.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private void answer(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
