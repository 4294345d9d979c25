// Stand-in for the app's web backend (index.php?s=..&c=..&a=..): an in-memory store with seed data, computing every
// answer from the store and the request. For local runs and tests: java stubs/server/backend/BackendStub.java PORT
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class BackendStub implements HttpHandler {
    static class R extends LinkedHashMap<String, Object> {
        String s(String k) {
            Object v = get(k);
            return v == null ? "" : v.toString();
        }

        R p(Object... kv) {
            for (int i = 0; i < kv.length; i += 2) put((String) kv[i], kv[i + 1]);
            return this;
        }
    }

    static final Charset U = Charset.forName("UTF-8");
    static final String[] SCHOOL = {"1", "RY2026", "02088886666"};
    static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    final SimpleDateFormat tf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    final List<R> users = new ArrayList<R>(), classes = new ArrayList<R>(), students = new ArrayList<R>(),
            lessons = new ArrayList<R>(), dyns = new ArrayList<R>(), msgs = new ArrayList<R>(),
            stages = new ArrayList<R>(), fins = new ArrayList<R>(), photos = new ArrayList<R>(), works = new ArrayList<R>();
    final Map<String, String> codes = new HashMap<String, String>(), scores = new HashMap<String, String>();
    final Set<String> favs = new HashSet<String>();
    final List<byte[]> uploads = new ArrayList<byte[]>();
    final Random rnd = new Random();
    HttpServer srv;
    String base;
    Map<String, String> q;
    Map<String, byte[]> files;

    BackendStub() {
        long now = System.currentTimeMillis(), h = 3600000L;
        users.add(new R().p("userid", "1", "teacher_id", "1", "telnum", "13800000001", "password", "123456", "name", "王老师",
                "isauth", "1", "school_id", "1", "avatar", "/img/t1.png"));
        String[] gn = {"一年级", "二年级"}, sn = {"张小明", "李小红", "王小刚", "赵小丽", "陈小华", "刘小强", "杨小芳", "黄小军",
                "周小燕", "吴小东", "徐小雪", "孙小龙"};
        for (int g = 1; g <= 2; g++)
            for (int k = 1; k <= 2; k++) {
                String c = "" + (classes.size() + 1);
                classes.add(new R().p("grade_id", "" + g, "name", gn[g - 1], "class_id", c, "classname", k + "班", "t", "1"));
                for (int i = 0; i < 3; i++) {
                    int n = students.size() + 1;
                    students.add(new R().p("userid", "" + (100 + n), "name", sn[n - 1], "avatar", "/img/s" + n + ".png",
                            "grade_id", "" + g, "class_id", c));
                }
            }
        String[] cat = {"语文", "数学", "英语"};
        for (int i = 1; i <= 14; i++) {
            int ci = i <= 6 ? 0 : i <= 10 ? 1 : 2;
            String nm = cat[ci] + "第" + i + "课";
            R l = new R().p("lessonid", "" + i, "pbsid", "" + (200 + i), "name", nm, "catename", cat[ci], "cid", "" + (6 + ci),
                    "thumb", "/img/l" + i + ".png", "description", "<h3>" + nm + "</h3><p>本课的教学目标与课堂活动。</p>");
            if (i % 2 == 1) l.p("vedio_path", "/video/" + i + ".mp4");
            lessons.add(l);
        }
        for (int i = 1; i <= 12; i++) {
            R k = classes.get((i - 1) % 4), st = students.get(i - 1);
            dyns.add(new R().p("id", "" + i, "img", "/img/d" + i + ".png", "title", "班级动态" + i, "grade_id", k.s("grade_id"),
                    "class_id", k.s("class_id"), "gcname", k.s("name") + k.s("classname"), "addtime", t(now - (13 - i) * h),
                    "content", "<p>" + k.s("name") + k.s("classname") + "的第" + i + "条动态。</p>"));
            msgs.add(new R().p("id", "" + i, "title", "致" + st.s("name") + "家长", "content", "孩子本周表现很好,请继续鼓励。",
                    "createtime", t(now - (13 - i) * h), "from", "1", "stuid", st.s("userid")));
        }
        for (int s = 1; s <= 6; s++)
            for (int g = 1; g <= 2; g++)
                stages.add(new R().p("stageid", "" + s, "grade_id", "" + g, "assname", gn[g - 1] + "第" + s + "阶段评估",
                        "thumb", "/img/a" + s + ".png", "status", s <= 2 ? "2" : s <= 4 ? "1" : "0",
                        "stagetime", t(now + (s - 3) * 168 * h)));
        fins.add(new R().p("tlsid", "1", "name", lessons.get(0).s("name"), "thumb", "/img/p1.png", "updatetime", t(now),
                "stunum", "3", "t", "1", "lessonid", "1", "stu", "101,102,103", "title", "课后作业", "content", "朗读课文三遍"));
        for (int i = 1; i <= 3; i++) photos.add(new R().p("id", "" + i, "url", "/img/p" + i + ".png", "tlsid", "1"));
        for (int i = 0; i < 2; i++) {
            R st = students.get(i);
            works.add(new R().p("tlsid", "1", "name", st.s("name"), "avatar", st.s("avatar"), "content", "已朗读三遍,家长已签字。",
                    "addtime", t(now - (2 - i) * h)));
        }
    }

    public static BackendStub start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BackendStub b = new BackendStub();
        b.srv = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        b.srv.createContext("/", b);
        b.srv.start();
        return b;
    }

    public int port() {
        return srv.getAddress().getPort();
    }

    public void stop() {
        srv.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendStub b = start(Integer.parseInt(args[0]));
        System.out.println("Backend stand-in at http://127.0.0.1:" + b.port() + "/index.php");
    }

    String t(long ms) {
        return tf.format(new Date(ms));
    }

    public synchronized void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        byte[] out;
        int st = 200;
        try {
            if (path.startsWith("/img/")) {
                BufferedImage im = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = im.createGraphics();
                g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 255) / 255f, 0.5f, 0.9f)));
                g.fillRect(0, 0, 48, 48);
                g.dispose();
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                ImageIO.write(im, "png", bo);
                out = bo.toByteArray();
                type = "image/png";
            } else if (path.startsWith("/upload/")) {
                int n = Integer.parseInt(path.substring(8));
                out = uploads.get(n);
                type = "application/octet-stream";
            } else {
                base = "http://" + x.getRequestHeaders().getFirst("Host");
                q = new HashMap<String, String>();
                files = new LinkedHashMap<String, byte[]>();
                form(x.getRequestURI().getRawQuery());
                byte[] body = read(x.getRequestBody());
                String ct = x.getRequestHeaders().getFirst("Content-Type");
                if (ct != null && ct.startsWith("multipart/")) multipart(body, ct.substring(ct.indexOf("boundary=") + 9));
                else if (ct != null && ct.contains("urlencoded")) form(new String(body, U));
                StringBuilder sb = new StringBuilder();
                json(sb, act(q("c"), q("a")));
                out = sb.toString().getBytes(U);
            }
        } catch (Exception e) {
            st = 404;
            out = new byte[0];
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(st, out.length == 0 ? -1 : out.length);
        OutputStream os = x.getResponseBody();
        os.write(out);
        os.close();
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) bo.write(b, 0, n);
        return bo.toByteArray();
    }

    void form(String s) throws IOException {
        if (s == null) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    static int find(byte[] h, byte[] n, int from) {
        outer:
        for (int i = from; i <= h.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) if (h[i + j] != n[j]) continue outer;
            return i;
        }
        return -1;
    }

    void multipart(byte[] b, String boundary) {
        byte[] d = ("--" + boundary.replace("\"", "")).getBytes(U), sep = "\r\n\r\n".getBytes(U);
        int i = find(b, d, 0);
        while (i >= 0) {
            int s = i + d.length;
            if (s + 1 < b.length && b[s] == '-' && b[s + 1] == '-') break;
            int j = find(b, d, s + 2), e = find(b, sep, s + 2);
            if (j < 0 || e < 0) break;
            String hd = new String(b, s + 2, e - s - 2, U);
            byte[] v = Arrays.copyOfRange(b, e + 4, j - 2);
            Matcher m = NAME.matcher(hd);
            if (m.find()) {
                if (hd.contains("filename=")) files.put(m.group(1), v);
                else q.put(m.group(1), new String(v, U));
            }
            i = j;
        }
    }

    void json(StringBuilder sb, Object o) {
        if (o instanceof Map) {
            sb.append('{');
            String c = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append(c);
                json(sb, e.getKey());
                sb.append(':');
                json(sb, e.getValue());
                c = ",";
            }
            sb.append('}');
        } else if (o instanceof List) {
            sb.append('[');
            String c = "";
            for (Object e : (List<?>) o) {
                sb.append(c);
                json(sb, e);
                c = ",";
            }
            sb.append(']');
        } else {
            String s = String.valueOf(o);
            if (s.startsWith("/img/") || s.startsWith("/upload/") || s.startsWith("/video/")) s = base + s;
            sb.append('"');
            for (char ch : s.toCharArray()) {
                if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
                else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
                else sb.append(ch);
            }
            sb.append('"');
        }
    }

    String q(String k) {
        String v = q.get(k);
        return v == null ? "" : v;
    }

    static R ok(Object data) {
        return new R().p("code", "800", "message", "成功", "data", data);
    }

    static R no(String msg) {
        return new R().p("code", "801", "message", msg, "data", new R());
    }

    static R pick(R r, String... keys) {
        R o = new R();
        for (String k : keys) if (r.containsKey(k)) o.put(k, r.get(k));
        return o;
    }

    static List<R> where(List<R> rows, String... kv) {
        List<R> o = new ArrayList<R>();
        next:
        for (R r : rows) {
            for (int i = 0; i < kv.length; i += 2) if (!kv[i + 1].isEmpty() && !kv[i + 1].equals(r.s(kv[i]))) continue next;
            o.add(r);
        }
        return o;
    }

    static R one(List<R> rows, String k, String v) {
        List<R> l = where(rows, k, v);
        return v.isEmpty() || l.isEmpty() ? null : l.get(0);
    }

    static String nid(List<R> rows, String k) {
        int m = 0;
        for (R r : rows) m = Math.max(m, Integer.parseInt(r.s(k)));
        return "" + (m + 1);
    }

    R list(List<?> l) {
        return new R().p("list", l);
    }

    R page(List<R> rows, String... keys) {
        List<R> l = new ArrayList<R>();
        int p = q("page").isEmpty() ? 1 : Integer.parseInt(q("page"));
        for (int i = rows.size() - 1 - (p - 1) * 10, n = 0; i >= 0 && n < 10; i--, n++) l.add(pick(rows.get(i), keys));
        return list(l).p("pageInfo", new R().p("pageCount", "" + (rows.size() + 9) / 10));
    }

    List<R> mine(List<R> rows, String uid) {
        List<R> o = new ArrayList<R>();
        for (R r : rows) if (!where(classes, "t", uid, "class_id", r.s("class_id")).isEmpty()) o.add(r);
        return where(o, "grade_id", q("gradeid"), "class_id", q("classid"));
    }

    String upload(byte[] b) {
        uploads.add(b);
        return "/upload/" + (uploads.size() - 1);
    }

    Object act(String c, String a) {
        String uid = q("userid"), now = t(System.currentTimeMillis());
        R u = one(users, "telnum", q("telnum")), r;
        List<R> l = new ArrayList<R>();
        if (a.equals("getRegTelCode")) {
            if ("1".equals(q("type")) ? u != null : u == null) return no(u != null ? "手机号已注册" : "手机号未注册");
            String code = String.format("%06d", rnd.nextInt(1000000));
            codes.put(q("telnum"), code);
            System.out.println("SMS to " + q("telnum") + ": " + code);
            return ok(new R());
        } else if (a.equals("regist")) {
            if (!q("code").equals(codes.get(q("telnum")))) return no("验证码错误");
            if (!SCHOOL[1].equals(q("t_code"))) return no("学校代码不存在");
            if (u != null) return no("手机号已注册");
            codes.remove(q("telnum"));
            String id = nid(users, "userid");
            users.add(new R().p("userid", id, "teacher_id", id, "telnum", q("telnum"), "password", q("password"),
                    "name", q("name"), "isauth", "0", "school_id", SCHOOL[0], "avatar", "/img/t" + id + ".png"));
            return ok(new R());
        } else if (a.equals("login")) {
            if (u == null) return no("手机号未注册");
            if (!u.s("password").equals(q("password"))) return no("密码错误");
            return ok(pick(u, "userid", "telnum", "isauth", "teacher_id", "school_id", "name", "avatar"));
        } else if (a.equals("updatePwd")) {
            if (u == null) return no("手机号未注册");
            if (!q("code").equals(codes.get(q("telnum")))) return no("验证码错误");
            codes.remove(q("telnum"));
            u.put("password", q("pwd"));
            return ok(new R());
        } else if (a.equals("userinfo") || a.equals("editInfo")) {
            if ((u = one(users, "userid", uid)) == null) return no("用户不存在");
            if (a.equals("userinfo")) return ok(pick(u, "name", "avatar").p("telphone", SCHOOL[2]));
            u.put("name", q("name"));
            if (files.containsKey("avatar")) u.put("avatar", upload(files.get("avatar")));
            return ok(pick(u, "name", "avatar"));
        } else if (a.equals("messageList")) {
            for (R m : where(msgs, "from", uid)) {
                R st = one(students, "userid", m.s("stuid"));
                if (!where(Collections.singletonList(st), "grade_id", q("gradeid"), "class_id", q("classid")).isEmpty())
                    l.add(pick(m, "id", "title", "content", "createtime").p("headphoto", st.get("avatar")));
            }
            return ok(page(l, "id", "title", "content", "createtime", "headphoto"));
        } else if (a.equals("sendStuMsg")) {
            if (one(students, "userid", q("stuid")) == null) return no("学生不存在");
            msgs.add(new R().p("id", nid(msgs, "id"), "title", q("title"), "content", q("content"), "createtime", now,
                    "from", uid, "stuid", q("stuid")));
            return ok(new R());
        } else if (a.equals("stuMsgDatail")) {
            if ((r = one(msgs, "id", q("id"))) == null) return no("消息不存在");
            return ok(pick(r, "title", "createtime", "content").p("stu_name", one(students, "userid", r.s("stuid")).get("name")));
        } else if (a.equals("classList") && c.equals("Circle")) {
            for (R k : where(classes, "t", uid)) l.add(pick(k, "grade_id", "name", "class_id", "classname"));
            return ok(l);
        } else if (a.equals("classDynamic")) {
            return ok(page(mine(dyns, uid), "id", "img", "title", "gcname", "addtime"));
        } else if (a.equals("classDynamicDetail") || a.equals("delClassDynamic")) {
            if ((r = one(dyns, "id", q("id"))) == null) return no("动态不存在");
            if (a.equals("delClassDynamic")) dyns.remove(r);
            return ok(pick(r, "title", "addtime", "content").p("gradeclass", r.get("gcname")));
        } else if (a.equals("addClassDynamic")) {
            if ((r = one(where(classes, "grade_id", q("gradeid")), "class_id", q("classid"))) == null) return no("班级不存在");
            String id = nid(dyns, "id");
            dyns.add(new R().p("id", id, "img", "/img/d" + id + ".png", "title", q("title"), "grade_id", r.s("grade_id"),
                    "class_id", r.s("class_id"), "gcname", r.s("name") + r.s("classname"), "addtime", now, "content", q("content")));
            return ok(new R().p("id", id));
        } else if (a.equals("stuList")) {
            return ok(page(mine(students, uid), "userid", "name", "avatar"));
        } else if (a.equals("classList")) {
            for (R s : where(lessons, "cid", q("cid"))) {
                int n = 0;
                for (R f : where(fins, "lessonid", s.s("lessonid"))) if (f.s("updatetime").startsWith(now.substring(0, 7))) n++;
                l.add(pick(s, "lessonid", "pbsid", "name", "catename", "thumb", "vedio_path").p("lessnum", "" + n));
            }
            return ok(page(l, "lessonid", "pbsid", "name", "catename", "lessnum", "thumb", "vedio_path"));
        } else if (a.equals("classDesc")) {
            if ((r = one(lessons, "lessonid", q("lessonid"))) == null) return no("课程不存在");
            return ok(pick(r, "description"));
        } else if (a.equals("startClass")) {
            if ((r = one(lessons, "lessonid", q("lessonid"))) == null) return no("课程不存在");
            String id = nid(fins, "tlsid"), thumb = r.s("thumb"), ids = q("studentids");
            for (byte[] f : files.values()) {
                String url = upload(f);
                if (l.isEmpty()) thumb = url;
                R p = new R().p("id", nid(photos, "id"), "url", url, "tlsid", id);
                photos.add(p);
                l.add(p);
            }
            fins.add(new R().p("tlsid", id, "name", r.s("name"), "thumb", thumb, "updatetime", now,
                    "stunum", "" + (ids.isEmpty() ? 0 : ids.split(",").length), "t", uid, "lessonid", r.s("lessonid"),
                    "stu", ids, "title", q("title"), "content", q("content")));
            return ok(new R().p("tlsid", id));
        } else if (a.equals("finishClassList")) {
            return ok(page(where(fins, "t", uid), "tlsid", "name", "thumb", "updatetime", "stunum"));
        } else if (a.equals("homework")) {
            List<R> w = where(works, "tlsid", q("tlsid"));
            if ("1".equals(q("type"))) return ok("" + w.size());
            for (R k : w) l.add(pick(k, "name", "avatar", "content", "addtime"));
            return ok(list(l));
        } else if (a.equals("classStudent")) {
            if ((r = one(fins, "tlsid", q("tlsid"))) == null) return no("课程不存在");
            for (String s : r.s("stu").split(",")) if ((u = one(students, "userid", s)) != null) l.add(pick(u, "userid", "name", "avatar"));
            return ok(list(l));
        } else if (a.equals("classAlbum")) {
            for (R p : where(photos, "tlsid", q("tlsid")))
                l.add(pick(p, "id", "url").p("is_love", favs.contains(q("student_id") + "|" + p.s("id")) ? "1" : "0"));
            return ok(list(l));
        } else if (a.equals("photoFav")) {
            String k = q("student_id") + "|" + q("picture_id");
            boolean on = favs.add(k);
            if (!on) favs.remove(k);
            return ok(new R().p("is_love", on ? "1" : "0"));
        } else if (a.equals("assess_index")) {
            return ok(page(where(stages, "grade_id", q("gradeid")), "stageid", "grade_id", "assname", "thumb", "status", "stagetime"));
        } else if (a.equals("assess_student")) {
            for (R s : where(students, "grade_id", q("gradeid"))) {
                String sc = scores.get(q("stageid") + "|" + q("gradeid") + "|" + s.s("userid"));
                l.add(pick(s, "userid", "name").p("score", sc == null ? "" : sc));
            }
            return ok(list(l));
        } else if (a.equals("assess_save")) {
            if ((r = one(where(stages, "grade_id", q("gradeid")), "stageid", q("stageid"))) == null) return no("评估不存在");
            for (String kv : q("scores").split(",")) {
                int i = kv.indexOf(':');
                if (i > 0) scores.put(q("stageid") + "|" + q("gradeid") + "|" + kv.substring(0, i).trim(), kv.substring(i + 1).trim());
            }
            r.put("status", "2");
            return ok(new R());
        }
        return no("未知的请求");
    }
}
