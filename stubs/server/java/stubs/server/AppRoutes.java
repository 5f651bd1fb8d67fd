// Stand-in for the office HTTP API server: the attachments that the seed brings with their text
// (seed.json "attachments", field "content"), stored as files so that downloadById and the search
// serve them like uploaded ones.
package stubs.server;

import stubs.server.OfficeApiServer.Handler;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import static stubs.server.OfficeState.str;

final class AppRoutes {

    private AppRoutes() {
    }

    static void register(Map<String, Handler> routes, OfficeState st) {
        for (Map<String, Object> a : st.table("attachments")) {
            Object content = a.remove("content");
            if (content != null) {
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("name", str(a.get("attachName")));
                f.put("data", str(content).getBytes(StandardCharsets.UTF_8));
                st.files.put("attach/" + a.get("id"), f);
            }
        }
    }
}
