// Stand-in for the office HTTP API server: org/linkman lookups, public and chat groups, h5 and common
// apps, versions, user settings, watermark, tasks, meetings, announcements, search, files and the few
// plain web pages (portal, privacy, announcements).
package stubs.server;

import com.google.gson.reflect.TypeToken;

import stubs.server.AuthRoutes.Login;
import stubs.server.OfficeApiServer.Handler;
import stubs.server.OfficeApiServer.Part;
import stubs.server.OfficeApiServer.Req;
import stubs.server.OfficeApiServer.Resp;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static stubs.server.OfficeState.GSON;
import static stubs.server.OfficeState.copy;
import static stubs.server.OfficeState.fail;
import static stubs.server.OfficeState.list;
import static stubs.server.OfficeState.map;
import static stubs.server.OfficeState.ok;
import static stubs.server.OfficeState.str;
import static stubs.server.OfficeState.strings;

final class OfficeRoutes {

    interface Secured {
        Resp handle(Req r, Login l) throws Exception;
    }

    private OfficeRoutes() {
    }

    private static Handler secured(OfficeState st, Secured s) {
        return r -> {
            Login l = AuthRoutes.login(st, r);
            return l == null ? AuthRoutes.unauthorized() : s.handle(r, l);
        };
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static Resp listdata(List<?> rows) {
        return Resp.json(ok(one("listdata", rows)));
    }

    private static List<Map<String, Object>> filters(Req r) {
        return r.body.length == 0 ? new ArrayList<>()
                : GSON.fromJson(r.text(), new TypeToken<List<Map<String, Object>>>() {
                }.getType());
    }

    private static Map<String, Object> bodyMap(Req r) {
        return map(GSON.fromJson(r.text(), Map.class));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static int intParam(Req r, String name, int dflt) {
        String v = r.param(name);
        return v == null || v.isEmpty() ? dflt : Integer.parseInt(v);
    }

    private static <T> List<T> page(List<T> rows, int pageNum, int pageSize) {
        int from = Math.min(rows.size(), Math.max(0, (pageNum - 1) * pageSize));
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }

    private static Resp pageInfo(List<Map<String, Object>> rows, int pageNum, int pageSize) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("list", page(rows, pageNum, pageSize));
        info.put("total", rows.size());
        info.put("pageNum", pageNum);
        info.put("pageSize", pageSize);
        return Resp.json(ok(one("pageInfo", info)));
    }

    static void register(Map<String, Handler> routes, OfficeState st) {
        contacts(routes, st);
        chatGroups(routes, st);
        apps(routes, st);
        settingsAndWork(routes, st);
        files(routes, st);
        pages(routes, st);
    }

    // ---------------------------------------------------------------- contacts

    private static void contacts(Map<String, Handler> routes, OfficeState st) {
        routes.put("base/organMgr/findAllOrganByOrgCode", secured(st, (r, l) -> {
            Map<String, Object> company = st.find("orgs", "code", r.param("orgCode"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> org : st.table("orgs")) {
                if (company != null && company.get("id").equals(org.get("rootId"))) {
                    Map<String, Object> g = copy(org, "id", "name", "code", "parentId", "orgLevel", "orgFullId",
                            "orgFullName", "orgFullOrderNo", "orderNo", "isHasChild", "status", "description");
                    g.put("shortName", org.get("name"));
                    g.put("treeId", org.get("rootId"));
                    g.put("isRealOrg", 1);
                    g.put("orgType", 1);
                    out.add(g);
                }
            }
            return listdata(out);
        }));
        routes.put("base/organMgr/findLinkManByOrgCode", secured(st, (r, l) -> {
            String orgCode = r.param("orgCode") == null ? l.orgCode : r.param("orgCode");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> u : st.people(orgCode)) {
                if (matches(u, r.param("keyword"))) {
                    out.add(st.linkman(u, orgCode));
                }
            }
            String json = GSON.toJson(out);
            return Resp.json(ok(one("listdata", "true".equals(r.param("encrypt")) ? st.encryptLinkmen(json) : json)));
        }));
        routes.put("base/organMgr/findLinkManByOrgId", secured(st, (r, l) -> {
            String orgId = r.param("orgId");
            Map<String, Object> org = st.find("orgs", "id", orgId);
            if (org == null) {
                org = st.find("orgs", "code", orgId == null || orgId.isEmpty() || "null".equals(orgId) ? l.orgCode : orgId);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            if (org != null) {
                String orgCode = str(st.root(org).get("code"));
                boolean descend = !"false".equals(r.param("descend"));
                for (Map<String, Object> u : st.people(orgCode)) {
                    for (Map<String, Object> s : st.staffList(u, orgCode)) {
                        String full = str(s.get("orgFullId"));
                        boolean in = descend ? ("-" + full + "-").contains("-" + org.get("id") + "-")
                                : full.endsWith(str(org.get("id")));
                        if (in && matches(u, r.param("keyword"))) {
                            out.add(st.linkman(u, orgCode));
                            break;
                        }
                    }
                }
            }
            return listdata(out);
        }));
        routes.put("base/organMgr/findLinkManByOrgIdAndPersonSetupIds", secured(st, (r, l) -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String id : r.params("personSetupIds")) {
                Map<String, Object> u = st.find("users", "personSetupId", id);
                if (u != null) {
                    out.add(st.linkman(u, l.orgCode));
                }
            }
            return listdata(out);
        }));
        routes.put("znbg/publicGroup/querydata", secured(st, (r, l) -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> g : st.query(st.table("publicGroups"), filters(r), "orderNo asc")) {
                Map<String, Object> m = copy(g, "id", "name", "description", "orgCode", "orderNo", "status", "createTime");
                m.put("personCountLimit", String.valueOf(strings(g.get("members")).size()));
                out.add(m);
            }
            return listdata(out);
        }));
        routes.put("znbg/publicGroup/findStaffByPublicGroupIds", secured(st, (r, l) -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String gid : r.params("ids")) {
                Map<String, Object> g = st.find("publicGroups", "id", gid);
                for (String ps : g == null ? new ArrayList<String>() : strings(g.get("members"))) {
                    Map<String, Object> u = st.find("users", "personSetupId", ps);
                    if (u != null) {
                        Map<String, Object> m = st.linkman(u, str(g.get("orgCode")));
                        m.put("id", gid + "-" + ps);
                        m.put("groupId", gid);
                        out.add(m);
                    }
                }
            }
            return Resp.json(ok(one("vo", out)));
        }));
    }

    private static boolean matches(Map<String, Object> u, String keyword) {
        return keyword == null || keyword.isEmpty() || str(u.get("name")).contains(keyword)
                || str(u.get("account")).contains(keyword) || str(u.get("mobile")).contains(keyword);
    }

    // ---------------------------------------------------------------- chat groups

    private static void chatGroups(Map<String, Handler> routes, OfficeState st) {
        routes.put("webchat/group/insert", secured(st, (r, l) -> {
            Map<String, Object> vo = bodyMap(r);
            if (st.find("chatGroups", "id", str(vo.get("id"))) != null) {
                return Resp.json(fail("群组已存在"));
            }
            Map<String, Object> g = copy(vo, "id", "groupName", "groupDesc", "creator", "orgCode", "orgName", "status");
            g.put("createTime", now());
            st.table("chatGroups").add(g);
            for (Map<String, Object> m : list(map(vo.get("passenger")).get("members"))) {
                addMember(st, m);
            }
            // the creator belongs to the group even when the app's list lacks him (it sends him only from its contacts)
            Map<String, Object> creator = st.find("users", "personSetupId", str(vo.get("creator")));
            if (creator != null) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("groupId", g.get("id"));
                m.put("personSetupId", creator.get("personSetupId"));
                m.put("personName", creator.get("name"));
                m.put("nickname", creator.get("nickName"));
                m.put("role", "manager");
                m.put("status", 1);
                addMember(st, m);
            }
            return Resp.json(ok(g));
        }));
        routes.put("webchat/groupMember/insert", secured(st, (r, l) -> {
            Map<String, Object> m = bodyMap(r);
            if (st.find("chatGroups", "id", str(m.get("groupId"))) == null) {
                return Resp.json(fail("群组不存在"));
            }
            return Resp.json(ok(addMember(st, m)));
        }));
        routes.put("webchat/groupMember/deleteGroupMember", secured(st, (r, l) -> {
            String gid = r.param("groupId");
            List<String> ids = r.params("personSetupIds");
            st.table("chatMembers").removeIf(m -> gid != null && gid.equals(m.get("groupId")) && ids.contains(str(m.get("personSetupId"))));
            return Resp.json(ok(null));
        }));
        routes.put("webchat/groupMember/querydata", secured(st, (r, l) ->
                listdata(st.query(st.table("chatMembers"), filters(r), r.param("orderBy")))));
        routes.put("webchat/group/findLinkmanListByGroupId", secured(st, (r, l) -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : st.table("chatMembers")) {
                Map<String, Object> u = st.find("users", "personSetupId", str(m.get("personSetupId")));
                if (u != null && m.get("groupId").equals(r.param("groupId"))) {
                    out.add(st.linkman(u, l.orgCode));
                }
            }
            return listdata(out);
        }));
    }

    private static Map<String, Object> addMember(OfficeState st, Map<String, Object> vo) {
        for (Map<String, Object> m : st.table("chatMembers")) {
            if (m.get("groupId").equals(vo.get("groupId")) && m.get("personSetupId").equals(vo.get("personSetupId"))) {
                return m;
            }
        }
        Map<String, Object> m = copy(vo, "groupId", "personSetupId", "personName", "nickname", "role", "status");
        m.put("id", st.newId("gm"));
        m.put("createTime", now());
        st.table("chatMembers").add(m);
        return m;
    }

    // ---------------------------------------------------------------- apps and versions

    private static void apps(Map<String, Handler> routes, OfficeState st) {
        routes.put("mpp/h5app/querydata", secured(st, (r, l) ->
                Resp.json(ok(one("listdata", st.query(st.table("h5apps"), filters(r), r.param("orderBy")))))));
        routes.put("mpp/h5app/download", r -> {
            // the app's logo: a plain square, its colour from the app's place in the stored list
            Map<String, Object> a = st.find("h5apps", "id", r.param("id"));
            if (a == null) {
                return Resp.json(fail("应用不存在")).status(404);
            }
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB(st.table("h5apps").indexOf(a) * 0.11f, 0.7f, 0.85f);
            for (int i = 0; i < 48 * 48; i++) {
                img.setRGB(i % 48, i / 48, rgb);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Resp.bytes("image/png", out.toByteArray());
        });
        routes.put("mpp/h5app/queryH5appUrl", secured(st, (r, l) -> {
            List<Map<String, Object>> f = new ArrayList<>();
            f.add(one("value", l.orgCode));
            f.get(0).put("field", "orgCode");
            return listdata(st.query(st.table("h5apps"), f, "orderNo asc"));
        }));
        routes.put("portal/commonApp/addNew", secured(st, (r, l) -> {
            Map<String, Object> vo = new LinkedHashMap<>();
            vo.put("id", st.newId("ca"));
            vo.put("ownerId", l.user.get("personId"));
            vo.put("orgCode", l.orgCode);
            vo.put("orgName", st.find("orgs", "code", l.orgCode).get("name"));
            vo.put("status", 1);
            vo.put("resType", "h5app");
            vo.put("createTime", now());
            return Resp.json(ok(one("vo", vo)));
        }));
        routes.put("portal/commonApp/insert", secured(st, (r, l) -> {
            Map<String, Object> vo = bodyMap(r);
            if (st.find("h5apps", "id", str(vo.get("resId"))) == null) {
                return Resp.json(fail("应用不存在"));
            }
            Map<String, Object> row = copy(vo, "id", "resId", "resName", "resType", "orgCode", "orgName", "remark", "createTime");
            row.putIfAbsent("id", st.newId("ca"));
            row.put("ownerId", l.user.get("personId"));
            row.put("status", vo.getOrDefault("status", 1L));
            st.table("commonApps").removeIf(c -> c.get("id").equals(row.get("id")));
            st.table("commonApps").add(row);
            return Resp.json(ok(row));
        }));
        routes.put("portal/commonApp/delete", secured(st, (r, l) -> {
            List<String> ids = r.params("ids");
            st.table("commonApps").removeIf(c -> ids.contains(str(c.get("id"))) && c.get("ownerId").equals(l.user.get("personId")));
            return Resp.json(ok(null));
        }));
        routes.put("portal/commonApp/querydata", secured(st, (r, l) ->
                listdata(st.query(st.table("commonApps"), filters(r), "createTime asc"))));
        routes.put("mpp/version/querydata", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> v : st.query(st.table("versions"), filters(r), r.param("orderBy"))) {
                Map<String, Object> m = new LinkedHashMap<>(v);
                m.remove("program");
                out.add(m);
            }
            return listdata(out);
        });
        routes.put("mpp/version/download", r -> {
            Map<String, Object> v = st.find("versions", "id", r.param("id"));
            String field = r.param("dataField") == null ? "program" : r.param("dataField");
            if (v == null || v.get(field) == null) {
                return notFound();
            }
            return file(str(v.get(r.param("nameField") == null ? "fileName" : r.param("nameField"))),
                    str(v.get(field)).getBytes(StandardCharsets.UTF_8));
        });
    }

    // ---------------------------------------------------------------- settings, watermark, work items, search

    private static void settingsAndWork(Map<String, Handler> routes, OfficeState st) {
        routes.put("usersetting/noticeSetupExt/getAppNotice", secured(st, (r, l) ->
                Resp.json(ok(one("appNotice", l.user.get("appNotice"))))));
        routes.put("usersetting/noticeSetupExt/saveAppNoticeFlag", secured(st, (r, l) -> {
            l.user.put("appNotice", Long.parseLong(r.param("noticeApp")));
            return Resp.json(ok(one("appNotice", l.user.get("appNotice"))));
        }));
        routes.put("usersetting/updateDoubleLogin", secured(st, (r, l) -> {
            l.user.put("doubleLogin", Long.parseLong(r.param("doubleLogin")));
            return Resp.json(ok(one("doubleLogin", l.user.get("doubleLogin"))));
        }));
        routes.put("base/watermarkConfig/getWaterMarkConfig", secured(st, (r, l) -> {
            Map<String, Object> cfg = map(map(st.seed.get("watermark")).get(l.orgCode));
            if (cfg.isEmpty()) {
                return Resp.json(ok(one("vo", null)));
            }
            Map<String, Object> vo = new LinkedHashMap<>(cfg);
            String mobile = str(l.user.get("mobile"));
            vo.put("id", "wm-" + l.orgCode);
            vo.put("orgCode", l.orgCode);
            vo.put("orgName", st.find("orgs", "code", l.orgCode).get("name"));
            vo.put("phoneNum", mobile);
            vo.put("showContent", l.user.get("name") + " " + mobile.substring(Math.max(0, mobile.length() - 4)));
            return Resp.json(ok(one("vo", vo)));
        }));
        routes.put("workflow/wfTaskItem/findWfTaskItemCount", secured(st, (r, l) -> {
            Map<String, Object> counts = new LinkedHashMap<>();
            for (String kind : new String[]{"todo", "toRead", "toReceive", "done"}) {
                counts.put(kind + "Count", tasks(st, l, kind).size());
            }
            return Resp.json(ok(one("wfItemMap", counts)));
        }));
        routes.put("workflow/wfTaskItem/listdata", secured(st, (r, l) -> {
            String view = String.valueOf(r.param("listpageViewUrl")).toLowerCase();
            String kind = view.contains("toread") ? "toRead" : view.contains("toreceive") ? "toReceive" : "todo";
            List<Map<String, Object>> rows = st.query(tasks(st, l, kind), new ArrayList<>(), "createTime " + r.param("order"));
            return pageInfo(rows, intParam(r, "pageNum", 1), intParam(r, "pageSize", 10));
        }));
        routes.put("hygl/myMeeting/listdata", secured(st, (r, l) -> {
            String account = r.param("searchMap[ownerAccount]");
            String search = r.param("urlsearch");
            String after = search != null && search.startsWith("startTime>:") ? search.substring(11) : "";
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> m : st.table("meetings")) {
                String receipt = str(map(m.get("receipts")).get(account));
                boolean signed = "1".equals(receipt);
                if (strings(m.get("invitees")).contains(account) && str(m.get("startTime")).compareTo(after) > 0
                        && (!"0".equals(r.param("searchMap[returnReceipt]")) || !signed)) {
                    rows.add(copy(m, "id", "title", "orgName", "startTime", "address"));
                }
            }
            rows = st.query(rows, new ArrayList<>(), r.param("orderBy"));
            return pageInfo(rows, intParam(r, "pageNum", 1), intParam(r, "pageSize", 10));
        }));
        routes.put("hygl/myMeeting/signIn", secured(st, (r, l) -> {
            Map<String, Object> m = st.find("meetings", "id", r.param("id"));
            if (m == null) {
                return Resp.json(fail("未找到该会议，签到失败"));
            }
            if (!strings(m.get("invitees")).contains(str(l.user.get("account")))) {
                return Resp.json(fail("您不在该会议的参会人员中"));
            }
            Map<String, Object> receipts = map(m.get("receipts"));
            receipts.put(str(l.user.get("account")), "1");
            m.put("receipts", receipts);
            Map<String, Object> res = ok(null);
            res.put("msg", "签到成功：" + m.get("title"));
            return Resp.json(res);
        }));
        routes.put("tzgg/queryTzgg", r -> {
            List<?> ids = r.body.length == 0 ? new ArrayList<>() : GSON.fromJson(r.text(), List.class);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> n : st.table("announcements")) {
                if (ids.isEmpty() || ids.contains(n.get("id"))) {
                    rows.add(copy(n, "id", "title", "createDate"));
                }
            }
            Map<String, Object> res = one("listdata", rows);
            res.put("tzggUrl", st.base + "tzgg/list.html");
            return Resp.json(ok(res));
        });
        routes.put("common/search", secured(st, (r, l) -> search(st, r, l)));
    }

    private static List<Map<String, Object>> tasks(OfficeState st, Login l, String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : st.table("tasks")) {
            if (kind.equals(t.get("kind")) && t.get("owner").equals(l.user.get("account")) && l.orgCode.equals(t.get("orgCode"))) {
                out.add(t);
            }
        }
        return out;
    }

    private static Resp search(OfficeState st, Req r, Login l) {
        String key = r.param("keyword") == null ? "" : r.param("keyword");
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> t : st.table("tasks")) {
            if (t.get("owner").equals(l.user.get("account")) && str(t.get("flSubject")).contains(key)) {
                Map<String, Object> m = copy(t, "id", "sysCode", "orgCode", "wfEngineUrl");
                m.put("type", "frm");
                m.put("title", em(str(t.get("flSubject")), key));
                m.put("category", "待办事项");
                m.put("createDate", t.get("createTime"));
                hits.add(m);
            }
        }
        for (Map<String, Object> n : st.table("announcements")) {
            if (str(n.get("title")).contains(key) || str(n.get("content")).contains(key)) {
                Map<String, Object> m = copy(n, "id", "createDate");
                m.put("type", "tzgg");
                m.put("sysCode", "tzgg");
                m.put("title", em(str(n.get("title")), key));
                m.put("content", em(str(n.get("content")), key));
                m.put("category", "通知公告");
                hits.add(m);
            }
        }
        for (Map<String, Object> a : st.table("attachments")) {
            if (str(a.get("attachName")).contains(key)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("type", "wfAttach");
                m.put("attachId", a.get("id"));
                m.put("attachName", em(str(a.get("attachName")), key));
                m.put("title", a.get("attachName"));
                m.put("wfEngineUrl", "common/attachment");
                m.put("category", "附件");
                m.put("createDate", a.get("createTime"));
                hits.add(m);
            }
        }
        int pageNum = intParam(r, "pageNum", 1);
        int pageSize = intParam(r, "pageSize", 10);
        Map<String, Object> res = one("listdata", page(hits, pageNum, pageSize));
        res.put("isLast", pageNum * pageSize >= hits.size());
        res.put("total", hits.size());
        return Resp.json(ok(res));
    }

    private static String em(String text, String key) {
        return key.isEmpty() ? text : text.replace(key, "<em>" + key + "</em>");
    }

    // ---------------------------------------------------------------- files

    private static void files(Map<String, Handler> routes, OfficeState st) {
        routes.put("base/personSetup/upload", secured(st, (r, l) -> {
            Part file = r.files.get("file");
            String id = r.param("id");
            if (file == null || !l.user.get("personSetupId").equals(id)) {
                return Resp.json(fail("只能上传本人头像"));
            }
            store(st, "person/" + id + "/" + r.param("dataField"), file.filename, file.data);
            l.user.put(r.param("nameField") == null ? "photoName" : r.param("nameField"), file.filename);
            l.user.put("photoUpdateTime", now());
            Map<String, Object> res = ok(null);
            res.put("msg", "头像上传成功");
            return Resp.json(res);
        }));
        routes.put("base/personSetup/download", r -> stored(st, "person/" + r.param("id") + "/" + r.param("dataField")));
        routes.put("base/user/download", r -> {
            Map<String, Object> u = st.find("users", "userId", r.param("id"));
            return u == null ? notFound() : stored(st, "person/" + u.get("personSetupId") + "/" + r.param("dataField"));
        });
        routes.put("common/attachment/upload", secured(st, (r, l) -> {
            Part file = r.files.get("file");
            if (file == null) {
                return Resp.json(fail("没有上传文件"));
            }
            String name = r.param("attachsName");
            if (name == null || name.isEmpty()) {
                name = java.net.URLDecoder.decode(file.filename, "UTF-8");
            }
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("id", st.newId("att"));
            a.put("attachName", name);
            a.put("module", r.param("module"));
            a.put("busiDataId", r.param("busiDataId"));
            a.put("attachsType", r.param("attachsType"));
            a.put("bodyDocId", r.param("bodyDocId"));
            a.put("size", file.data.length);
            a.put("owner", l.user.get("account"));
            a.put("createTime", now());
            st.table("attachments").add(a);
            store(st, "attach/" + a.get("id"), name, file.data);
            return Resp.json(ok(a));
        }));
        routes.put("*/downloadById", r -> rest(r, stored(st, "attach/" + r.param("attachIds"))));
        routes.put("fileupload", r -> {
            Map<String, Object> res = new LinkedHashMap<>();
            if (r.files.isEmpty()) {
                res.put("status", "0");
                res.put("errorMessage", "没有上传文件");
                return Resp.json(res);
            }
            Part file = r.files.values().iterator().next();
            store(st, "chat/" + file.filename, file.filename, file.data);
            res.put("status", "1");
            res.put("errorMessage", "");
            res.put("filepath", st.base + "filedownload/" + file.filename);
            return Resp.json(res);
        });
        routes.put("filedownload/*", r -> stored(st, "chat/" + r.path.substring("filedownload/".length())));
        routes.put("savemuc", r -> {
            String user = r.param("userID");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userID", user);
            row.put("crowdName", r.param("crowdName"));
            row.put("action", r.param("action"));
            st.table("crowds").add(row);
            List<String> names = new ArrayList<>();
            for (Map<String, Object> c : st.table("crowds")) {
                if (c.get("userID") != null && c.get("userID").equals(user)) {
                    names.add(str(c.get("crowdName")));
                }
            }
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("status", "1");
            res.put("listdata", names);
            return Resp.json(res);
        });
    }

    private static void store(OfficeState st, String key, String name, byte[] data) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("name", name);
        f.put("data", data);
        st.files.put(key, f);
    }

    private static Resp stored(OfficeState st, String key) throws Exception {
        Map<String, Object> f = st.files.get(key);
        return f == null ? notFound() : file(str(f.get("name")), (byte[]) f.get("data"));
    }

    /** A resumed download's "Range: bytes=N-": the rest of the file from byte N (206); without one the whole. */
    private static Resp rest(Req r, Resp whole) {
        String range = r.ex.getRequestHeaders().getFirst("Range");
        if (range == null || whole.status != 200 || !range.matches("bytes=\\d+-")) {
            return whole;
        }
        int from = Integer.parseInt(range.substring(6, range.length() - 1)), length = whole.body.length;
        if (from >= length) {
            return Resp.bytes(whole.type, new byte[0]).status(416).header("Content-Range", "bytes */" + length);
        }
        whole.body = java.util.Arrays.copyOfRange(whole.body, from, length);
        return whole.status(206).header("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
    }

    private static Resp file(String name, byte[] data) throws Exception {
        String type = java.net.URLConnection.guessContentTypeFromName(name);
        return Resp.bytes(type == null ? "application/octet-stream" : type, data)
                .header("Content-Disposition", "attachment;filename=\"" + URLEncoder.encode(name, "UTF-8") + "\"");
    }

    /** Missing file: 404 with the XML result form app.net.retrofit.converter reads. */
    private static Resp notFound() {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><resultcode>error</resultcode>"
                + "<resultmsg>文件不存在</resultmsg></response>";
        return Resp.bytes("text/xml;charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8)).status(404);
    }

    // ---------------------------------------------------------------- pages

    private static void pages(Map<String, Handler> routes, OfficeState st) {
        routes.put("mindex.html", r -> {
            StringBuilder apps = new StringBuilder();
            for (Map<String, Object> a : st.table("h5apps")) {
                String url = str(a.get("h5Url"));
                if (url.startsWith("#")) {
                    apps.append("<li><a href=\"").append(url.replace("\"", "&quot;")).append("\">")
                            .append(a.get("appName")).append("</a></li>");
                }
            }
            return Resp.html(page("移动办公", "<h2 id=\"t\">移动办公</h2><p id=\"r\"></p><ul>" + apps + "</ul>"
                    + "<script>function show(){var h=decodeURIComponent(location.hash||'#/home');"
                    + "var a=document.querySelectorAll('li a'),t='移动办公';"
                    + "for(var i=0;i<a.length;i++){if(h.indexOf(a[i].getAttribute('href').split('?')[0])==0)t=a[i].textContent;}"
                    + "document.getElementById('t').textContent=t;document.getElementById('r').textContent=h;}"
                    + "window.onhashchange=show;show();</script>"));
        });
        routes.put("mview/privacy/privacy.html", r -> Resp.html(page("隐私政策",
                "<h2>隐私政策</h2><p>" + map(st.seed.get("pages")).get("privacy") + "</p>")));
        routes.put("tzgg/list.html", r -> {
            StringBuilder sb = new StringBuilder("<h2>通知公告</h2>");
            for (Map<String, Object> n : st.table("announcements")) {
                sb.append("<h3>").append(n.get("title")).append("</h3><p>").append(n.get("createDate"))
                        .append("</p><p>").append(n.get("content")).append("</p>");
            }
            return Resp.html(page("通知公告", sb.toString()));
        });
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + title
                + "</title></head><body>" + body + "</body></html>";
    }
}
