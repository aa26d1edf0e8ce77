/*
 * ApiServer: stand-in for the app's own PHP backend, the ".../api.php/<Controller>/<action>" calls the app makes
 * on tunnel.example, api.example, api.tunnel.example, app.example and on the `api` address this server hands out.
 * JDK only (com.sun.net.httpserver), one file.
 *
 * Start by hand, from the project root:  java stubs/server/ApiServer.java [port]   (default 8080; prints the port)
 * Start in a test (package stubs.server, a test source root):  ApiServer s = ApiServer.start(0); then the proxy
 * properties http.proxyHost=127.0.0.1 / http.proxyPort=s.port(); read state with lastCode, feedbacks, dump; s.stop().
 * The app reaches it through the JVM proxy setting, so any host works; the path decides.
 *
 * State lives in memory only: loaded at start from stubs/server/seed.json (the text "{today}" becomes today's
 * yyyy-MM-dd and "{month}" this yyyy-MM), changed by the requests, gone at stop. Uploads are written to a fresh
 * temp folder per instance (removed by stop()) and served as "uploads/..." below the `domain`; the seed images and
 * sheets are served from stubs/server/files as "files/...". Login params are RSA-decrypted with
 * stubs/server/public_key.txt (the public half of the app's MyApplication.privateKey).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public class ApiServer {
    private static final String PHONE = "^1[3-9]\\d{9}$";
    private static final String MANAGER = "项目负责人";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path files;
    private final Path data;
    private final PublicKey publicKey;
    private final Map<String, Object> st;
    private final Map<String, String> codes = new LinkedHashMap<String, String>();
    private final Map<String, Session> tokens = new LinkedHashMap<String, Session>();
    private final SecureRandom random = new SecureRandom();

    /** A token: the user, and the tunnel when it came from Sd/index; company is set for company logins. */
    private static final class Session {
        String phone, tunnel, company;
    }

    private static final class Part {
        String name, filename;
        byte[] bytes;
    }

    private static final class Req {
        final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        final List<Part> files = new ArrayList<Part>();

        void add(String k, String v) {
            if (!params.containsKey(k)) params.put(k, new ArrayList<String>());
            params.get(k).add(v);
        }

        String p(String k) {
            List<String> l = params.get(k);
            return l == null || l.isEmpty() || l.get(0) == null ? "" : l.get(0).trim();
        }
    }

    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;

        ApiError(String msg) {
            super(msg);
        }
    }

    private ApiServer(int port) throws IOException {
        Path base = Files.isDirectory(Paths.get("stubs", "server")) ? Paths.get("stubs", "server") : Paths.get(".");
        files = base.resolve("files");
        data = Files.createTempDirectory("apiserver");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String seed = new String(Files.readAllBytes(base.resolve("seed.json")), StandardCharsets.UTF_8);
        st = asMap(new Json(seed.replace("{today}", today).replace("{month}", today.substring(0, 7))).value());
        try {
            String key = new String(Files.readAllBytes(base.resolve("public_key.txt")), StandardCharsets.UTF_8).trim();
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(key)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "api-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.start();
    }

    /** Starts on the port (0: a free one), bound to 127.0.0.1, with the seed state. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Stops the server and removes its upload folder. */
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        deleteAll(data.toFile());
    }

    /** The folder uploads are written to (uploads/... below it). */
    public Path dataDir() {
        return data;
    }

    /** The last SMS code sent to the phone, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** The feedback texts received, oldest first. */
    public synchronized List<String> feedbacks() {
        List<String> out = new ArrayList<String>();
        for (Map<String, Object> f : list("feedbacks")) out.add(str(f.get("content")));
        return out;
    }

    /** Changes the version settings Index/getVersion answers (status 1: password login; force "0": optional update; version null: none). */
    public synchronized void setVersion(int status, String version, String force) {
        Map<String, Object> v = asMap(st.get("version"));
        v.put("status", status);
        v.put("version", version);
        v.put("force", force);
        st.put("version", v);
    }

    /** The whole state as JSON text: the seed keys as changed, plus "codes" and "tokens". */
    public synchronized String dump() {
        Map<String, Object> all = new LinkedHashMap<String, Object>(st);
        all.put("codes", new LinkedHashMap<String, Object>(codes));
        Map<String, Object> t = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Session> e : tokens.entrySet()) {
            t.put(e.getKey(), m("phone", e.getValue().phone, "tunnel_id", e.getValue().tunnel, "company", e.getValue().company));
        }
        all.put("tokens", t);
        return toJson(all);
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ApiServer listening on 127.0.0.1:" + s.port());
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int i = path.indexOf("/api.php/");
            if (i >= 0) {
                Req r = read(ex);
                String[] ca = path.substring(i + 9).split("/");
                String name = ca.length >= 2 ? ca[0] + "/" + ca[1] : "";
                String body;
                synchronized (this) {
                    body = toJson(call(name, r));
                }
                send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            } else {
                String rel = path.replaceFirst("^/+", "");
                Path root = rel.startsWith("files/") ? files : data;
                Path f = (rel.startsWith("files/") ? files.resolve(rel.substring(6)) : data.resolve(rel)).normalize();
                if (!"GET".equals(ex.getRequestMethod())) {
                    // as storage hosts do, files are fetched with GET only
                    send(ex, 405, "text/plain; charset=utf-8", "method not allowed".getBytes(StandardCharsets.UTF_8));
                } else if (!rel.isEmpty() && f.startsWith(root.normalize()) && Files.isRegularFile(f)) {
                    send(ex, 200, type(f.toString()), Files.readAllBytes(f));
                } else {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static String type(String f) {
        String n = f.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        byte[] body = buf.toByteArray();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct == null ? "" : ct);
        if (ct != null && ct.toLowerCase().startsWith("multipart/") && bm.find()) {
            multipart(body, bm.group(1), r);
        } else {
            form(new String(body, StandardCharsets.UTF_8), r);
        }
        return r;
    }

    private static void form(String s, Req r) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            r.add(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int head = indexOf(body, crlf2, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            String name = attr(headers, "name"), filename = attr(headers, "filename");
            if (name != null && filename != null) {
                Part p = new Part();
                p.name = name;
                p.filename = filename;
                p.bytes = content;
                r.files.add(p);
            } else if (name != null) {
                r.add(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void deleteAll(File f) {
        File[] kids = f.listFiles();
        if (kids != null) for (File k : kids) deleteAll(k);
        f.delete();
    }

    // ---------------------------------------------------------------- API

    private Map<String, Object> call(String name, Req r) {
        try {
            return api(name, r);
        } catch (ApiError e) {
            return res(0, e.getMessage(), null);
        }
    }

    private Map<String, Object> api(String name, Req r) {
        switch (name) {
            case "Index/getVersion": {
                Map<String, Object> v = asMap(st.get("version"));
                // No Android version set: the answer has no android block.
                return ok("获取成功", m("status", num(v.get("status")), "android", v.get("version") == null ? null
                        : m("version", str(v.get("version")), "force", str(v.get("force")), "url", str(v.get("url")))));
            }
            case "Login/getCode": {
                Map<String, Object> p = decrypt(r.p("params"));
                String phone = str(p.get("phone"));
                if (!phone.matches(PHONE)) throw new ApiError("手机号格式错误");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("SMS " + phone + " " + code);
                return ok("验证码已发送", null);
            }
            case "Login/login": {
                Map<String, Object> p = decrypt(r.p("params"));
                String phone = str(p.get("phone")), company = str(p.get("company")).trim();
                boolean companyLogin = "2".equals(str(p.get("type")));
                if (!phone.matches(PHONE)) throw new ApiError("手机号格式错误");
                if (str(p.get("code")).isEmpty() || !str(p.get("code")).equals(codes.get(phone))) throw new ApiError("验证码错误");
                if (companyLogin && company.isEmpty()) throw new ApiError("请输入公司名称");
                Map<String, Object> u = user(phone);
                if (u == null) {
                    u = newUser(phone, "用户" + phone.substring(7), companyLogin ? company : "");
                    u.put("may_create", true);
                } else if (companyLogin && !company.equals(str(u.get("company")))) {
                    throw new ApiError("公司名称不正确");
                }
                return ok("登录成功", m("token", newToken(phone, null, companyLogin ? company : null)));
            }
            case "Login/lol": {
                Map<String, Object> u = user(r.p("phone"));
                if (u == null || r.p("password").isEmpty() || !r.p("password").equals(str(u.get("password")))) {
                    throw new ApiError("账号或密码错误");
                }
                return ok("登录成功", m("api", st.get("api"), "domain", st.get("domain"), "token", newToken(r.p("phone"), null, null)));
            }
            case "Index/index":
                session(r);
                return ok("获取成功", m("banner", st.get("banner"), "ads", st.get("ads"), "headline", st.get("headline"),
                        "api", st.get("api"), "domain", st.get("domain")));
            case "Index/feedback": {
                Session s = session(r);
                if (r.p("content").isEmpty()) throw new ApiError("请输入内容");
                list("feedbacks").add(m("phone", s.phone, "content", r.p("content"), "create_time", now()));
                return ok("感谢您的反馈", null);
            }
            case "Sd/checkUser": {
                Session s = session(r);
                Map<String, Object> u = user(s.phone);
                if (bool(u.get("test_mode"))) return res(2, "测试账号，该功能正在开发中", null);
                List<Object> lists = new ArrayList<Object>();
                for (Map<String, Object> t : list("tunnels")) {
                    if (s.company != null && !s.company.equals(str(t.get("company")))) continue;
                    boolean allow = roleOf(t, s.phone) != null;
                    lists.add(m("tunnel_id", str(t.get("tunnel_id")), "tunnel_name", t.get("tunnel_name"),
                            "allow", s.company != null ? (Object) (allow ? "1" : "0") : (Object) (allow ? 1 : 0)));
                }
                List<Object> roles = new ArrayList<Object>();
                for (Map<String, Object> role : list("role_map")) {
                    roles.add(m("name", role.get("name"), "num", str(role.get("num")), "key", role.get("key")));
                }
                return ok("获取成功", m("lists", lists, "role_map", roles, "created", mayCreate(u) ? "0" : "1"));
            }
            case "Sd/createTunnel":
                return createTunnel(session(r), r);
            case "Sd/tunnelDetail": {
                Map<String, Object> t = tunnel(session(r));
                List<Object> roles = new ArrayList<Object>();
                for (Map<String, Object> role : list("role_map")) {
                    roles.add(m("name", role.get("name"), "num", str(role.get("num")), "key", role.get("key"),
                            "memLists", members(t, str(role.get("key")))));
                }
                return ok("获取成功", m("tunnel", m("tunnel_id", str(t.get("tunnel_id")), "project_name", t.get("project_name"),
                        "address", t.get("address"), "tunnel_name", t.get("tunnel_name"), "tunnel_type", str(t.get("tunnel_type"))),
                        "memLists", roles));
            }
            case "Sd/index": {
                Session s = session(r);
                Map<String, Object> t = find("tunnels", "tunnel_id", r.p("tunnel_id"));
                if (t == null) throw new ApiError("隧道不存在");
                String role = roleOf(t, s.phone);
                if (role == null) throw new ApiError("无权限");
                String token = newToken(s.phone, str(t.get("tunnel_id")), s.company);
                return ok("获取成功", m("group_name", t.get("group_name"), "groupid", t.get("groupid"), "role_name", role,
                        "rong_token", s.phone + "@rong-" + UUID.randomUUID(), "token", token,
                        "exist", asList(t.get("chat")).contains(s.phone) ? "1" : "0",
                        "banner", t.get("banner") != null ? t.get("banner") : st.get("banner")));
            }
            case "Sd/getName": {
                session(r);
                Map<String, Object> u = user(r.p("uuid"));
                if (u == null) throw new ApiError("用户不存在");
                return ok("获取成功", m("username", u.get("name")));
            }
            case "Diary/getDates": {
                Map<String, Object> t = tunnel(session(r));
                return ok("获取成功", m("lists", days("diaries", t, null, month(r.p("year"), r.p("month")))));
            }
            case "Diary/detail": {
                Map<String, Object> d = diary(tunnel(session(r)), day(r.p("year") + "-" + r.p("month") + "-" + r.p("day")), false);
                if (d == null) return ok("暂无日志", m("info", m("weather", 0, "desc", "", "lists", new ArrayList<Object>())));
                return ok("获取成功", m("info", m("weather", num(d.get("weather")), "desc", d.get("desc"), "lists", d.get("lists"))));
            }
            case "Diary/add":
            case "Diary/addContent": {
                Map<String, Object> t = tunnel(session(r));
                int weather = (int) num(r.p("weather"));
                if (weather < 1 || weather > 3) throw new ApiError("请选择天气");
                boolean message = name.endsWith("addContent");
                if (message && r.p("content").isEmpty()) throw new ApiError("消息不能为空");
                Map<String, Object> d = diary(t, day(r.p("time")), true);
                d.put("weather", weather);
                d.put("desc", r.p("desc"));
                if (message) asList(d.get("lists")).add(m("type", 1, "content", r.p("content"), "create_time", now()));
                return ok(message ? "发送成功" : "保存成功", null);
            }
            case "Prodoc/getDates": {
                Map<String, Object> t = tunnel(session(r));
                return ok("获取成功", m("lists", days("prodocs", t, r.p("type"), month(r.p("year"), r.p("month")))));
            }
            case "Prodoc/detail": {
                Map<String, Object> d = prodoc(tunnel(session(r)), r.p("type"), day(r.p("time")));
                if (d == null) throw new ApiError("暂无记录");
                return ok("获取成功", m("info", m("id", d.get("id"), "desc", d.get("desc"), "imgs", d.get("imgs"))));
            }
            case "Prodoc/add": {
                Map<String, Object> t = tunnel(session(r));
                String date = day(r.p("time"));
                Map<String, Object> d = r.p("id").isEmpty() ? prodoc(t, r.p("type"), date) : own("prodocs", t, r.p("id"));
                if (d == null) {
                    d = m("id", nextId("prodocs"), "tunnel_id", str(t.get("tunnel_id")), "type", num(r.p("type")), "date", date,
                            "desc", "", "imgs", new ArrayList<Object>());
                    list("prodocs").add(d);
                }
                d.put("desc", r.p("desc"));
                for (Part p : r.files) asList(d.get("imgs")).add(save(p));
                return ok("上传成功", null);
            }
            case "Prodoc/delImg": {
                Map<String, Object> d = own("prodocs", tunnel(session(r)), r.p("id"));
                if (!asList(d.get("imgs")).remove(r.p("img_path"))) throw new ApiError("图片不存在");
                return ok("删除成功", null);
            }
            case "SgImg/lists": {
                Map<String, Object> t = tunnel(session(r));
                Map<String, List<Map<String, Object>>> byDate = new TreeMap<String, List<Map<String, Object>>>(Collections.<String>reverseOrder());
                for (Map<String, Object> g : mine("sgimgs", t)) {
                    if (!str(g.get("type")).equals(r.p("type"))) continue;
                    if (!r.p("team_name").isEmpty() && !r.p("team_name").equals(str(g.get("team_name")))) continue;
                    String date = str(g.get("date"));
                    if (!byDate.containsKey(date)) byDate.put(date, new ArrayList<Map<String, Object>>());
                    byDate.get(date).add(g);
                }
                List<Object> lists = new ArrayList<Object>();
                for (Map.Entry<String, List<Map<String, Object>>> e : byDate.entrySet()) {
                    lists.add(m("pic", e.getValue().get(0).get("pic"), "time", e.getKey(), "count", e.getValue().size()));
                }
                return ok(lists.isEmpty() ? "暂无资料" : "获取成功", m("lists", lists));
            }
            case "SgImg/detail": {
                Map<String, Object> t = tunnel(session(r));
                String date = day(r.p("time"));
                List<Object> lists = new ArrayList<Object>();
                for (Map<String, Object> g : mine("sgimgs", t)) {
                    if (!r.p("team_name").isEmpty() && !r.p("team_name").equals(str(g.get("team_name")))) continue;
                    if (str(g.get("type")).equals(r.p("type")) && str(g.get("date")).equals(date)) {
                        lists.add(m("id", g.get("id"), "pic", g.get("pic"), "desc", g.get("desc")));
                    }
                }
                return ok("获取成功", m("lists", lists));
            }
            case "SgImg/add": {
                Map<String, Object> t = tunnel(session(r));
                String date = day(r.p("time"));
                int added = 0;
                for (Part p : r.files) {
                    if (!p.name.matches("pic\\d+")) continue;
                    list("sgimgs").add(m("id", nextId("sgimgs"), "tunnel_id", str(t.get("tunnel_id")), "type", num(r.p("type")),
                            "team_name", r.p("team_name"), "date", date, "pic", save(p), "desc", r.p(p.name)));
                    added++;
                }
                if (added == 0) throw new ApiError("请选择图片");
                return ok("上传成功", null);
            }
            case "SgImg/edit": {
                Map<String, Object> g = own("sgimgs", tunnel(session(r)), r.p("id"));
                g.put("desc", r.p("desc"));
                for (Part p : r.files) if ("pic".equals(p.name)) g.put("pic", save(p));
                return ok("修改成功", null);
            }
            case "SgImg/delete": {
                list("sgimgs").remove(own("sgimgs", tunnel(session(r)), r.p("id")));
                return ok("删除成功", null);
            }
            case "Inform/lists": {
                List<Map<String, Object>> all = mine("informs", tunnel(session(r)));
                Collections.sort(all, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return Long.compare(num(b.get("id")), num(a.get("id")));
                    }
                });
                int page = Math.max(1, (int) num(r.p("p")));
                List<Object> lists = new ArrayList<Object>();
                for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
                    Map<String, Object> n = all.get(i);
                    lists.add(m("id", n.get("id"), "content", n.get("content"), "create_time", n.get("create_time")));
                }
                return ok("获取成功", m("lists", lists));
            }
            case "Inform/detail": {
                Map<String, Object> n = own("informs", tunnel(session(r)), r.p("id"));
                return ok("获取成功", m("info", m("id", n.get("id"), "content", n.get("content"), "create_time", n.get("create_time"))));
            }
            case "Inform/add": {
                Session s = session(r);
                Map<String, Object> t = tunnel(s);
                if (r.p("content").isEmpty()) throw new ApiError("请输入通知内容");
                list("informs").add(m("id", nextId("informs"), "tunnel_id", str(t.get("tunnel_id")), "phone", s.phone,
                        "content", r.p("content"), "create_time", now()));
                return ok("发布成功", null);
            }
            case "File/index": {
                Map<String, Object> t = tunnel(session(r));
                String month = time(r.p("time"));
                List<Object> lists = new ArrayList<Object>();
                for (Map<String, Object> f : mine("sheets", t)) {
                    if (str(f.get("type")).equals(r.p("type")) && time(str(f.get("month"))).equals(month)) {
                        lists.add(m("desc", f.get("desc"), "url", f.get("url")));
                    }
                }
                return ok(lists.isEmpty() ? "暂无数据" : "获取成功", m("lists", lists));
            }
            case "Table/index": {
                Map<String, Object> t = tunnel(session(r));
                String time = time(r.p("time")), url = "";
                for (Map<String, Object> f : mine("tables", t)) {
                    if (str(f.get("type")).equals(r.p("type")) && time(str(f.get("time"))).equals(time)
                            && str(f.get("team_name")).equals(r.p("team_name"))) {
                        url = str(f.get("url"));
                    }
                }
                return ok(url.isEmpty() ? "暂无数据" : "获取成功", m("url", url));
            }
            default:
                return res(0, "接口不存在", null);
        }
    }

    private Map<String, Object> createTunnel(Session s, Req r) {
        Map<String, Object> u = user(s.phone);
        String[] fields = {"project_name", "请输入项目名称", "address", "请输入项目地址", "tunnel_name", "请输入隧道名称"};
        for (int i = 0; i < fields.length; i += 2) if (r.p(fields[i]).isEmpty()) throw new ApiError(fields[i + 1]);
        if (!r.p("tunnel_type").matches("[1-4]")) throw new ApiError("请选择隧道类型");
        Map<String, Object> t = null;
        if (r.p("tunnel_id").isEmpty()) {
            if (!mayCreate(u)) throw new ApiError("您没有创建隧道的权限");
        } else {
            t = find("tunnels", "tunnel_id", r.p("tunnel_id"));
            if (t == null) throw new ApiError("隧道不存在");
            if (!MANAGER.equals(roleOf(t, s.phone)) && !s.phone.equals(str(t.get("creator")))) throw new ApiError("无权限");
        }
        Map<String, Object> members = new LinkedHashMap<String, Object>();
        List<Object> phones = new ArrayList<Object>();
        for (Map<String, Object> role : list("role_map")) {
            List<Object> mem = new ArrayList<Object>();
            for (String entry : r.p(str(role.get("key"))).split(",")) {
                int cut = entry.lastIndexOf('_');
                String name = cut > 0 ? entry.substring(0, cut).trim() : "", phone = cut > 0 ? entry.substring(cut + 1).trim() : "";
                if (name.isEmpty() || !phone.matches(PHONE)) continue;
                mem.add(m("name", name, "phone", phone));
                if (!phones.contains(phone)) phones.add(phone);
            }
            if (MANAGER.equals(role.get("name")) && mem.isEmpty()) throw new ApiError("请输入正确负责人信息");
            members.put(str(role.get("key")), mem);
        }
        // Members are users by phone: new phones become users with the name given here.
        for (Object mem : members.values()) {
            for (Object one : asList(mem)) {
                if (user(str(asMap(one).get("phone"))) == null) newUser(str(asMap(one).get("phone")), str(asMap(one).get("name")), "");
            }
        }
        if (t == null) {
            String id = String.valueOf(nextId("tunnels"));
            t = m("tunnel_id", id, "creator", s.phone, "company", s.company != null ? s.company : "",
                    "group_name", r.p("tunnel_name") + "工作群", "groupid", "group" + id, "chat", phones);
            list("tunnels").add(t);
        } else {
            // New members join the chat group; the others keep their place in it.
            List<Object> chat = asList(t.get("chat"));
            for (Object phone : phones) if (!chat.contains(phone) && roleOf(t, str(phone)) == null) chat.add(phone);
            t.put("chat", chat);
        }
        t.put("project_name", r.p("project_name"));
        t.put("address", r.p("address"));
        t.put("tunnel_name", r.p("tunnel_name"));
        t.put("tunnel_type", r.p("tunnel_type"));
        t.put("members", members);
        return ok(r.p("tunnel_id").isEmpty() ? "创建成功" : "修改成功", m("tunnel_id", t.get("tunnel_id")));
    }

    // ---------------------------------------------------------------- state helpers

    private Session session(Req r) {
        Session s = tokens.get(r.p("token"));
        if (s == null || user(s.phone) == null) throw new ApiError("请先登录");
        return s;
    }

    /** The token's tunnel, when the user holds a role there. */
    private Map<String, Object> tunnel(Session s) {
        if (s.tunnel == null) throw new ApiError("请先选择隧道");
        Map<String, Object> t = find("tunnels", "tunnel_id", s.tunnel);
        if (t == null || roleOf(t, s.phone) == null) throw new ApiError("无权限");
        return t;
    }

    private String newToken(String phone, String tunnel, String company) {
        Session s = new Session();
        s.phone = phone;
        s.tunnel = tunnel;
        s.company = company;
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s);
        return token;
    }

    private Map<String, Object> newUser(String phone, String name, String company) {
        Map<String, Object> u = m("phone", phone, "password", "", "name", name, "type", company.isEmpty() ? "personal" : "company",
                "company", company, "test_mode", false, "may_create", false);
        list("users").add(u);
        return u;
    }

    private Map<String, Object> user(String phone) {
        return find("users", "phone", phone);
    }

    private boolean mayCreate(Map<String, Object> u) {
        return bool(u.get("may_create")) && find("tunnels", "creator", str(u.get("phone"))) == null;
    }

    /** The user's role name in the tunnel (first in role_map order), or null. */
    private String roleOf(Map<String, Object> t, String phone) {
        for (Map<String, Object> role : list("role_map")) {
            for (Object mem : members(t, str(role.get("key")))) {
                if (phone.equals(str(asMap(mem).get("phone")))) return str(role.get("name"));
            }
        }
        return null;
    }

    private List<Object> members(Map<String, Object> t, String key) {
        Object l = asMap(t.get("members")).get(key);
        return l == null ? new ArrayList<Object>() : asList(l);
    }

    private Map<String, Object> diary(Map<String, Object> t, String date, boolean create) {
        for (Map<String, Object> d : mine("diaries", t)) if (date.equals(str(d.get("date")))) return d;
        if (!create) return null;
        Map<String, Object> d = m("tunnel_id", str(t.get("tunnel_id")), "date", date, "weather", 0, "desc", "", "lists", new ArrayList<Object>());
        list("diaries").add(d);
        return d;
    }

    private Map<String, Object> prodoc(Map<String, Object> t, String type, String date) {
        for (Map<String, Object> d : mine("prodocs", t)) {
            if (type.equals(str(d.get("type"))) && date.equals(str(d.get("date")))) return d;
        }
        return null;
    }

    /** Day numbers of the month (prefix yyyy-MM) that have a record of the list (of the type when given). */
    private List<Object> days(String key, Map<String, Object> t, String type, String month) {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> d : mine(key, t)) {
            String date = str(d.get("date"));
            if ((type == null || type.equals(str(d.get("type")))) && date.startsWith(month + "-")) {
                Integer day = Integer.valueOf(date.substring(8));
                if (!out.contains(day)) out.add(day);
            }
        }
        return out;
    }

    /** The record of the list with this id in the tunnel. */
    private Map<String, Object> own(String key, Map<String, Object> t, String id) {
        for (Map<String, Object> d : mine(key, t)) if (str(d.get("id")).equals(id)) return d;
        throw new ApiError("记录不存在");
    }

    private List<Map<String, Object>> mine(String key, Map<String, Object> t) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> d : list(key)) if (str(d.get("tunnel_id")).equals(str(t.get("tunnel_id")))) out.add(d);
        return out;
    }

    private long nextId(String key) {
        long max = 0;
        for (Map<String, Object> d : list(key)) max = Math.max(max, num(d.get(key.equals("tunnels") ? "tunnel_id" : "id")));
        return max + 1;
    }

    private Map<String, Object> find(String key, String field, String value) {
        for (Map<String, Object> d : list(key)) if (str(d.get(field)).equals(value)) return d;
        return null;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String key) {
        if (!(st.get(key) instanceof List)) st.put(key, new ArrayList<Object>());
        return (List<Map<String, Object>>) st.get(key);
    }

    /** Writes an upload under the data folder; answers its path relative to the domain. */
    private String save(Part p) {
        String ext = p.filename.matches(".*\\.[A-Za-z0-9]{1,5}$") ? p.filename.substring(p.filename.lastIndexOf('.')) : ".jpg";
        String rel = "uploads/" + UUID.randomUUID().toString().replace("-", "") + ext.toLowerCase();
        try {
            Files.createDirectories(data.resolve("uploads"));
            Files.write(data.resolve(rel), p.bytes);
        } catch (IOException e) {
            throw new ApiError("上传失败");
        }
        return rel;
    }

    private Map<String, Object> decrypt(String params) {
        try {
            byte[] in = Base64.getMimeDecoder().decode(params);
            int block = ((RSAPublicKey) publicKey).getModulus().bitLength() / 8;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            for (int i = 0; i < in.length; i += block) {
                cipher.init(Cipher.DECRYPT_MODE, publicKey);
                out.write(cipher.doFinal(in, i, Math.min(block, in.length - i)));
            }
            return asMap(new Json(new String(out.toByteArray(), StandardCharsets.UTF_8)).value());
        } catch (Exception e) {
            throw new ApiError("参数错误");
        }
    }

    // ---------------------------------------------------------------- small values

    private static Map<String, Object> ok(String msg, Object data) {
        return res(1, msg, data);
    }

    private static Map<String, Object> res(int code, String msg, Object data) {
        return m("code", code, "msg", msg, "data", data);
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> asList(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<Object>();
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static long num(Object o) {
        try {
            return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean bool(Object o) {
        return Boolean.TRUE.equals(o) || "1".equals(str(o)) || "true".equals(str(o));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** "Y-M-D" (spaces allowed, any padding) as yyyy-MM-dd. */
    private static String day(String s) {
        String t = time(s);
        if (t.length() != 10) throw new ApiError("日期格式错误");
        return t;
    }

    private static String month(String y, String m) {
        String t = time(y + "-" + m);
        if (t.length() != 7) throw new ApiError("日期格式错误");
        return t;
    }

    /** A time as sent: "Y-M" to yyyy-MM, "Y-M-D" to yyyy-MM-dd; "-1", "" and anything else as they are. */
    private static String time(String s) {
        String t = s.replace(" ", "");
        String[] a = t.split("-");
        try {
            if (a.length == 2 && !a[0].isEmpty()) return String.format("%04d-%02d", Integer.parseInt(a[0]), Integer.parseInt(a[1]));
            if (a.length == 3) return String.format("%04d-%02d-%02d", Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]));
        } catch (NumberFormatException e) {
            return t;
        }
        return t;
    }

    // ---------------------------------------------------------------- JSON

    /** A tiny JSON reader: objects become LinkedHashMap, arrays ArrayList, integers Long, other numbers Double. */
    private static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                ws();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                do {
                    ws();
                    String k = string();
                    ws();
                    if (s.charAt(i++) != ':') throw new IllegalArgumentException("':' expected at " + i);
                    m.put(k, value());
                    ws();
                } while (s.charAt(i++) == ',');
                return m;
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<Object>();
                ws();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                do {
                    l.add(value());
                    ws();
                } while (s.charAt(i++) == ',');
                return l;
            }
            if (c == '"') return string();
            for (String lit : new String[]{"true", "false", "null"}) {
                if (s.startsWith(lit, i)) {
                    i += lit.length();
                    return lit.equals("null") ? null : Boolean.valueOf(lit);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw new IllegalArgumentException("bad JSON at " + start);
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
        }

        private String string() {
            if (s.charAt(i++) != '"') throw new IllegalArgumentException("string expected at " + i);
            StringBuilder b = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                if (e == 'u') {
                    b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                    i += 4;
                } else {
                    b.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
                }
            }
            return b.toString();
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }
    }

    private static String toJson(Object v) {
        StringBuilder b = new StringBuilder();
        write(b, v);
        return b.toString();
    }

    private static void write(StringBuilder b, Object v) {
        if (v == null) {
            b.append("null");
        } else if (v instanceof Map) {
            b.append('{');
            Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) v).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<?, ?> e = it.next();
                write(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
                if (it.hasNext()) b.append(',');
            }
            b.append('}');
        } else if (v instanceof Collection) {
            b.append('[');
            Iterator<?> it = ((Collection<?>) v).iterator();
            while (it.hasNext()) {
                write(b, it.next());
                if (it.hasNext()) b.append(',');
            }
            b.append(']');
        } else if (v instanceof Number || v instanceof Boolean) {
            b.append(v);
        } else {
            String s = v.toString();
            b.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c == '\n') b.append("\\n");
                else if (c == '\r') b.append("\\r");
                else if (c == '\t') b.append("\\t");
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}
