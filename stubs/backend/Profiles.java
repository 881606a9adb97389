// Part of the backend stand-in: profiles and their edits, busy dates, follows, artist and organisation lists.
package backend;

import backend.J.Fail;
import backend.J.Req;
import backend.Store.Busy;
import backend.Store.Follow;
import backend.Store.Order;
import backend.Store.User;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Profiles {
    private Profiles() {
    }

    /** Sub-type names (the app's TypeData) of each main type code 0..12 (ArtistsFragment.functionType). */
    static final String[] MAIN_TYPES = {
            "流行歌手,摇滚歌手,美声歌手,民族歌手,原生态歌手,乐队、组合",
            "古典舞,民族舞、东方舞,芭蕾舞,交谊舞,现代舞、当代舞,街舞、爵士舞、钢管舞,歌伴舞",
            "西洋乐器,民族乐器", "T台模特,平面模特,淘宝模特", "电影,微电影,电视剧,MV,广告", "普通话,英语,粤语,地方方言,其他语种",
            "舞台魔术,宴会魔术,街头魔术,杂技", "小品,相声,二人转,快板,京剧,越剧,黄梅戏,四川变脸,评剧,豫剧,粤剧,其他戏曲",
            "模仿秀", "特色表演", "少儿影视,少儿模特,少儿歌星,少儿舞蹈,少儿组合、乐队",
            "影视,舞台剧,戏曲,曲艺,舞蹈,活动策划,文案策划", "礼仪"};

    static final String[] PROFILE = {"head_url", "eng_name", "birthday", "area", "school_name", "school_record", "job",
            "personal_url", "year", "price", "mobile", "email", "blood_type", "stature", "weight", "bust", "waist",
            "hips", "introduction", "skill", "prize_history", "top_prize", "show_history", "short_introduction",
            "orgName", "org_web", "address", "about_info", "business_scope", "social_prestige", "recruit_info",
            "is_private"};

    static void register(Map<String, J.Handler> m) {
        m.put("/api/getMyIndex", r -> profile(r.auth()));
        m.put("/api/getUserIndex", Profiles::getUserIndex);
        m.put("/api/editPersonalBasicInfo", Profiles::editBasic);
        m.put("/api/editPersonalDetailInfo", Profiles::editDetail);
        m.put("/api/editOrgBasicInfo", Profiles::editOrgBasic);
        m.put("/api/editOrganInfo", Profiles::editOrgan);
        m.put("/api/editShortIntroduce", Profiles::editShortIntroduce);
        m.put("/api/editBoard", Profiles::editBoard);
        m.put("/api/getArtistSimpleInfo", Profiles::getArtistSimpleInfo);
        m.put("/api/getBusyDate", Profiles::getBusyDate);
        m.put("/api/addBusyDate", Profiles::addBusyDate);
        m.put("/api/delBusyDate", Profiles::delBusyDate);
        m.put("/api/addFollow", Profiles::addFollow);
        m.put("/api/unFollow", Profiles::unFollow);
        m.put("/api/getMyFans", r -> fans(r, r.user(), true, true));
        m.put("/api/getMyFollow", r -> fans(r, r.user(), false, true));
        m.put("/api/getUserFans", r -> fans(r, r.s.user(r.str("uid")), true, false));
        m.put("/api/getUserFollows", r -> fans(r, r.s.user(r.str("uid")), false, false));
        m.put("/api/getIndexArtist", r -> artistList(r, artists(r.s, null)));
        m.put("/api/getLastArtist", Profiles::getLastArtist);
        m.put("/api/getMainTypeArtist", r -> artistList(r, artists(r.s, r.str("mainType", ""))));
        m.put("/api/search", Profiles::search);
        m.put("/api/getOrgList", Profiles::getOrgList);
        m.put("/api/getNearArtist", Profiles::getNearArtist);
    }

    /** getMyIndex / getUserIndex: flat profile, null for every field not set. */
    static Map<String, Object> profile(User u) throws Exception {
        Map<String, Object> m = J.ok("uid", u.uid, "name", u.name, "type", u.type, "role", u.role);
        for (String f : PROFILE) m.put(f, User.class.getField(f).get(u));
        m.put("gender", u.gender == null ? null : u.gender == 0 ? "男" : "女");
        m.put("age", null);
        m.put("xinzuo", null);
        if (u.birthday != null) {
            LocalDate b = LocalDate.parse(u.birthday);
            m.put("age", String.valueOf(java.time.Period.between(b, LocalDate.now()).getYears()));
            m.put("xinzuo", xinzuo(b.getMonthValue(), b.getDayOfMonth()));
        }
        return m;
    }

    static String xinzuo(int month, int day) {
        String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座",
                "天蝎座", "射手座", "摩羯座"};
        int[] starts = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        return names[day < starts[month - 1] ? month - 1 : month];
    }

    static Object getUserIndex(Req r) throws Exception {
        User me = r.auth();
        User u = r.s.user(r.str("uid"));
        if (u == null) throw new Fail("用户不存在");
        Map<String, Object> m = profile(u);
        m.put("is_fans", r.s.follows(me.uid, u.uid));
        return m;
    }

    static Object editBasic(Req r) {
        User u = r.auth();
        if (r.given("artist_name") != null) u.eng_name = r.given("artist_name");
        if (r.given("birthday") != null && r.given("birthday").matches("-?\\d+")) {
            u.birthday = Store.fmt("yyyy-MM-dd", Long.parseLong(r.given("birthday")));
        }
        if (r.given("gender") != null) u.gender = "0".equals(r.given("gender")) ? 0 : 1;
        if (r.given("region") != null) u.area = r.given("region");
        if (r.given("school") != null) u.school_name = r.given("school");
        if (r.given("education") != null) u.school_record = r.given("education");
        if (r.given("job") != null) u.job = r.given("job");
        if (r.str("personal_web") != null) u.personal_url = r.given("personal_web");
        if (r.given("artist_age") != null) u.year = r.given("artist_age") + "年";
        if ("1".equals(r.given("is_discuss"))) {
            u.price = "面议";
        } else if (r.dbl("price", 0) > 0) {
            u.price = r.given("price") + "元/" + r.str("unit", "场");
        }
        if (r.given("phone") != null) u.mobile = r.given("phone");
        if (r.given("email") != null) u.email = r.given("email");
        if (r.given("is_private") != null) u.is_private = r.given("is_private");
        return J.ok();
    }

    static Object editDetail(Req r) throws Exception {
        User u = r.auth();
        String[][] keys = {{"blood_type", "blood_type"}, {"height", "stature"}, {"weight", "weight"},
                {"bust", "bust"}, {"waist", "waist"}, {"hips", "hips"}, {"_x_prize_history", "prize_history"},
                {"_x_top_prize", "top_prize"}, {"_x_activity_history", "show_history"},
                {"_x_show_history", "show_history"}, {"_x_introduction", "introduction"}, {"_x_skill", "skill"}};
        set(r, u, keys);
        return J.ok();
    }

    static void set(Req r, User u, String[][] keys) throws Exception {
        for (String[] k : keys) {
            if (r.given(k[0]) != null) User.class.getField(k[1]).set(u, r.given(k[0]));
        }
    }

    static Object editOrgBasic(Req r) throws Exception {
        User u = r.auth();
        set(r, u, new String[][]{{"name", "orgName"}, {"eng_name", "eng_name"}, {"region", "area"},
                {"address", "address"}, {"web", "org_web"}, {"phone", "mobile"}, {"email", "email"},
                {"is_private", "is_private"}});
        return J.ok();
    }

    static Object editOrgan(Req r) throws Exception {
        User u = r.auth();
        set(r, u, new String[][]{{"about_info", "about_info"}, {"business_scope", "business_scope"},
                {"social_prestige", "social_prestige"}, {"recruit_info", "recruit_info"}});
        return J.ok();
    }

    static Object editShortIntroduce(Req r) {
        User u = r.auth();
        if (r.given("shortIntroduce") == null) throw new Fail("签名不能为空");
        u.short_introduction = r.given("shortIntroduce");
        return J.ok();
    }

    static Object editBoard(Req r) {
        r.auth().board = r.str("board", "");
        return J.ok();
    }

    static Object getArtistSimpleInfo(Req r) {
        User u = r.s.user(r.str("uid"));
        if (u == null) throw new Fail("用户不存在");
        boolean hidden = "1".equals(u.is_private);
        return J.ok("board", u.board == null ? "" : u.board, "phone", hidden || u.mobile == null ? "" : u.mobile,
                "email", hidden || u.email == null ? "" : u.email);
    }

    /** Days the artist added (type 2) and the days of the orders the artist accepted (type 1). */
    static Object getBusyDate(Req r) {
        int uid = r.num("uid", -1);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Busy b : r.s.busy) {
            if (b.uid == uid) list.add(J.map("type", 2, "time", b.day));
        }
        for (Order o : r.s.orders) {
            String t = o.f.get("show_time1");
            if (o.second == uid && (o.code == 2 || o.code == 3) && t != null && t.contains("-")) {
                try {
                    list.add(J.map("type", 1, "time", Store.parseDay(t.split(" ")[0])));
                } catch (RuntimeException ignored) {
                    // a date the app did not send in its own format is not listed
                }
            }
        }
        list.sort(Comparator.comparingLong(m -> (Long) m.get("time")));
        return J.ok("list", list);
    }

    static Object addBusyDate(Req r) {
        User u = r.auth();
        String d = r.given("dates");
        if (d == null || !d.matches("\\d+")) throw new Fail("日期错误");
        long day = Store.day(Long.parseLong(d));
        for (Busy b : r.s.busy) {
            if (b.uid == u.uid && b.day == day) return J.ok();
        }
        Busy b = new Busy();
        b.uid = u.uid;
        b.day = day;
        r.s.busy.add(b);
        return J.ok();
    }

    static Object delBusyDate(Req r) {
        User u = r.auth();
        String d = r.given("date");
        if (d == null || !d.matches("\\d+")) throw new Fail("日期错误");
        long day = Store.day(Long.parseLong(d));
        if (!r.s.busy.removeIf(b -> b.uid == u.uid && b.day == day)) throw new Fail("档期不存在");
        return J.ok();
    }

    static Object addFollow(Req r) {
        User u = r.auth();
        User t = r.s.user(r.str("uid"));
        if (t == null || t == u) throw new Fail("关注失败");
        if (!r.s.follows(u.uid, t.uid)) {
            Follow f = new Follow();
            f.fan = u.uid;
            f.target = t.uid;
            f.time = Store.now();
            r.s.follows.add(0, f);
        }
        return J.ok();
    }

    static Object unFollow(Req r) {
        User u = r.auth();
        int t = r.num("uid", -1);
        r.s.follows.removeIf(f -> f.fan == u.uid && f.target == t);
        return J.ok();
    }

    /** Fans (or follows) of a user, newest follow first; the "my" variants need the token and are paged. */
    static Object fans(Req r, User u, boolean fans, boolean mine) {
        if (u == null) {
            throw new Fail(mine ? Store.BAD_TOKEN : "用户不存在").with("list", new ArrayList<>());
        }
        List<Object> list = new ArrayList<>();
        for (Follow f : r.s.follows) {
            User x = r.s.user(fans ? f.fan : f.target);
            if ((fans ? f.target : f.fan) == u.uid && x != null) list.add(r.s.fanItem(x));
        }
        return J.ok("list", mine ? J.page(list, r) : list);
    }

    /** Artists, optionally of one main type, signed first, then by fans, then newest. */
    static List<User> artists(Store s, String mainType) {
        List<String> subs = null;
        if (mainType != null && mainType.matches("\\d+") && Integer.parseInt(mainType) < MAIN_TYPES.length) {
            subs = Arrays.asList(MAIN_TYPES[Integer.parseInt(mainType)].split(","));
        }
        List<User> l = new ArrayList<>();
        for (User u : s.users) {
            if (u.artist() && (subs == null || u.job != null && !java.util.Collections.disjoint(subs,
                    Arrays.asList(u.job.split("-"))))) {
                l.add(u);
            }
        }
        l.sort(Comparator.comparing((User u) -> !u.is_signed).thenComparing(u -> -s.fansCount(u.uid))
                .thenComparing(u -> -u.uid));
        return l;
    }

    static Object artistList(Req r, List<User> users) {
        List<Object> list = new ArrayList<>();
        for (User u : J.page(users, r)) list.add(r.s.artistItem(u));
        return J.ok("list", list);
    }

    static Object getLastArtist(Req r) {
        List<User> l = new ArrayList<>();
        for (User u : r.s.users) {
            if (u.artist()) l.add(u);
        }
        l.sort(Comparator.comparing(u -> -u.uid));
        List<Object> list = new ArrayList<>();
        for (User u : l.subList(0, Math.min(6, l.size()))) {
            list.add(J.map("uid", u.uid, "name", u.name, "head_url", u.head_url, "last_login", u.last_login,
                    "is_signed", u.is_signed));
        }
        return J.ok("list", list);
    }

    static double price(User u) {
        String p = u.price == null ? "" : u.price.replaceAll("元.*", "");
        return p.matches("\\d+(\\.\\d+)?") ? Double.parseDouble(p) : -1;
    }

    static Object search(Req r) {
        List<User> l = artists(r.s, r.given("mainType"));
        String type = r.given("type"), sex = r.given("sex"), city = r.given("city"), key = r.given("keyword");
        l.removeIf(u -> type != null && (u.job == null || !Arrays.asList(u.job.split("-")).contains(type))
                || sex != null && (u.gender == null || !sex.equals(String.valueOf(u.gender)))
                || city != null && (u.area == null || !u.area.contains(city))
                || key != null && !((u.name != null && u.name.contains(key)) || key.equals(String.valueOf(u.uid))));
        String order = r.str("orderBy", "");
        if (order.equals("1")) {
            l.sort(Comparator.comparing(u -> -Double.parseDouble(r.s.rating(u, "rate"))));
        } else if (order.equals("2")) {
            l.sort(Comparator.comparing(u -> -r.s.fansCount(u.uid)));
        } else if (order.equals("3")) {
            l.sort(Comparator.comparing(u -> -deals(r.s, u)));
        } else if (order.equals("4") || order.equals("5")) {
            l.removeIf(u -> price(u) < 0);
            l.sort(Comparator.comparing(u -> order.equals("4") ? price(u) : -price(u)));
        } else if (order.equals("8")) {
            l.removeIf(u -> !"面议".equals(u.price));
        }
        return artistList(r, l);
    }

    static int deals(Store s, User u) {
        int n = 0;
        for (Order o : s.orders) {
            if (o.second == u.uid && o.code == 3) n++;
        }
        return n;
    }

    static Object getOrgList(Req r) {
        List<Object> list = new ArrayList<>();
        for (int i = r.s.users.size() - 1; i >= 0; i--) {
            User u = r.s.users.get(i);
            if (u.type == 1 && u.artist()) {
                list.add(J.map("orgid", u.uid, "name", u.orgName != null ? u.orgName : u.name, "head_url", u.head_url));
            }
        }
        return J.ok("list", J.page(list, r));
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    static Object getNearArtist(Req r) {
        double lat = r.dbl("lat", 0), lng = r.dbl("lng", 0);
        List<User> l = new ArrayList<>();
        for (User u : r.s.users) {
            if (u.artist() && (u.lat != 0 || u.lng != 0) && km(lat, lng, u.lat, u.lng) <= 50) l.add(u);
        }
        l.sort(Comparator.comparing(u -> km(lat, lng, u.lat, u.lng)));
        List<Object> list = new ArrayList<>();
        for (User u : l) {
            list.add(J.map("uid", String.valueOf(u.uid), "name", u.name, "head_url", u.head_url,
                    "introduce", u.short_introduction, "gender", u.gender == null ? "0" : String.valueOf(u.gender),
                    "lat", u.lat, "lng", u.lng));
        }
        return J.ok("list", list);
    }
}
