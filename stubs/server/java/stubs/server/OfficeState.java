// Stand-in for the office HTTP API server: in-memory state seeded from seed.json, the RSA key pair
// (made at start), the session tokens (JWT) and the SMS codes.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds the server's in-memory data: the constructor reads the seed JSON with "{base}" replaced,
 * keeps each top-level list as a mutable table, and adds derived path fields to each org. It then
 * makes a 1024-bit RSA pair and a random 32-byte HMAC secret, so tokens issued before a restart
 * stop verifying. Lookups go through table and find, and query applies equality or "like" filters
 * and an optional sort. verifyToken accepts an HS256 JWT only while its sid is still in sessions,
 * so newSession must run before issueToken. The "&enjwt" form is RSA-encrypted with the private
 * key and opened with the public key, SMS codes are only logged, and contact lists are
 * AES-encrypted to hex.
 */
final class OfficeState {
    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .disableHtmlEscaping().create();
    static final String TOKEN = "ECWEB-JWTSSO-TOKEN";
    static final String SMS_COOKIE = "DYNAMIC_PASSWORD_SESSION_KEK";

    final String base;
    final Map<String, Object> seed;
    final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    final KeyPair rsa;
    final byte[] jwtSecret = new byte[32];
    final Random random = new SecureRandom();

    /** live logins: sid -> account */
    final Map<String, String> sessions = new HashMap<>();
    /** SMS login keys: DYNAMIC_PASSWORD_SESSION_KEK value -> {mobile, code, sentAt} */
    final Map<String, Map<String, Object>> smsLogins = new HashMap<>();
    /** password verify codes: account -> {code, sentAt} */
    final Map<String, Map<String, Object>> pwdCodes = new HashMap<>();
    final Map<String, String> lastSmsCode = new HashMap<>();
    final Map<String, Integer> errorTimes = new HashMap<>();
    final Map<String, String> kaptchas = new HashMap<>();
    String lastKaptcha;
    /** stored files: "kind/id/field" -> {name, data(byte[]), time} */
    final Map<String, Map<String, Object>> files = new HashMap<>();
    /** QR web logins confirmed from the app: loginId -> account */
    final Map<String, String> qrLogins = new HashMap<>();
    long nextId = 1000;

    OfficeState(String base) throws IOException {
        this.base = base;
        String text;
        try (InputStream in = OfficeApiServer.open("/stubs/server/seed.json", "stubs/server/resources/stubs/server/seed.json")) {
            if (in == null) {
                throw new IOException("seed.json not found");
            }
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
        }
        seed = GSON.fromJson(text, new TypeToken<Map<String, Object>>() {
        }.getType());
        for (Map.Entry<String, Object> e : seed.entrySet()) {
            if (e.getValue() instanceof List) {
                tables.put(e.getKey(), list(e.getValue()));
            }
        }
        for (Map<String, Object> org : table("orgs")) {
            fillOrg(org);
        }
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            rsa = g.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        random.nextBytes(jwtSecret);
    }

    // ---------------------------------------------------------------- records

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

    String newId(String prefix) {
        return prefix + (nextId++);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Object o) {
        return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return o == null ? new LinkedHashMap<>() : (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<String> strings(Object o) {
        return o == null ? new ArrayList<>() : (List<String>) o;
    }

    /** Text form of a JSON value; whole numbers without ".0". */
    static String str(Object o) {
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) {
            return String.valueOf(((Double) o).longValue());
        }
        return o == null ? null : String.valueOf(o);
    }

    static Map<String, Object> copy(Map<String, Object> row, String... fields) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String f : fields) {
            if (row.get(f) != null) {
                m.put(f, row.get(f));
            }
        }
        return m;
    }

    static Map<String, Object> ok(Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "success");
        m.put("success", true);
        m.put("msg", "操作成功");
        m.put("result", result);
        return m;
    }

    static Map<String, Object> fail(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "error");
        m.put("success", false);
        m.put("msg", msg);
        return m;
    }

    /** Filters as ApiService sends them ([{compare, field, merge, value}]), then "field asc|desc". */
    List<Map<String, Object>> query(List<Map<String, Object>> rows, List<Map<String, Object>> filters, String orderBy) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            boolean keep = true;
            for (Map<String, Object> f : filters) {
                String value = str(f.get("value"));
                if (value == null || value.isEmpty()) {
                    continue;
                }
                String have = str(row.get(str(f.get("field"))));
                String cmp = str(f.get("compare"));
                keep &= "like".equalsIgnoreCase(cmp) ? have != null && have.contains(value) : value.equals(have);
            }
            if (keep) {
                out.add(row);
            }
        }
        if (orderBy != null && !orderBy.trim().isEmpty()) {
            String[] o = orderBy.trim().split("\\s+");
            int sign = o.length > 1 && o[1].equalsIgnoreCase("desc") ? -1 : 1;
            out.sort((a, b) -> sign * compare(a.get(o[0]), b.get(o[0])));
        }
        return out;
    }

    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    // ---------------------------------------------------------------- orgs and people

    /** Adds the derived org fields: orgLevel, orgFullId ("root-dept"), orgFullName ("name-name"), rootId, isHasChild. */
    private void fillOrg(Map<String, Object> org) {
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Map<String, Object> o = org; o != null; o = find("orgs", "id", str(o.get("parentId")))) {
            ids.add(0, str(o.get("id")));
            names.add(0, str(o.get("name")));
        }
        org.put("orgLevel", (long) ids.size());
        org.put("orgFullId", String.join("-", ids));
        org.put("orgFullName", String.join("-", names));
        org.put("orgFullOrderNo", org.getOrDefault("orderNo", "1"));
        org.put("rootId", ids.get(0));
        org.put("status", 1L);
        long children = table("orgs").stream().filter(o -> org.get("id").equals(o.get("parentId"))).count();
        org.put("isHasChild", children > 0 ? 1L : 0L);
    }

    Map<String, Object> root(Map<String, Object> org) {
        return find("orgs", "id", str(org.get("rootId")));
    }

    /** Companies (level-1 orgs) the user works in, in seed order. */
    List<Map<String, Object>> companies(Map<String, Object> user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String dept : strings(user.get("depts"))) {
            Map<String, Object> r = root(find("orgs", "id", dept));
            if (!out.contains(r)) {
                out.add(r);
            }
        }
        return out;
    }

    List<Map<String, Object>> personOrganList(Map<String, Object> user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : companies(user)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", c.get("code"));
            m.put("name", c.get("name"));
            m.put("rootOrgId", c.get("id"));
            out.add(m);
        }
        return out;
    }

    /** Staff rows (vo.Staff) of the user in the departments under this company. */
    List<Map<String, Object>> staffList(Map<String, Object> user, String orgCode) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String deptId : strings(user.get("depts"))) {
            Map<String, Object> dept = find("orgs", "id", deptId);
            if (orgCode.equals(root(dept).get("code"))) {
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("id", "st-" + user.get("personSetupId") + "-" + deptId);
                s.put("orgId", deptId);
                s.put("orgFullId", dept.get("orgFullId"));
                s.put("orgFullName", dept.get("orgFullName"));
                s.put("personId", user.get("personId"));
                s.put("positionName", user.get("positionName"));
                s.put("positionType", 1);
                s.put("status", 1);
                s.put("generateType", 1);
                s.put("orderNo", dept.get("orderNo"));
                s.put("createTime", "2024-01-01 08:00:00");
                s.put("updateTime", "2024-01-01 08:00:00");
                out.add(s);
            }
        }
        return out;
    }

    /** A person as entity.User / entity.ContactsUser read them (first department under the company). */
    Map<String, Object> linkman(Map<String, Object> user, String orgCode) {
        List<Map<String, Object>> staff = staffList(user, orgCode);
        Map<String, Object> dept = staff.isEmpty() ? null : find("orgs", "id", str(staff.get(0).get("orgId")));
        Map<String, Object> m = copy(user, "userId", "personId", "personSetupId", "account", "name", "nickName",
                "mobile", "email", "positionName", "employeeNo", "photoName", "photoUpdateTime", "shortTel", "workTel");
        m.put("id", user.get("userId"));
        if (dept != null) {
            m.put("orgId", dept.get("id"));
            m.put("orgFullId", dept.get("orgFullId"));
            m.put("orgFullName", dept.get("orgFullName"));
            m.put("orgFullOrderNo", dept.get("orgFullOrderNo"));
            m.put("orgLevel", dept.get("orgLevel"));
        }
        m.put("status", 1);
        m.put("positionType", 1);
        m.put("generateType", 1);
        m.put("JID", user.get("personSetupId") + "@myopenfire");
        return m;
    }

    /** People with a department under this company. */
    List<Map<String, Object>> people(String orgCode) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : table("users")) {
            if (!staffList(u, orgCode).isEmpty()) {
                out.add(u);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- RSA (key from login/getRsaPublicKey)

    String publicKey() {
        return Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded());
    }

    /** What the app's RsaUtils.encrypt(publicKey, text) sends: Base64 of RSA/ECB/PKCS1Padding blocks. */
    String decryptFromApp(String b64) throws GeneralSecurityException {
        String clean = b64.replace(' ', '+').replace('-', '+').replace('_', '/');
        byte[] in = Base64.getMimeDecoder().decode(clean);
        return new String(rsa(Cipher.DECRYPT_MODE, rsa.getPrivate(), in, 128), StandardCharsets.UTF_8);
    }

    /** For RsaUtils.decrypt(publicKey, text): private-key blocks of 117 bytes, Base64 without padding. */
    String encryptForApp(String text) throws GeneralSecurityException {
        byte[] out = rsa(Cipher.ENCRYPT_MODE, rsa.getPrivate(), text.getBytes(StandardCharsets.UTF_8), 117);
        return Base64.getEncoder().withoutPadding().encodeToString(out);
    }

    private static byte[] rsa(int mode, Key key, byte[] in, int block) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i += block) {
            out.writeBytes(c.doFinal(in, i, Math.min(block, in.length - i)));
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- tokens

    /** A signed JWT whose payload the app reads as vo.UserInfo; "&enjwt" form when asked. */
    String issueToken(Map<String, Object> user, String orgCode, String sid, String product, boolean enjwt)
            throws GeneralSecurityException {
        Map<String, Object> org = find("orgs", "code", orgCode);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("sid", sid);
        p.put("iat", System.currentTimeMillis() / 1000);
        p.put("exp", System.currentTimeMillis() / 1000 + 2 * 24 * 3600);
        if (product != null) {
            p.put("productCode", product);
        }
        p.put("userId", user.get("userId"));
        p.put("username", user.get("account"));
        p.put("personAccount", user.get("account"));
        p.put("personId", user.get("personId"));
        p.put("personSetupId", user.get("personSetupId"));
        p.put("personName", user.get("name"));
        p.put("nickName", user.get("nickName"));
        p.put("personMobile", user.get("mobile"));
        p.put("personMail", user.get("email"));
        p.put("orgCode", orgCode);
        p.put("orgName", org.get("name"));
        p.put("sysCode", seed.get("sysCode"));
        p.put("JID", user.get("personSetupId") + "@myopenfire");
        p.put("h5indexUrl", base + "mindex.html#/home");
        p.put("doubleLogin", user.get("doubleLogin"));
        p.put("photoName", user.get("photoName"));
        p.put("photoUpdateTime", user.get("photoUpdateTime"));
        p.put("enabled", true);
        p.put("accountNonExpired", true);
        p.put("accountNonLocked", true);
        p.put("credentialsNonExpired", true);
        Base64.Encoder b = Base64.getUrlEncoder().withoutPadding();
        String head = b.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = b.encodeToString(GSON.toJson(p).getBytes(StandardCharsets.UTF_8));
        String jwt = head + "." + body + "." + b.encodeToString(hmac(head + "." + body));
        return enjwt ? encryptForApp(jwt) + "&enjwt" : jwt;
    }

    /** Claims of a token this server issued whose login is still live, else null. */
    Map<String, Object> verifyToken(String token) {
        try {
            if (token == null || token.isEmpty()) {
                return null;
            }
            if (token.endsWith("&enjwt")) {
                byte[] in = Base64.getMimeDecoder().decode(token.substring(0, token.length() - 6));
                token = new String(rsa(Cipher.DECRYPT_MODE, rsa.getPublic(), in, 128), StandardCharsets.UTF_8);
            }
            String[] t = token.split("\\.");
            if (t.length != 3 || !MessageDigest.isEqual(Base64.getUrlDecoder().decode(t[2]), hmac(t[0] + "." + t[1]))) {
                return null;
            }
            Map<String, Object> claims = map(GSON.fromJson(new String(Base64.getUrlDecoder().decode(t[1]),
                    StandardCharsets.UTF_8), Map.class));
            long exp = ((Number) claims.get("exp")).longValue();
            if (exp < System.currentTimeMillis() / 1000 || !sessions.containsKey(str(claims.get("sid")))) {
                return null;
            }
            return claims;
        } catch (Exception e) {
            return null;
        }
    }

    private byte[] hmac(String s) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(jwtSecret, "HmacSHA256"));
        return mac.doFinal(s.getBytes(StandardCharsets.US_ASCII));
    }

    String newSession(String account) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, account);
        return sid;
    }

    // ---------------------------------------------------------------- SMS

    String newSmsCode(String mobile, String why) {
        String code = String.format("%06d", random.nextInt(1000000));
        lastSmsCode.put(mobile, code);
        OfficeApiServer.log("SMS to " + mobile + " (" + why + "): " + code);
        return code;
    }

    static String maskMobile(Object mobile) {
        String m = String.valueOf(mobile);
        return m.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    // ---------------------------------------------------------------- contact list cipher

    /** Hex of AES/CBC/PKCS5Padding, key = md5 hex of the shared key, IV "1234567890abcdef" (as utils.AesUtil reads it). */
    String encryptLinkmen(String json) throws GeneralSecurityException {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(str(seed.get("linkmanKey")).getBytes(StandardCharsets.UTF_8));
        StringBuilder key = new StringBuilder();
        for (byte x : md5) {
            key.append(String.format("%02x", x));
        }
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.toString().getBytes(StandardCharsets.US_ASCII), "AES"),
                new IvParameterSpec("1234567890abcdef".getBytes(StandardCharsets.US_ASCII)));
        StringBuilder hex = new StringBuilder();
        for (byte x : c.doFinal(json.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", x));
        }
        return hex.toString();
    }
}
