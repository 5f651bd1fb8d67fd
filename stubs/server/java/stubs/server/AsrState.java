// Stand-in for the speech SDK's HTTP API server: in-memory state seeded from asr-seed.json (apps and
// their secrets, users, config values, records, results, hot words, popups, alerts) and the tickets.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static stubs.server.OfficeState.list;
import static stubs.server.OfficeState.map;
import static stubs.server.OfficeState.str;

final class AsrState {
    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .disableHtmlEscaping().serializeNulls().create();
    /** The codes the SDK's AuthInterceptor renews its ticket on: expired, unknown. */
    static final String TICKET_EXPIRED = "10011041";
    static final String TICKET_UNKNOWN = "10011039";

    final String base;
    final String ws;
    final Map<String, Object> seed;
    final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    /** ticket -> {userId, appid, expires} */
    final Map<String, Map<String, Object>> tickets = new HashMap<>();
    /** stored files (audio, waves, documents) by their mdc id */
    final Map<String, byte[]> files = new HashMap<>();
    long nextId = 5000;

    AsrState(String base, String ws) throws IOException {
        this.base = base;
        this.ws = ws.endsWith("/") ? ws : ws + "/";
        String text;
        try (InputStream in = OfficeApiServer.open("/stubs/server/asr-seed.json", "stubs/server/resources/stubs/server/asr-seed.json")) {
            if (in == null) {
                throw new IOException("asr-seed.json not found");
            }
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base).replace("{ws}", this.ws);
        }
        // Dates of the seed are written as days before today ("{day-2} 09:30:00"), so records stay recent.
        Matcher m = Pattern.compile("\\{day-(\\d+)}").matcher(text);
        StringBuffer dated = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(dated, LocalDate.now().minusDays(Long.parseLong(m.group(1))).toString());
        }
        text = m.appendTail(dated).toString();
        seed = GSON.fromJson(text, new TypeToken<Map<String, Object>>() {
        }.getType());
        for (Map.Entry<String, Object> e : seed.entrySet()) {
            if (e.getValue() instanceof List) {
                tables.put(e.getKey(), list(e.getValue()));
            }
        }
    }

    List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    Map<String, Object> find(String table, String field, String value) {
        for (Map<String, Object> row : table(table)) {
            if (value != null && value.equals(str(row.get(field)))) {
                return row;
            }
        }
        return null;
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    static Map<String, Object> ok(Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "200");
        m.put("message", "成功");
        m.put("result", result);
        return m;
    }

    static Map<String, Object> fail(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", msg);
        m.put("result", null);
        return m;
    }

    // ---------------------------------------------------------------- authentication

    /** HmacSHA256 (hex) of the sorted key=value pairs, keyed by the app's secret: what the SDK sends as "signature". */
    static String sign(Map<String, Object> params, String secret) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(str(e.getValue()));
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(sb.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The user a valid ticket belongs to; null when the ticket is unknown or its life is over. */
    Map<String, Object> user(String authorization) {
        String ticket = authorization == null ? null : authorization.replaceFirst("^ticket\\s+", "").trim();
        Map<String, Object> t = tickets.get(ticket);
        if (t == null || ((Number) t.get("expires")).longValue() < System.currentTimeMillis()) {
            return null;
        }
        return find("users", "userId", str(t.get("userId")));
    }

    String issueTicket(Map<String, Object> user, String appid) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> t = new HashMap<>();
        t.put("userId", user.get("userId"));
        t.put("appid", appid);
        t.put("expires", System.currentTimeMillis() + ((Number) map(seed.get("settings")).get("ticketMinutes")).longValue() * 60000L);
        tickets.put(ticket, t);
        return ticket;
    }
}
