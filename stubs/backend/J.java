// Part of the backend stand-in: the request (form fields, uploads, token lookup), the envelope and JSON output.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Envelope and JSON helpers. */
final class J {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final int PAGE = 10;

    /** A handler: computes the answer (a Map written as JSON) from the request and the state. */
    interface Handler {
        Object run(Req r) throws Exception;
    }

    /** A failure answer; code 200 gives the JSON envelope, any other code is the HTTP status for upload callers. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final Map<String, Object> body;

        Fail(String msg) {
            this(200, "fail", msg);
        }

        Fail(int code, String status, String msg) {
            super(msg);
            this.code = code;
            this.body = map("status", status, "msg", msg);
        }

        Fail with(String key, Object value) {
            body.put(key, value);
            return this;
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map("status", "ok", "msg", "ok");
        m.putAll(map(kv));
        return m;
    }

    static <T> List<T> page(List<T> all, Req r) {
        int p = Math.max(1, r.num("page", 1));
        int from = (p - 1) * PAGE;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(all.size(), from + PAGE)));
    }

    /** One request: fields from the query string and the form or multipart body; files by part name. */
    static final class Req {
        final Store s;
        final String path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, List<byte[]>> files = new HashMap<>();

        Req(Store s, String path, String query, String contentType, byte[] body) {
            this.s = s;
            this.path = path;
            form(query);
            String ct = contentType == null ? "" : contentType.toLowerCase();
            if (ct.startsWith("multipart/")) {
                multipart(body, contentType);
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        String str(String k) {
            return p.get(k);
        }

        String str(String k, String def) {
            String v = p.get(k);
            return v == null ? def : v;
        }

        /** The field if it was sent non-empty, else null (partial updates). */
        String given(String k) {
            String v = p.get(k);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(p.get(k).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        double dbl(String k, double def) {
            try {
                return Double.parseDouble(p.get(k).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        /** The token's user, or null for a missing, unknown or "token超时失效" token. */
        Store.User user() {
            Integer uid = p.get("token") == null ? null : s.tokens.get(p.get("token"));
            return uid == null ? null : s.user(uid);
        }

        Store.User auth() {
            Store.User u = user();
            if (u == null) throw new Fail(Store.BAD_TOKEN);
            return u;
        }

        /** For the list callers: without the token's user the failure carries an empty list. */
        Store.User authList() {
            Store.User u = user();
            if (u == null) throw new Fail(Store.BAD_TOKEN).with("list", new ArrayList<>());
            return u;
        }

        /** For the upload callers (loopj, xUtils 2): they read only the HTTP status. */
        Store.User authUpload() {
            Store.User u = user();
            if (u == null) throw new Fail(401, "fail", Store.BAD_TOKEN);
            return u;
        }

        List<byte[]> files(String name) {
            List<byte[]> l = files.get(name);
            return l == null ? new ArrayList<byte[]>() : l;
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = dec(i < 0 ? pair : pair.substring(0, i));
                if (!k.isEmpty() && !p.containsKey(k)) p.put(k, i < 0 ? "" : dec(pair.substring(i + 1)));
            }
        }

        private static String dec(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private void multipart(byte[] body, String contentType) {
            String b = null;
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("boundary=")) b = part.substring(9).replace("\"", "");
            }
            if (b == null) return;
            byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF after the boundary
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, start);
                if (headEnd < 0 || next < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int end = next - 2; // CRLF before the next boundary
                byte[] data = new byte[Math.max(0, end - headEnd - 4)];
                System.arraycopy(body, headEnd + 4, data, 0, data.length);
                String name = attr(head, "name");
                if (name != null) {
                    if (attr(head, "filename") != null) {
                        List<byte[]> l = files.get(name);
                        if (l == null) files.put(name, l = new ArrayList<>());
                        l.add(data);
                    } else if (!p.containsKey(name)) {
                        p.put(name, new String(data, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            for (String line : head.split("\r\n")) {
                if (!line.toLowerCase().startsWith("content-disposition")) continue;
                for (String part : line.split(";")) {
                    part = part.trim();
                    if (part.startsWith(key + "=")) return part.substring(key.length() + 1).replace("\"", "");
                }
            }
            return null;
        }

        private static int indexOf(byte[] a, byte[] x, int from) {
            outer:
            for (int i = Math.max(0, from); i <= a.length - x.length; i++) {
                for (int j = 0; j < x.length; j++) {
                    if (a[i + j] != x[j]) continue outer;
                }
                return i;
            }
            return -1;
        }
    }

    /** The extension that fits an uploaded file's first bytes. */
    static String ext(byte[] d) {
        if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P') return ".png";
        if (d.length > 2 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) return ".jpg";
        if (d.length > 3 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return ".gif";
        if (d.length > 8 && d[4] == 'f' && d[5] == 't' && d[6] == 'y' && d[7] == 'p') return ".mp4";
        return ".bin";
    }

    static String type(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".html")) return "text/html;charset=UTF-8";
        return "application/octet-stream";
    }

    static byte[] toBytes(java.io.InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
