// Stand-in for the office HTTP API server: login (RSA password, SMS code, operator one-tap token),
// JWT sessions, org switch, logout, password policy/verify code/reset, captcha, QR share token.
package stubs.server;

import stubs.server.OfficeApiServer.Handler;
import stubs.server.OfficeApiServer.Req;
import stubs.server.OfficeApiServer.Resp;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import static stubs.server.OfficeState.SMS_COOKIE;
import static stubs.server.OfficeState.TOKEN;
import static stubs.server.OfficeState.fail;
import static stubs.server.OfficeState.map;
import static stubs.server.OfficeState.maskMobile;
import static stubs.server.OfficeState.ok;
import static stubs.server.OfficeState.str;

final class AuthRoutes {
    private static final long RESEND_MS = 60_000;
    private static final long CODE_TTL_MS = 5 * 60_000;

    /** The caller of a request that carries a live token cookie. */
    static final class Login {
        Map<String, Object> user;
        String orgCode;
        String sid;
    }

    private AuthRoutes() {
    }

    static Login login(OfficeState st, Req r) {
        for (Map.Entry<String, String> c : r.cookies.entrySet()) {
            if (c.getKey().startsWith(TOKEN)) {
                Map<String, Object> claims = st.verifyToken(c.getValue());
                if (claims != null) {
                    Login l = new Login();
                    l.user = st.find("users", "personSetupId", str(claims.get("personSetupId")));
                    l.orgCode = str(claims.get("orgCode"));
                    l.sid = str(claims.get("sid"));
                    return l;
                }
            }
        }
        return null;
    }

    static Resp unauthorized() {
        return Resp.json(fail("未登录或登录已过期，请重新登录")).status(401);
    }

    static void register(Map<String, Handler> routes, OfficeState st) {
        routes.put("login/getRsaPublicKey", r -> {
            Map<String, Object> key = new LinkedHashMap<>();
            key.put("rsaPublicKey", st.publicKey());
            return Resp.json(ok(key));
        });
        routes.put("formLogin", r -> formLogin(st, r));
        routes.put("login/getKaptchaImage", r -> kaptcha(st, r));
        routes.put("login/sendSmsDynamicPassword", r -> sendSms(st, r));
        routes.put("login/cmccSsoLogin", r -> ssoLogin(st, r));
        routes.put("login/jwtTokenLogin", r -> jwtLogin(st, r));
        routes.put("logout", r -> {
            Login l = login(st, r);
            if (l != null) {
                st.sessions.remove(l.sid);
            }
            return Resp.json(ok(new LinkedHashMap<>())).cookie(TOKEN, "", true);
        });
        routes.put("base/sysSetup/switchOrgLogin", r -> switchOrg(st, r));
        routes.put("login/fondMatchOrgNames", r -> {
            String key = r.param("keyWord") == null ? "" : r.param("keyWord");
            List<String> names = new ArrayList<>();
            for (Map<String, Object> org : st.table("orgs")) {
                if (org.get("parentId") == null && str(org.get("name")).contains(key)) {
                    names.add(str(org.get("name")));
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orgNames", names);
            return Resp.json(ok(m));
        });
        routes.put("login/searchParam/searchPrivacyOrgCode", r -> {
            List<String> names = new ArrayList<>();
            for (Map<String, Object> org : st.table("orgs")) {
                if (Boolean.TRUE.equals(org.get("privacyAgreement"))) {
                    names.add(str(org.get("name")));
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orgCodeNames", names);
            return Resp.json(ok(m));
        });
        routes.put("userpwd/queryPasswordPolicy", r -> Resp.json(ok(map(st.seed.get("passwordPolicy")))));
        routes.put("userpwd/sendVerifyCode", r -> {
            Map<String, Object> user = st.find("users", "account", r.param("uid"));
            return user == null ? Resp.json(fail("账号不存在")) : sendPwdCode(st, user, true);
        });
        routes.put("userpwd/modifyPassword", r ->
                changePassword(st, st.find("users", "account", r.param("uid")), r));
        routes.put("base/userpwd/sendVerifyCode", r -> {
            Login l = login(st, r);
            return l == null ? unauthorized() : sendPwdCode(st, l.user, false);
        });
        routes.put("base/userpwd/resetPassword", r -> {
            Login l = login(st, r);
            return l == null ? unauthorized() : changePassword(st, l.user, r);
        });
        routes.put("qrCodeLogin/mappShareToken/*", r -> {
            Login l = login(st, r);
            if (l == null) {
                return unauthorized();
            }
            st.qrLogins.put(r.path.substring(r.path.lastIndexOf('/') + 1), str(l.user.get("account")));
            Map<String, Object> m = ok(null);
            m.put("msg", "扫码登录成功");
            return Resp.json(m);
        });
    }

    private static String plain(OfficeState st, Req r, String name) throws Exception {
        String v = r.param(name);
        if (v == null || v.isEmpty()) {
            return "";
        }
        return "false".equals(r.param("encrypt")) ? v : st.decryptFromApp(v);
    }

    /** formLogin: "unit:account" + password, or mobile + SMS code under the DYNAMIC_PASSWORD_SESSION_KEK cookie. */
    private static Resp formLogin(OfficeState st, Req r) throws Exception {
        String username;
        String password;
        String kaptcha;
        try {
            username = plain(st, r, "username");
            password = plain(st, r, "password");
            kaptcha = plain(st, r, "kaptcha");
        } catch (Exception e) {
            return Resp.json(fail("登录信息解密失败，请重新获取公钥"));
        }
        Map<String, Object> user;
        String orgCode;
        String smsKey = r.cookies.get(SMS_COOKIE);
        Map<String, Object> sms = smsKey == null ? null : st.smsLogins.get(smsKey);
        if (sms == null && smsKey != null && !smsKey.isEmpty() && st.find("users", "mobile", username) != null) {
            return Resp.json(fail("短信验证码错误或已过期"));
        }
        if (sms != null && username.equals(sms.get("mobile"))) {
            if (!password.equals(sms.get("code")) || expired(sms, CODE_TTL_MS)) {
                return Resp.json(fail("短信验证码错误或已过期"));
            }
            st.smsLogins.remove(smsKey);
            user = st.find("users", "mobile", username);
            orgCode = str(st.companies(user).get(0).get("code"));
        } else {
            int colon = username.indexOf(':');
            String unit = colon < 0 ? "" : username.substring(0, colon);
            String account = username.substring(colon + 1);
            int errors = st.errorTimes.getOrDefault(account, 0);
            if (errors >= 5 && !kaptcha.equalsIgnoreCase(String.valueOf(st.kaptchas.get(r.client())))) {
                return Resp.json(withErrors(fail("图形验证码错误"), errors));
            }
            user = st.find("users", "account", account);
            if (user == null || !password.equals(user.get("password"))) {
                st.errorTimes.put(account, ++errors);
                return Resp.json(withErrors(fail("用户名或密码错误"), errors));
            }
            orgCode = null;
            for (Map<String, Object> c : st.companies(user)) {
                if (unit.isEmpty() || unit.equals(c.get("name")) || unit.equals(c.get("code"))) {
                    orgCode = str(c.get("code"));
                    break;
                }
            }
            if (orgCode == null) {
                return Resp.json(fail("该账号不属于单位：" + unit));
            }
            st.errorTimes.remove(account);
        }
        String token = st.issueToken(user, orgCode, st.newSession(str(user.get("account"))), null,
                "true".equals(r.param("enjwt")));
        Map<String, Object> m = loginExtras(st, user, ok(token));
        m.put("msg", "登录成功");
        m.put("STAFF_INFO_LIST", st.staffList(user, orgCode));
        m.put("PERSON_ORGAN_LIST", st.personOrganList(user));
        return Resp.json(m).cookie(TOKEN, token, false).cookie(SMS_COOKIE, "", true);
    }

    private static Map<String, Object> withErrors(Map<String, Object> m, int errors) {
        m.put("errorTimes", errors);
        return m;
    }

    /** Top-level fields every login answer carries (HttpResult's named extras). */
    private static Map<String, Object> loginExtras(OfficeState st, Map<String, Object> user, Map<String, Object> m) {
        Map<String, Object> login = map(st.seed.get("login"));
        m.put("H5APP_BASE_URL", st.base);
        m.put("DOUBLE_LOGIN", user.get("doubleLogin"));
        // the prompt goes only to an account with the second factor on (the app shows any prompt it gets)
        if (((Number) user.get("doubleLogin")).intValue() == 1) m.put("MULTI_TERMINAL_LOGIN_PROMPT", login.get("multiTerminalPrompt"));
        m.put("MESSAGE_REFRESH", login.get("messageRefresh"));
        m.put("EXT_MODULE_CODE_LIST", login.get("extModules"));
        return m;
    }

    /** The map answer of cmccSsoLogin and switchOrgLogin (tokens and lists inside result). */
    private static Map<String, Object> mapAnswer(OfficeState st, Map<String, Object> user, String orgCode,
                                                 String token, String productToken) {
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("H5APP_BASE_URL", st.base);
        res.put(TOKEN, token);
        if (productToken != null) {
            res.put(TOKEN + "-zjyoa", productToken);
        }
        res.put("PERSON_ORGAN_LIST", st.personOrganList(user));
        res.put("STAFF_INFO_LIST", st.staffList(user, orgCode));
        return loginExtras(st, user, ok(res));
    }

    private static Resp ssoLogin(OfficeState st, Req r) throws Exception {
        Map<String, Object> sso = map(st.seed.get("sso"));
        if (!str(sso.get("appId")).equals(r.param("appId"))) {
            return Resp.json(fail("appId无效"));
        }
        String mobile = str(map(sso.get("tokens")).get(r.param("token")));
        Map<String, Object> user = st.find("users", "mobile", mobile);
        if (user == null) {
            return Resp.json(fail("本机号码认证失败，请使用账号密码登录"));
        }
        String orgCode = str(st.companies(user).get(0).get("code"));
        String sid = st.newSession(str(user.get("account")));
        boolean enjwt = "true".equals(r.param("enjwt"));
        String token = st.issueToken(user, orgCode, sid, null, enjwt);
        String product = st.issueToken(user, orgCode, sid, "zjyoa", false);
        return Resp.json(mapAnswer(st, user, orgCode, token, product)).cookie(TOKEN, token, false);
    }

    private static Resp jwtLogin(OfficeState st, Req r) throws Exception {
        Map<String, Object> claims = st.verifyToken(r.param("jwtToken"));
        if (claims == null) {
            return Resp.json(fail("登录已失效，请重新登录"));
        }
        Map<String, Object> user = st.find("users", "personSetupId", str(claims.get("personSetupId")));
        String product = r.param("productCode") == null || r.param("productCode").isEmpty() ? "zjyoa" : r.param("productCode");
        Map<String, Object> res = new LinkedHashMap<>();
        res.put(TOKEN, st.issueToken(user, str(claims.get("orgCode")), str(claims.get("sid")), product,
                "true".equals(r.param("enjwt"))));
        return Resp.json(ok(res));
    }

    private static Resp switchOrg(OfficeState st, Req r) throws Exception {
        Login l = login(st, r);
        if (l == null) {
            return unauthorized();
        }
        String orgCode = r.param("orgCode");
        boolean member = false;
        for (Map<String, Object> c : st.companies(l.user)) {
            member |= c.get("code").equals(orgCode);
        }
        if (!member) {
            return Resp.json(fail("您不属于该单位"));
        }
        String token = st.issueToken(l.user, orgCode, l.sid, null, "true".equals(r.param("enjwt")));
        return Resp.json(mapAnswer(st, l.user, orgCode, token, null)).cookie(TOKEN, token, false);
    }

    private static Resp sendSms(OfficeState st, Req r) {
        String mobile = r.param("mobile");
        Map<String, Object> user = st.find("users", "mobile", mobile);
        if (user == null) {
            return Resp.json(fail("该手机号未注册"));
        }
        for (Map<String, Object> s : st.smsLogins.values()) {
            if (mobile.equals(s.get("mobile")) && !expired(s, RESEND_MS)) {
                return Resp.json(fail("验证码已发送，请稍后再试"));
            }
        }
        String key = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("mobile", mobile);
        s.put("code", st.newSmsCode(mobile, "login"));
        s.put("sentAt", System.currentTimeMillis());
        st.smsLogins.put(key, s);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put(SMS_COOKIE, key);
        res.put("remainder", RESEND_MS / 1000);
        Map<String, Object> m = ok(res);
        m.put("H5APP_BASE_URL", st.base);
        return Resp.json(m).cookie(SMS_COOKIE, key, false);
    }

    private static Resp sendPwdCode(OfficeState st, Map<String, Object> user, boolean asInfo) {
        Map<String, Object> last = st.pwdCodes.get(str(user.get("account")));
        if (last != null && !expired(last, RESEND_MS)) {
            long left = (RESEND_MS - (System.currentTimeMillis() - (Long) last.get("sentAt"))) / 1000;
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("remainder", left);
            Map<String, Object> m = fail("验证码已发送，请" + left + "秒后再试");
            m.put("result", res);
            return Resp.json(m);
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("code", st.newSmsCode(str(user.get("mobile")), "password"));
        c.put("sentAt", System.currentTimeMillis());
        st.pwdCodes.put(str(user.get("account")), c);
        Map<String, Object> policy = map(st.seed.get("passwordPolicy"));
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("mobile", maskMobile(user.get("mobile")));
        res.put("pwdLength", Integer.parseInt(str(policy.get("minLength"))));
        if (asInfo) {
            res.put("mail", user.get("email"));
            res.put("pwdHint", policy.get("policyDesc"));
        }
        Map<String, Object> m = ok(res);
        m.put("msg", "验证码已发送");
        return Resp.json(m);
    }

    private static Resp changePassword(OfficeState st, Map<String, Object> user, Req r) throws Exception {
        if (user == null) {
            return Resp.json(fail("账号不存在"));
        }
        String account = str(user.get("account"));
        Map<String, Object> c = st.pwdCodes.get(account);
        if (c == null || expired(c, CODE_TTL_MS) || !c.get("code").equals(r.param("verifyCode"))) {
            return Resp.json(fail("验证码错误或已过期"));
        }
        String pw;
        try {
            pw = st.decryptFromApp(r.param("newPw"));
        } catch (Exception e) {
            return Resp.json(fail("新密码解密失败，请重新获取公钥"));
        }
        Map<String, Object> policy = map(st.seed.get("passwordPolicy"));
        if (pw.length() < Integer.parseInt(str(policy.get("minLength")))) {
            return Resp.json(fail(str(policy.get("policyDesc"))));
        }
        user.put("password", pw);
        st.pwdCodes.remove(account);
        st.errorTimes.remove(account);
        st.sessions.values().removeIf(account::equals);
        Map<String, Object> m = ok(new LinkedHashMap<>());
        m.put("msg", "密码修改成功，请重新登录");
        return Resp.json(m);
    }

    private static boolean expired(Map<String, Object> m, long ttl) {
        return System.currentTimeMillis() - (Long) m.get("sentAt") > ttl;
    }

    /** A PNG of 4 digits drawn from a 3x5 pixel font (no fonts needed); the text is kept per client. */
    private static Resp kaptcha(OfficeState st, Req r) throws Exception {
        String[] font = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
                "101101111001001", "111100111001111", "111100111101111", "111001001001001",
                "111101111101111", "111101111001111"};
        String code = String.format("%04d", st.random.nextInt(10000));
        st.kaptchas.put(r.client(), code);
        st.lastKaptcha = code;
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 40; y++) {
                img.setRGB(x, y, 0xF2F2F2);
            }
        }
        for (int i = 0; i < 4; i++) {
            String glyph = font[code.charAt(i) - '0'];
            for (int p = 0; p < 15; p++) {
                if (glyph.charAt(p) == '1') {
                    for (int dx = 0; dx < 5; dx++) {
                        for (int dy = 0; dy < 5; dy++) {
                            img.setRGB(8 + i * 23 + (p % 3) * 5 + dx, 7 + (p / 3) * 5 + dy, 0x2A4D8F);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Resp.bytes("image/png", out.toByteArray()).header("Cache-Control", "no-store");
    }
}
