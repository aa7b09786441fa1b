/*
 * Stand-in for the app's web back end (the forum API, the photo-upload and OData list service, the
 * login/register pages, the update XML, the stats counter and the static file hosts). Every host the app
 * names resolves to 127.0.0.1 through stubs/hosts; one handler on 127.0.0.1:80 serves them all (only the
 * stats host is told apart by its Host header). JDK com.sun.net.httpserver only; compiled for tests and
 * the start, never for the app. State lives in memory (uploaded files in a temp dir) while it runs, so
 * whatever is posted is listed after. Files are served from the data folder (system property
 * backend.data, default stubs/backend/data) by URL path, uploaded files first.
 *
 * Seed data:
 *  accounts (login password in plain text; the server keeps md5Hex of it, which is what the app sends):
 *    admin / admin123  Sex 1, Ugrade 999 (admin: may delete)   lily / 123456  Sex 0, Ugrade 2
 *    tom / 123456      Sex 1, Ugrade 1
 *  forums (GetForum?id=1): SID 1 发型交流 (forum1.png), SID 2 美容护理 (forum2.png), SID 3 时尚搭配 (forum3.png)
 *  topics: TID 1 in SID 1 by lily with picture t1.jpg (UploadFiles/1/bbsThumb and bbsSoure), 2 replies;
 *          TID 2 in SID 1 by tom, no picture, 1 reply; TID 3 in SID 2 by admin, no picture, no reply
 *  replies: RID 1 (tom), RID 2 (admin) on TID 1; RID 3 (lily) on TID 2
 *  uploads (appid 1, /odata/UploadList): ID 1..3 approved (Status 1), images u1.jpg..u3.jpg under
 *          UploadFiles/head/1/thumb and /pic; ID 4 pending (Status 0, never listed). New uploads get the
 *          next ID, Status 1, Image "<ID>.jpg".
 *  apps (/data/recommend.json, a file): 高清壁纸 (installType 1, apk/wallpaper.apk), 美妆课堂 (installType 2,
 *          no apk file), 发型大师 (installType 1, apk/faxing.apk); icons apk/icon/*.png
 *  update (/data/<geturl>.xml): SYSINFO ad 18, version 1, url http://server.example/apk/faxing.apk,
 *          versionname 1.0; POST form fields (ad, version, url, versionname, versionintroduce) to the same
 *          path to publish another release.
 *  images: image/a1..a4.jpg, image/small/a1..a4.jpg, image/class/1..4.jpg, UploadFiles/forum1..3.png
 *  stats: any path on stats.example answers 200 and is counted; GET /stats/count?path=/x gives the count.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class BackendServer {
    private static HttpServer server;
    private static final File DATA = new File(System.getProperty("backend.data", "stubs/backend/data"));
    private static File uploadDir;
    private static final List<Map<String, String>> accounts = new ArrayList<>(), forums = new ArrayList<>(),
            topics = new ArrayList<>(), replies = new ArrayList<>(), uploads = new ArrayList<>();
    private static final Map<String, String> release = new LinkedHashMap<>();
    private static final Map<String, Integer> hits = new HashMap<>();

    public static synchronized void start() {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (BindException e) {
            return; // already served, e.g. from another Robolectric sandbox in this JVM
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        try {
            uploadDir = Files.createTempDirectory("backend-uploads").toFile();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        seed();
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", BackendServer::handle);
        Thread starter = new Thread(server::start); // the dispatcher inherits daemon status
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException ignored) {
        }
    }

    private static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static void seed() {
        accounts.add(row("UID", "1", "account", "admin", "password", md5Hex("admin123"), "Sex", "1", "Ugrade", "999"));
        accounts.add(row("UID", "2", "account", "lily", "password", md5Hex("123456"), "Sex", "0", "Ugrade", "2"));
        accounts.add(row("UID", "3", "account", "tom", "password", md5Hex("123456"), "Sex", "1", "Ugrade", "1"));
        forums.add(row("group", "1", "SID", "1", "SName", "发型交流", "SProfile", "晒发型，聊发型", "Spicture", "forum1.png"));
        forums.add(row("group", "1", "SID", "2", "SName", "美容护理", "SProfile", "护肤与护发心得", "Spicture", "forum2.png"));
        forums.add(row("group", "1", "SID", "3", "SName", "时尚搭配", "SProfile", "穿搭分享", "Spicture", "forum3.png"));
        topics.add(row("TID", "1", "TSID", "1", "TUID", "2", "TUName", "lily", "TUsex", "0", "Ugrade", "2",
                "TTopic", "新剪的短发", "TContents", "大家看看这个发型怎么样", "TPicture", "t1.jpg",
                "TTime", "2024-05-01 10:00:00", "TClickCount", "12"));
        topics.add(row("TID", "2", "TSID", "1", "TUID", "3", "TUName", "tom", "TUsex", "1", "Ugrade", "1",
                "TTopic", "男士发型推荐", "TContents", "求推荐适合圆脸的发型", "TPicture", "",
                "TTime", "2024-05-02 09:30:00", "TClickCount", "5"));
        topics.add(row("TID", "3", "TSID", "2", "TUID", "1", "TUName", "admin", "TUsex", "1", "Ugrade", "999",
                "TTopic", "版规", "TContents", "请文明发言", "TPicture", "",
                "TTime", "2024-04-30 08:00:00", "TClickCount", "30"));
        replies.add(row("RID", "1", "RTID", "1", "RSID", "1", "RUID", "3", "RUName", "tom", "RUsex", "1", "Ugrade", "1",
                "RContent", "很好看", "RTime", "2024-05-01 11:00:00"));
        replies.add(row("RID", "2", "RTID", "1", "RSID", "1", "RUID", "1", "RUName", "admin", "RUsex", "1", "Ugrade", "999",
                "RContent", "不错", "RTime", "2024-05-01 12:00:00"));
        replies.add(row("RID", "3", "RTID", "2", "RSID", "1", "RUID", "2", "RUName", "lily", "RUsex", "0", "Ugrade", "2",
                "RContent", "试试侧分", "RTime", "2024-05-02 10:00:00"));
        for (int i = 1; i <= 4; i++)
            uploads.add(row("ID", "" + i, "Title", i == 2 ? "tom" : "lily", "Image", "u" + i + ".jpg",
                    "Message", "我的新发型" + i, "Time", "2024-05-0" + i + " 10:00:00", "Vote", "" + i,
                    "appid", "1", "Status", i == 4 ? "0" : "1"));
        release.putAll(row("ad", "18", "version", "1", "url", "http://server.example/apk/faxing.apk",
                "versionname", "1.0", "versionintroduce", "首个版本"));
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes(); // de-chunked by the server
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase();
            synchronized (BackendServer.class) {
                if (path.equals("/stats/count")) {
                    Integer n = hits.get(q.get("path"));
                    send(ex, 200, "text/plain", String.valueOf(n == null ? 0 : n));
                } else if (host.startsWith("stats.")) {
                    hits.merge(path, 1, Integer::sum);
                    send(ex, 200, "text/plain", "ok");
                } else if (path.equals("/api/GetForum")) {
                    List<Object> out = new ArrayList<>();
                    for (Map<String, String> f : forums)
                        if (f.get("group").equals(q.get("id"))) {
                            Map<String, String> o = new LinkedHashMap<>(f);
                            o.remove("group");
                            o.put("STopicCount", "" + count(topics, "TSID", f.get("SID")));
                            out.add(o);
                        }
                    json(ex, out);
                } else if (path.equals("/api/GetTopWZ")) {
                    List<Map<String, String>> sel = new ArrayList<>();
                    for (Map<String, String> t : topics)
                        if (q.containsKey("name") ? t.get("TUName").equals(q.get("name")) : t.get("TSID").equals(q.get("forumid"))) {
                            Map<String, String> o = new LinkedHashMap<>(t);
                            o.put("TReplyCount", "" + count(replies, "RTID", t.get("TID")));
                            sel.add(o);
                        }
                    sel.sort(byInt("TID").reversed());
                    json(ex, page(sel, q.get("pageid"), q.get("itemnum")));
                } else if (path.equals("/api/GetReplyWZ")) {
                    List<Map<String, String>> sel = new ArrayList<>();
                    for (Map<String, String> r : replies) if (r.get("RTID").equals(q.get("tid"))) sel.add(r);
                    sel.sort(byInt("RID"));
                    json(ex, page(sel, q.get("pageid"), q.get("itemnum")));
                } else if (path.equals("/api/PostReply") && method.equals("POST")) {
                    Map<String, String> user = sender(ex);
                    Map<String, Object> parts = multipart(ex, body);
                    replies.add(row("RID", "" + nextId(replies, "RID"), "RTID", header(ex, "RTID"), "RSID", header(ex, "RSID"),
                            "RUID", user.get("UID"), "RUName", user.get("account"), "RUsex", user.get("Sex"),
                            "Ugrade", user.get("Ugrade"), "RContent", text(parts.get("content")), "RTime", now()));
                    send(ex, 200, "text/plain", "\"done\"");
                } else if (path.equals("/api/PostTopic") && method.equals("POST")) {
                    Map<String, String> user = sender(ex);
                    Map<String, Object> parts = multipart(ex, body);
                    String tid = "" + nextId(topics, "TID"), sid = header(ex, "TSID"), pic = "";
                    if (parts.get("mypictue") instanceof byte[]) {
                        pic = "t" + tid + ".jpg";
                        save("UploadFiles/" + sid + "/bbsThumb/" + pic, (byte[]) parts.get("mypictue"));
                        save("UploadFiles/" + sid + "/bbsSoure/" + pic, (byte[]) parts.get("mypictue"));
                    }
                    topics.add(row("TID", tid, "TSID", sid, "TUID", user.get("UID"), "TUName", user.get("account"),
                            "TUsex", user.get("Sex"), "Ugrade", user.get("Ugrade"), "TTopic", text(parts.get("title")),
                            "TContents", text(parts.get("content")), "TPicture", pic, "TTime", now(), "TClickCount", "0"));
                    send(ex, 200, "text/plain", "\"done\"");
                } else if (path.equals("/api/Upload") && method.equals("POST")) {
                    Map<String, Object> parts = multipart(ex, body);
                    String id = "" + nextId(uploads, "ID"), appid = header(ex, "appid");
                    if (!(parts.get("image") instanceof byte[])) throw new IllegalArgumentException("no image");
                    save("UploadFiles/head/" + appid + "/thumb/" + id + ".jpg", (byte[]) parts.get("image"));
                    save("UploadFiles/head/" + appid + "/pic/" + id + ".jpg", (byte[]) parts.get("image"));
                    uploads.add(row("ID", id, "Title", text(parts.get("title")), "Image", id + ".jpg",
                            "Message", text(parts.get("message")), "Time", now(), "Vote", "0", "appid", appid, "Status", "1"));
                    json(ex, row("ID", id));
                } else if ((path.equals("/api/DelUpload") || path.equals("/api/DelTopic")) && method.equals("POST")) {
                    String[] d = decrypt(header(ex, "deldata")).split("\\|");
                    Map<String, String> user = find(accounts, "account", d[0]);
                    boolean topic = path.endsWith("Topic");
                    Map<String, String> item = find(topic ? topics : uploads, topic ? "TID" : "ID", d[2]);
                    Map<String, Object> r = new LinkedHashMap<>();
                    if (user == null || !user.get("Ugrade").equals("999")) {
                        r.put("Result", "没有删除权限！");
                        r.put("IsSuccess", false);
                    } else if (item == null) {
                        r.put("Result", "记录不存在！");
                        r.put("IsSuccess", false);
                    } else {
                        (topic ? topics : uploads).remove(item);
                        if (topic) replies.removeIf(x -> x.get("RTID").equals(d[2]));
                        r.put("Result", "删除成功！");
                        r.put("IsSuccess", true);
                    }
                    json(ex, r);
                } else if (path.equals("/Home/Register/") && method.equals("POST")) { // the app's login address
                    Map<String, String> f = query(new String(body, StandardCharsets.UTF_8));
                    Map<String, String> user = find(accounts, "account", f.get("account"));
                    if (user != null && user.get("password").equals(f.get("password"))) account(ex, user, "登录成功！");
                    else json(ex, result("用户名或密码错误！", false));
                } else if (path.equals("/api/Register") && method.equals("POST")) {
                    Map<String, String> f = query(new String(body, StandardCharsets.UTF_8));
                    if (f.get("account") == null || f.get("account").isEmpty() || find(accounts, "account", f.get("account")) != null) {
                        json(ex, result("用户名已存在！", false));
                    } else {
                        Map<String, String> user = row("UID", "" + nextId(accounts, "UID"), "account", f.get("account"),
                                "password", f.get("password"), "Sex", f.getOrDefault("sex", "0"), "Ugrade", f.getOrDefault("grade", "1"));
                        accounts.add(user);
                        account(ex, user, "注册成功！");
                    }
                } else if (path.equals("/odata/UploadList")) {
                    List<Map<String, String>> sel = new ArrayList<>();
                    // Only "name eq value" clauses are read from $filter, and each value ends at
                    // the first quote or space, so 'my hair' becomes my. Every clause found must
                    // hold, so an OData "or" works as "and" here. Clauses with other operators
                    // (ne, gt, lt) and filter functions are skipped, unlike OData, which applies
                    // them. For example "appid eq 1 and Status eq 1" gives the two conditions
                    // appid=1 and Status=1.
                    Matcher m = Pattern.compile("(\\w+) eq '?([^' ]*)'?").matcher(q.getOrDefault("$filter", ""));
                    Map<String, String> cond = new HashMap<>();
                    while (m.find()) cond.put(m.group(1), m.group(2));
                    for (Map<String, String> u : uploads)
                        if (cond.entrySet().stream().allMatch(c -> c.getValue().equals(u.get(c.getKey())))) sel.add(u);
                    String[] order = q.getOrDefault("$orderby", "ID").split(" ");
                    // OData accepts several comma-separated $orderby keys and sorts text fields as
                    // text. Here only "key" or "key desc" is honoured, and the key's values go
                    // through Long.parseLong. Ordering by a text field such as Title therefore
                    // throws, and the request gets the 400 answer. "ID desc,Vote" splits into ID
                    // and "desc,Vote", so it sorts by ID ascending.
                    sel.sort(order.length > 1 && order[1].equals("desc") ? byInt(order[0]).reversed() : byInt(order[0]));
                    int skip = Integer.parseInt(q.getOrDefault("$skip", "0")), top = Integer.parseInt(q.getOrDefault("$top", "" + sel.size()));
                    json(ex, row0("value", sel.stream().skip(skip).limit(top).collect(Collectors.toList())));
                } else if (path.matches("/data/[^/]+\\.xml")) {
                    if (method.equals("POST")) release.putAll(query(new String(body, StandardCharsets.UTF_8)));
                    StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<root><SYSINFO");
                    for (Map.Entry<String, String> e : release.entrySet())
                        x.append(' ').append(e.getKey()).append("=\"").append(e.getValue().replace("&", "&amp;")
                                .replace("\"", "&quot;").replace("<", "&lt;")).append('"');
                    send(ex, 200, "text/xml; charset=utf-8", x.append(" /></root>").toString());
                } else {
                    File f = new File(uploadDir, path);
                    if (!f.isFile()) f = new File(DATA, path);
                    if (path.contains("..") || !f.isFile()) send(ex, 404, "text/plain", "not found: " + path);
                    else send(ex, 200, type(path), Files.readAllBytes(f.toPath()));
                }
            }
        } catch (Exception e) {
            try {
                send(ex, 400, "text/plain", "bad request: " + e);
            } catch (IOException ignored) { // the answer had already begun
            }
        } finally {
            ex.close();
        }
    }

    private static Map<String, Object> row0(String k, Object v) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(k, v);
        return m;
    }

    private static Map<String, Object> result(String text, boolean ok) {
        Map<String, Object> r = row0("Result", text);
        r.put("IsSuccess", ok);
        return r;
    }

    /** Login/register answer: a session cookie and the account's Sex and Ugrade. */
    private static void account(HttpExchange ex, Map<String, String> user, String text) throws IOException {
        String token = UUID.randomUUID().toString().replace("-", "");
        ex.getResponseHeaders().add("Set-Cookie", "BBSAUTH=" + token + "; Path=/");
        Map<String, Object> r = result(text, true);
        r.put("Sex", Integer.valueOf(user.get("Sex")));
        r.put("Ugrade", Integer.valueOf(user.get("Ugrade")));
        json(ex, r);
    }

    /** The poster named in the encrypted "message" header (account|password); unknown names post as guests. */
    private static Map<String, String> sender(HttpExchange ex) throws Exception {
        String name = decrypt(header(ex, "message")).split("\\|")[0];
        Map<String, String> user = find(accounts, "account", name);
        return user != null ? user : row("UID", "0", "account", name, "Sex", "0", "Ugrade", "1");
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        if (v == null) throw new IllegalArgumentException("missing header " + name);
        return v.trim();
    }

    /** com.solnerel.bbs.Encoder.encrypt reversed: Base64, DES/CBC/PKCS5Padding, key "CHANGEME", same IV. */
    static String decrypt(String data) throws Exception {
        byte[] iv = {0x12, 0x34, 0x56, 0x78, (byte) 0x90, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF};
        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec("CHANGEME".getBytes(StandardCharsets.UTF_8))), new IvParameterSpec(iv));
        return new String(c.doFinal(Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    static String md5Hex(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** multipart/form-data parts by name: byte[] for file parts, String (URL-decoded, as the app encodes) otherwise. */
    private static Map<String, Object> multipart(HttpExchange ex, byte[] body) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(header(ex, "Content-Type"));
        if (!bm.find()) throw new IllegalArgumentException("no boundary");
        byte[] delim = ("--" + bm.group(1).trim()).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Object> parts = new HashMap<>();
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
            byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
            Matcher nm = Pattern.compile("[;\\s]name=\"?([^\";\\r\\n]+)").matcher(head);
            // Under multipart/form-data (RFC 7578) field values arrive as raw text with no
            // percent-decoding. Here every part without filename= goes through URLDecoder, so a
            // literal "+" in a field turns into a space and "%41" into A.
            if (nm.find()) parts.put(nm.group(1), head.contains("filename=") ? value
                    : URLDecoder.decode(new String(value, StandardCharsets.UTF_8), StandardCharsets.UTF_8));
            at = next;
        }
        return parts;
    }

    private static String text(Object part) {
        return part instanceof String ? (String) part : "";
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void save(String rel, byte[] data) throws IOException {
        File f = new File(uploadDir, rel);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> m : list) if (m.get(key).equals(value)) return m;
        return null;
    }

    private static int count(List<Map<String, String>> list, String key, String value) {
        int n = 0;
        for (Map<String, String> m : list) if (m.get(key).equals(value)) n++;
        return n;
    }

    private static int nextId(List<Map<String, String>> list, String key) {
        int max = 0;
        for (Map<String, String> m : list) max = Math.max(max, Integer.parseInt(m.get(key)));
        return max + 1;
    }

    private static Comparator<Map<String, String>> byInt(String key) {
        return Comparator.comparingLong(m -> Long.parseLong(m.get(key)));
    }

    private static <T> List<T> page(List<T> list, String pageId, String itemNum) {
        int n = Integer.parseInt(itemNum), from = Integer.parseInt(pageId) * n;
        return list.subList(Math.min(from, list.size()), Math.min(from + n, list.size()));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String type(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (p.endsWith(".json")) return "application/json; charset=utf-8";
        if (p.endsWith(".htm") || p.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    private static void json(HttpExchange ex, Object o) throws IOException {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        send(ex, 200, "application/json; charset=utf-8", sb.toString());
    }

    private static void write(StringBuilder sb, Object o) {
        if (o instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append(sep);
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (o instanceof List) {
            sb.append('[');
            String sep = "";
            for (Object x : (List<?>) o) {
                sb.append(sep);
                write(sb, x);
                sep = ",";
            }
            sb.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else {
            sb.append('"');
            for (char c : String.valueOf(o).toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
