// Part of the backend stand-in: the in-memory state, loaded from seed.json, and the item shapes shared by areas.
package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All state of the stand-in. Gson fills the lists from seed.json; times in the seed are offsets in hours from the
 * moment it is loaded (negative = past), so the data stays current. Every id except uid comes from one counter.
 */
final class Store {
    static final String BASE = "http://203.0.113.10:8080";
    static final String BAD_TOKEN = "token超时失效";

    static final class User {
        public int uid;
        public Integer manager, gender;
        public String account, password, name, head_url, short_introduction, board;
        public int role, type, auth_status, maxSub;
        public boolean is_signed;
        public long balance, last_login;
        public double lat, lng;
        public String eng_name, birthday, area, school_name, school_record, job, personal_url, year, price, mobile,
                email, is_private, blood_type, stature, weight, bust, waist, hips, introduction, skill, prize_history,
                top_prize, show_history, orgName, org_web, address, about_info, business_scope, social_prestige,
                recruit_info;
        public String[] bank, alipay, wx, auth;
        public List<String> invited = new ArrayList<>();

        boolean artist() {
            return role == 1;
        }
    }

    static final class Follow {
        int fan, target;
        long time;
    }

    static final class Block {
        int owner, blocked;
        long time;
    }

    static final class Photo {
        int id, uid;
        String photo_url, title;
        boolean is_top;
    }

    static final class Work {
        int id, uid;
        String polyv_id, title, des, cover_url, duration, mainType;
    }

    static final class Weibo {
        int weibo_id, user_id;
        String content, type, video_id;
        List<String> img_url = new ArrayList<>();
        long time;
        List<Integer> likes = new ArrayList<>();
        List<Cmt> comments = new ArrayList<>();
    }

    static final class Cmt {
        int comment_id, uid;
        Integer reply;
        String content;
        long time;
    }

    static final class Busy {
        int uid;
        long day;
    }

    static final class Release {
        int id, uid, like, disLike;
        String title, activityType, contact, phone, height, region, gender, count, payment, remark, detail_region;
        long startTime;
        Double lat, lng;
        List<Integer> joins = new ArrayList<>();
    }

    static final class Social {
        int id;
        String title, address, date, release_time, start_time, activity_category, contract, activity_remark, phone,
                daily_wage;
    }

    static final class Star {
        int id, join_count, like_count;
        String title, cover_url, head_url, star_name, area, sentence;
        long time;
    }

    static final class Order {
        int id, first, second, code, first_perform, second_perform;
        String order_no;
        Map<String, String> f = new HashMap<>();
        boolean first_pay, second_pay, need_insurance, buy_insurance, pay_insurance;
        double first_rate, second_rate;
        List<Map<String, String>> insured = new ArrayList<>();
        long time;
    }

    static final class OComment {
        int id, order_id, author;
        boolean byFirst;
        String content;
        Integer rate, appearance, shape, art_skill, performing_effect;
        List<String> imgs = new ArrayList<>();
        long time;
    }

    static final class Transfer {
        int uid;
        String desc;
        long cents, balance, time;
    }

    static final class Group {
        String groupId, title, desc;
        int owner;
        List<Integer> members = new ArrayList<>();
    }

    List<User> users = new ArrayList<>();
    Map<String, Integer> tokens = new HashMap<>();
    List<Follow> follows = new ArrayList<>();
    List<Block> blocks = new ArrayList<>();
    List<Photo> photos = new ArrayList<>();
    List<Work> works = new ArrayList<>();
    List<Weibo> weibos = new ArrayList<>();
    List<Busy> busy = new ArrayList<>();
    List<Release> releases = new ArrayList<>();
    List<Social> socials = new ArrayList<>();
    List<Star> stars = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    List<OComment> ocomments = new ArrayList<>();
    List<Transfer> transfers = new ArrayList<>();
    List<Group> groups = new ArrayList<>();
    List<String> feedback = new ArrayList<>();
    Map<String, Runnable> charges = new HashMap<>();

    transient int seq, nextUid;
    transient Map<String, String[]> sms = new HashMap<>();
    transient Map<String, KeyPair> rsa = new HashMap<>();
    transient Map<String, byte[]> files = new HashMap<>();
    transient Set<String> upTokens = new HashSet<>();
    transient SecureRandom random = new SecureRandom();

    static Store load(Path seed) throws IOException {
        Store s;
        try (Reader in = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(in, Store.class);
        }
        long now = now();
        int max = 0;
        for (User u : s.users) {
            u.last_login = now + u.last_login * 3600;
            s.nextUid = Math.max(s.nextUid, u.uid + 1);
        }
        for (Follow f : s.follows) f.time = now + f.time * 3600;
        for (Block b : s.blocks) b.time = now + b.time * 3600;
        for (Photo p : s.photos) max = Math.max(max, p.id);
        for (Work w : s.works) max = Math.max(max, w.id);
        for (Weibo w : s.weibos) {
            w.time = now + w.time * 3600;
            max = Math.max(max, w.weibo_id);
            for (Cmt c : w.comments) {
                c.time = now + c.time * 3600;
                max = Math.max(max, c.comment_id);
            }
        }
        for (Busy b : s.busy) b.day = day(now + b.day * 3600);
        for (Release r : s.releases) {
            r.startTime = day(now + r.startTime * 3600);
            max = Math.max(max, r.id);
        }
        for (Social x : s.socials) max = Math.max(max, x.id);
        for (Star x : s.stars) {
            x.time = now + x.time * 3600;
            max = Math.max(max, x.id);
        }
        for (Order o : s.orders) {
            o.time = now + o.time * 3600;
            max = Math.max(max, o.id);
        }
        for (OComment c : s.ocomments) {
            c.time = now + c.time * 3600;
            max = Math.max(max, c.id);
        }
        for (Transfer t : s.transfers) t.time = now + t.time * 3600;
        s.seq = max + 1;
        return s;
    }

    int id() {
        return seq++;
    }

    User user(int uid) {
        for (User u : users) {
            if (u.uid == uid) return u;
        }
        return null;
    }

    User user(String uid) {
        try {
            return uid == null ? null : user(Integer.parseInt(uid.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    User byAccount(String account) {
        for (User u : users) {
            if (u.account != null && u.account.equals(account)) return u;
        }
        return null;
    }

    String newToken(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        tokens.put(sb.toString(), u.uid);
        return sb.toString();
    }

    String tokenOf(User u) {
        for (Map.Entry<String, Integer> e : tokens.entrySet()) {
            if (e.getValue() == u.uid) return e.getKey();
        }
        return newToken(u);
    }

    /** Stores an uploaded file and returns the URL the stand-in serves it under. */
    String saveFile(byte[] data, String ext) {
        String name = "up" + id() + ext;
        files.put(name, data);
        return BASE + "/img/" + name;
    }

    /** A key the app got from the Qiniu upload (or any path) as an absolute URL. */
    static String abs(String key) {
        if (key == null || key.isEmpty() || key.startsWith("http")) return key;
        return BASE + "/img/" + (key.startsWith("/") ? key.substring(1) : key);
    }

    int fansCount(int uid) {
        int n = 0;
        for (Follow f : follows) {
            if (f.target == uid) n++;
        }
        return n;
    }

    boolean follows(int fan, int target) {
        for (Follow f : follows) {
            if (f.fan == fan && f.target == target) return true;
        }
        return false;
    }

    /** Order ratings of an artist: averages of the inviters' reviews, "0" when there are none. */
    String rating(User u, String key) {
        double sum = 0;
        int n = 0;
        for (OComment c : ocomments) {
            Order o = order(c.order_id);
            if (!c.byFirst || o == null || o.second != u.uid) continue;
            Integer v = key.equals("appearance") ? c.appearance : key.equals("shape") ? c.shape
                    : key.equals("art_skill") ? c.art_skill : key.equals("performing_effect") ? c.performing_effect
                    : c.rate;
            if (v != null) {
                sum += v;
                n++;
            }
        }
        return n == 0 ? "0" : String.format("%.1f", sum / n);
    }

    Order order(int id) {
        for (Order o : orders) {
            if (o.id == id) return o;
        }
        return null;
    }

    Map<String, Object> brief(User u) {
        return J.map("uid", u.uid, "name", u.name, "head_url", u.head_url);
    }

    /** ArtistsBean item (getIndexArtist, getMainTypeArtist, search). */
    Map<String, Object> artistItem(User u) {
        return J.map("uid", u.uid, "name", u.name, "head_url", u.head_url, "introduce", u.short_introduction,
                "area", u.area, "is_signed", u.is_signed, "is_auth", u.auth_status == 2, "type", u.type,
                "fansCount", fansCount(u.uid), "price", u.price, "last_login", u.last_login, "job", u.job);
    }

    /** MyAttentionBean item (fans, follows, like list). */
    Map<String, Object> fanItem(User u) {
        return J.map("uid", u.uid, "name", u.name, "head_url", u.head_url, "area", u.area,
                "fansCount", fansCount(u.uid));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Local midnight (JVM default zone, the device's) of the day that holds the epoch second. */
    static long day(long sec) {
        ZoneId z = ZoneId.systemDefault();
        return java.time.Instant.ofEpochSecond(sec).atZone(z).toLocalDate().atStartOfDay(z).toEpochSecond();
    }

    static String fmt(String pattern, long sec) {
        return new SimpleDateFormat(pattern).format(new Date(sec * 1000));
    }

    static long parseDay(String ymd) {
        String[] p = ymd.trim().split("-");
        LocalDate d = LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        return d.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }
}
