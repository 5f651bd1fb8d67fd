// Stand-in for the pages of the login screen that the office server doesn't hold: the one-tap operator login's
// service terms (the operator's own page can't be had; SSO_CONTRACT_URL in mvp.properties points here).
package stubs.server;

import stubs.server.OfficeApiServer.Handler;
import stubs.server.OfficeApiServer.Resp;

import java.util.Map;

import static stubs.server.OfficeState.str;

final class LoginRoutes {
    private LoginRoutes() {
    }

    static void register(Map<String, Handler> routes, OfficeState st) {
        routes.put("sso/contract.html", r -> Resp.html("<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                + "<title>认证服务条款</title></head><body><h2>认证服务条款</h2><p>" + str(st.seed.get("ssoContract"))
                + "</p></body></html>"));
    }
}
