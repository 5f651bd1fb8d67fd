// Stand-in for the speech SDK's HTTP API server, its dispatch side (众包精校): the corporate directory by
// department (depts and users of asr-seed.json), the user's member groups, a realtime record's sections
// dispatched to colleagues (each receiver's task kept in "dispatches"), its details, withdrawal, deadline
// and SMS reminders (kept in "sms"). Registered by AsrApiServer beside AsrRoutes.
package stubs.server;

import stubs.server.OfficeApiServer.Handler;
import stubs.server.OfficeApiServer.Resp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.AsrRecordRoutes.now;
import static stubs.server.AsrRoutes.body;
import static stubs.server.AsrRoutes.secured;
import static stubs.server.AsrState.fail;
import static stubs.server.AsrState.ok;
import static stubs.server.OfficeState.list;
import static stubs.server.OfficeState.str;

/**
 * Every route is wrapped by secured, so each handler runs with the ticket's user, and all state
 * lives in AsrState tables that the handlers change in place. startEdit adds one dispatches row
 * for each entry in detals and notEdit. It refuses a record the user does not own, a record that
 * still has tasks, and any paragraph whose mdcId is not among the uploaded files. The shared
 * tasks() view leaves out rows marked revoked, so revoke only flags rows and the record can then
 * be dispatched again. Each answer row comes from bean(), which sums voiceTime and the content
 * lengths of the task's paragraphs and puts fixed values in its read, submit and reject flags.
 */
final class AsrDispatchRoutes {
    private AsrDispatchRoutes() {
    }

    static void register(Map<String, Handler> routes, AsrState st) {
        // The directory from the top of the user's own company, or one department: its path, sub-departments, people.
        routes.put("zyoa-org/addr/book/dept/ownCorpContent", secured(st, (r, u) -> {
            Map<String, Object> dept = st.find("depts", "deptId", str(u.get("deptId")));
            while (dept != null && dept.get("parentId") != null) {
                dept = st.find("depts", "deptId", str(dept.get("parentId")));
            }
            return dept(st, dept);
        }));
        routes.put("zyoa-org/addr/book/dept/ownCorpContent/*", secured(st, (r, u) ->
                dept(st, st.find("depts", "deptId", r.path.substring(r.path.lastIndexOf('/') + 1)))));
        // Member groups (常用成员组合) of the user.
        routes.put("zyoa-org/org/user/groupsList", secured(st, (r, u) -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> g : st.table("groups")) {
                if (str(u.get("userId")).equals(str(g.get("userId")))) {
                    Map<String, Object> group = new LinkedHashMap<>(g);
                    List<Map<String, Object>> members = new ArrayList<>();
                    for (Map<String, Object> m : list(g.get("members"))) {
                        Map<String, Object> user = st.find("users", "userId", str(m.get("staffCode")));
                        members.add(user == null ? m : AsrShareRoutes.contact(user));
                    }
                    group.put("members", members);
                    out.add(group);
                }
            }
            return Resp.json(ok(out));
        }));
        Handler saveGroup = secured(st, (r, u) -> {
            Map<String, Object> b = body(r);
            Map<String, Object> g = st.find("groups", "id", str(b.get("id")));
            if (g == null) {
                g = new LinkedHashMap<>();
                g.put("id", st.newId());
                g.put("userId", u.get("userId"));
                st.table("groups").add(g);
            }
            g.putAll(b);
            return Resp.json(ok(g.get("id")));
        });
        routes.put("zyoa-org/org/user/groups/add", saveGroup);
        routes.put("zyoa-org/org/user/groups/update", saveGroup);
        routes.put("zyoa-org/org/user/groups/remove/*", secured(st, (r, u) -> {
            String id = r.path.substring(r.path.lastIndexOf('/') + 1);
            st.table("groups").removeIf(g -> id.equals(str(g.get("id"))) && str(u.get("userId")).equals(str(g.get("userId"))));
            return Resp.json(ok(null));
        }));
        // The record's sections go to the receivers (detals) with their deadline; members without sections (notEdit)
        // are listed too. A receiver is told by SMS when sendFlag is 1.
        routes.put("zyoa-voice/voice/edit/startEdit", secured(st, (r, u) -> {
            Map<String, Object> b = body(r);
            String id = str(b.get("sourceDataId"));
            if (AsrRecordRoutes.own(st, u, id) == null) {
                return Resp.json(fail("10013001", "记录不存在"));
            }
            if (!tasks(st, id).isEmpty()) {
                return Resp.json(fail("10013010", "该记录已分派"));
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (String kind : new String[]{"detals", "notEdit"}) {
                for (Map<String, Object> p : list(b.get(kind))) {
                    for (Map<String, Object> paragraph : list(p.get("paragraph"))) {
                        if (!st.files.containsKey(str(paragraph.get("mdcId")))) {
                            return Resp.json(fail("10021007", "音频文件未上传"));
                        }
                    }
                    Map<String, Object> task = new LinkedHashMap<>(p);
                    task.put("sourceDataId", id);
                    task.put("owner", u.get("userId"));
                    task.put("hasTask", kind.equals("detals"));
                    task.put("createTime", now());
                    st.table("dispatches").add(task);
                    if ("1".equals(str(b.get("sendFlag"))) && kind.equals("detals")) {
                        sms(st, task, "请在" + task.get("doneTime") + "前完成语音记录的精校");
                    }
                    out.add(bean(st, task));
                }
            }
            return Resp.json(ok(out));
        }));
        // The record's current dispatch: receivers with sections (edit) and the others (notEdit); empty when none.
        routes.put("zyoa-voice/voice/edit/nowTaskDetails", secured(st, (r, u) -> {
            Map<String, Object> b = body(r);
            Map<String, Object> detail = new LinkedHashMap<>();
            List<Map<String, Object>> edit = new ArrayList<>();
            List<Map<String, Object>> notEdit = new ArrayList<>();
            for (Map<String, Object> task : tasks(st, str(b.get("sourceDataId")))) {
                if (str(u.get("userId")).equals(str(task.get("owner")))) {
                    (Boolean.TRUE.equals(task.get("hasTask")) ? edit : notEdit).add(bean(st, task));
                }
            }
            detail.put("edit", edit);
            detail.put("notEdit", notEdit);
            return Resp.json(ok(detail));
        }));
        routes.put("zyoa-voice/voice/edit/revoke", secured(st, (r, u) -> {
            String id = str(body(r).get("sourceDataId"));
            if (AsrRecordRoutes.own(st, u, id) == null || tasks(st, id).isEmpty()) {
                return Resp.json(fail("10013011", "没有可撤回的任务"));
            }
            for (Map<String, Object> task : tasks(st, id)) {
                task.put("revoked", true);
            }
            return Resp.json(ok(id));
        }));
        routes.put("zyoa-voice/voice/edit/updateDeadlines", secured(st, (r, u) -> {
            Map<String, Object> b = body(r);
            List<Map<String, Object>> tasks = tasks(st, str(b.get("sourceDataId")));
            if (AsrRecordRoutes.own(st, u, str(b.get("sourceDataId"))) == null || tasks.isEmpty()) {
                return Resp.json(fail("10013011", "没有分派的任务"));
            }
            for (Map<String, Object> task : tasks) {
                task.put("doneTime", b.get("doneTime"));
            }
            return Resp.json(ok(null));
        }));
        // An SMS reminder to the receiver (staffCode) of one of the record's tasks.
        routes.put("zyoa-voice/voice/edit/remindBysmapUid", secured(st, (r, u) -> {
            Map<String, Object> b = body(r);
            for (Map<String, Object> task : tasks(st, str(b.get("sourceDataId")))) {
                if (str(task.get("staffCode")).equals(str(b.get("staffCode"))) && Boolean.TRUE.equals(task.get("hasTask"))) {
                    sms(st, task, "提醒：请尽快完成语音记录的精校，截止" + task.get("doneTime"));
                    return Resp.json(ok(null));
                }
            }
            return Resp.json(fail("10013012", "该成员没有分派的任务"));
        }));
        // The people dispatched to so far, newest first, each once.
        routes.put("zyoa-voice/voice/edit/recentsList", secured(st, (r, u) -> {
            Map<String, Map<String, Object>> recent = new LinkedHashMap<>();
            List<Map<String, Object>> sent = st.table("dispatches");
            for (int i = sent.size() - 1; i >= 0; i--) {
                Map<String, Object> user = st.find("users", "userId", str(sent.get(i).get("staffCode")));
                if (user != null && str(u.get("userId")).equals(str(sent.get(i).get("owner")))) {
                    recent.putIfAbsent(str(user.get("userId")), AsrShareRoutes.contact(user));
                }
            }
            return Resp.json(ok(new ArrayList<>(recent.values())));
        }));
    }

    private static Resp dept(AsrState st, Map<String, Object> dept) {
        if (dept == null) {
            return Resp.json(fail("10031001", "部门不存在"));
        }
        List<Map<String, Object>> path = new ArrayList<>();
        for (Map<String, Object> d = dept; d != null; d = st.find("depts", "deptId", str(d.get("parentId")))) {
            Map<String, Object> level = new LinkedHashMap<>();
            level.put("deptId", d.get("deptId"));
            level.put("name", d.get("deptName"));
            path.add(0, level);
        }
        List<Map<String, Object>> sub = new ArrayList<>();
        for (Map<String, Object> d : st.table("depts")) {
            if (str(dept.get("deptId")).equals(str(d.get("parentId")))) {
                sub.add(d);
            }
        }
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map<String, Object> user : st.table("users")) {
            if (str(dept.get("deptId")).equals(str(user.get("deptId")))) {
                Map<String, Object> c = AsrShareRoutes.contact(user);
                c.put("deptName", dept.get("deptName"));
                users.add(c);
            }
        }
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("deptInfos", path);
        content.put("subDept", sub);
        content.put("user", users);
        return Resp.json(ok(content));
    }

    private static List<Map<String, Object>> tasks(AsrState st, String recordId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : st.table("dispatches")) {
            if (recordId.equals(str(t.get("sourceDataId"))) && t.get("revoked") == null) {
                out.add(t);
            }
        }
        return out;
    }

    /** A receiver's task as the SDK's DispatchTaskBean reads it: words and time of its paragraphs. */
    private static Map<String, Object> bean(AsrState st, Map<String, Object> task) {
        Map<String, Object> user = st.find("users", "userId", str(task.get("staffCode")));
        long words = 0;
        long time = 0;
        for (Map<String, Object> paragraph : list(task.get("paragraph"))) {
            time += ((Number) paragraph.get("voiceTime")).longValue();
            for (Map<String, Object> w : list(paragraph.get("resultLiveReqDto"))) {
                words += str(w.get("content")).length();
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("userName", task.get("userName"));
        b.put("deptName", task.get("deptName"));
        b.put("smapUid", user == null ? null : user.get("smapUid"));
        b.put("staffCode", task.get("staffCode"));
        b.put("submitFlag", false);
        b.put("flag", true);
        b.put("isRead", 0);
        b.put("isReject", 0);
        b.put("deadlines", task.get("doneTime"));
        b.put("numberOfWords", String.valueOf(words));
        b.put("totalTime", time);
        return b;
    }

    private static void sms(AsrState st, Map<String, Object> task, String text) {
        Map<String, Object> user = st.find("users", "userId", str(task.get("staffCode")));
        Map<String, Object> sms = new LinkedHashMap<>();
        sms.put("owner", task.get("owner"));
        sms.put("staffCode", task.get("staffCode"));
        sms.put("mobile", user == null ? null : user.get("smapUid"));
        sms.put("text", text);
        sms.put("sendTime", now());
        st.table("sms").add(sms);
        AsrApiServer.log("SMS to " + sms.get("mobile") + ": " + text);
    }
}
