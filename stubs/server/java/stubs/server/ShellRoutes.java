// Stand-in for the office HTTP API server: the main shell's part. The endpoints that the shell calls (versions and
// the APK download, the to-do count, the scan login) are answered by OfficeRoutes and AuthRoutes from the shared
// state; this file lets a test do to that state what the web side does: hand a user a new work item (a workflow
// sending it), and tell which account confirmed a web login by scanning its code.
package stubs.server;

import stubs.server.OfficeApiServer.Handler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ShellRoutes {

    private static OfficeState state;

    private ShellRoutes() {
    }

    static void register(Map<String, Handler> routes, OfficeState st) {
        state = st;
    }

    /** A new work item of this kind (todo, toRead, toReceive, done) for the account in the org, as a workflow sends it. */
    public static void addTask(String account, String orgCode, String kind, String subject) {
        synchronized (state) {
            Map<String, Object> task = new LinkedHashMap<>();
            task.put("id", state.newId("t"));
            task.put("owner", account);
            task.put("kind", kind);
            task.put("flSubject", subject);
            task.put("orgCode", orgCode);
            task.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            state.table("tasks").add(task);
        }
    }

    /** The account that confirmed the web login with this id (qrCodeLogin/mappShareToken), or null. */
    public static String scanLogin(String loginId) {
        synchronized (state) {
            return state.qrLogins.get(loginId);
        }
    }
}
