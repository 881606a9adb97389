// Part of the backend stand-in: member releases (演出机会) with their sign-ups, and the seeded social releases.
package backend;

import backend.J.Fail;
import backend.J.Req;
import backend.Store.Release;
import backend.Store.Social;
import backend.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Releases {
    private Releases() {
    }

    static void register(Map<String, J.Handler> m) {
        m.put("/api/v2/addRelease", Releases::addRelease);
        m.put("/api/getMemberRelease", r -> list(r, x -> true));
        m.put("/api/getNearMemberRelease", Releases::near);
        m.put("/api/release/myRelease", r -> {
            User u = r.authList();
            return list(r, x -> x.uid == u.uid);
        });
        m.put("/api/release/myJoin", r -> {
            User u = r.authList();
            return list(r, x -> x.joins.contains(u.uid));
        });
        m.put("/api/getSocialRelease", Releases::socials);
        m.put("/api/getMemberReleaseDetailedData", Releases::detail);
        m.put("/api/release/join", Releases::join);
        m.put("/api/getSocialReleaseDetailedData", Releases::social);
    }

    static Object addRelease(Req r) {
        User u = r.auth();
        if (r.given("title") == null) throw new Fail("请填写标题");
        Release x = new Release();
        x.id = r.s.id();
        x.uid = u.uid;
        x.title = r.given("title");
        x.activityType = r.str("activityType", "");
        String start = r.given("startTime");
        x.startTime = start != null && start.matches("\\d+") ? Long.parseLong(start) : Store.day(Store.now());
        x.contact = r.str("contact");
        x.phone = r.str("phone");
        x.height = r.str("height");
        x.region = r.str("region", "");
        x.gender = r.str("gender");
        x.count = r.str("count");
        x.payment = r.str("payment");
        x.remark = r.str("remark");
        x.detail_region = r.str("detail_region");
        double lat = r.dbl("lat", Double.NaN), lng = r.dbl("lng", Double.NaN);
        if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
            x.lat = lat;
            x.lng = lng;
        }
        r.s.releases.add(x);
        return J.ok("id", x.id);
    }

    static List<Object> joinUsers(Store s, Release x) {
        List<Object> l = new ArrayList<>();
        for (int uid : x.joins) {
            User u = s.user(uid);
            if (u != null) l.add(s.brief(u));
        }
        return l;
    }

    /** MembersBean item. */
    static Map<String, Object> item(Store s, Release x) {
        User u = s.user(x.uid);
        return J.map("id", x.id, "uid", x.uid, "name", u == null ? "" : u.name,
                "head_url", u == null ? null : u.head_url, "title", x.title, "area", x.region,
                "time", Store.fmt("yyyy-MM-dd", x.startTime), "exp_time", x.startTime, "type", x.activityType, "like", x.like, "disLike", x.disLike,
                "joinCount", x.joins.size(), "joinUsers", joinUsers(s, x));
    }

    static List<Release> newest(Store s) {
        List<Release> l = new ArrayList<>(s.releases);
        l.sort(Comparator.comparing(x -> -x.id));
        return l;
    }

    static Object list(Req r, Predicate<Release> which) {
        List<Release> l = newest(r.s);
        l.removeIf(which.negate());
        List<Object> list = new ArrayList<>();
        for (Release x : J.page(l, r)) list.add(item(r.s, x));
        return J.ok("list", list);
    }

    static Object near(Req r) {
        double lat = r.dbl("lat", 0), lng = r.dbl("lng", 0);
        List<Release> l = newest(r.s);
        l.removeIf(x -> x.lat == null || x.lng == null || Profiles.km(lat, lng, x.lat, x.lng) > 50);
        l.sort(Comparator.comparing(x -> Profiles.km(lat, lng, x.lat, x.lng)));
        List<Object> list = new ArrayList<>();
        for (Release x : J.page(l, r)) {
            User u = r.s.user(x.uid);
            list.add(J.map("id", x.id, "title", x.title, "time", Store.fmt("yyyy-MM-dd", x.startTime),
                    "area", x.region, "lat", x.lat, "lng", x.lng,
                    "head_url", u == null || u.head_url == null ? "" : u.head_url,
                    "joinUsers", joinUsers(r.s, x)));
        }
        return J.ok("list", list);
    }

    static Object socials(Req r) {
        List<Social> l = new ArrayList<>(r.s.socials);
        l.sort(Comparator.comparing(x -> -x.id));
        List<Object> list = new ArrayList<>();
        for (Social x : J.page(l, r)) {
            list.add(J.map("id", x.id, "title", x.title, "address", x.address, "date", x.date,
                    "release_time", x.release_time));
        }
        return J.ok("list", list);
    }

    static Object social(Req r) {
        r.auth();
        for (Social x : r.s.socials) {
            if (String.valueOf(x.id).equals(r.str("id"))) {
                return J.ok("title", x.title, "address", x.address, "start_time", x.start_time,
                        "activity_category", x.activity_category, "contract", x.contract,
                        "activity_remark", x.activity_remark, "phone", x.phone, "daily_wage", x.daily_wage);
            }
        }
        throw new Fail("信息不存在");
    }

    static Release find(Req r) {
        for (Release x : r.s.releases) {
            if (String.valueOf(x.id).equals(r.str("id"))) return x;
        }
        throw new Fail("活动不存在");
    }

    static Object detail(Req r) {
        Release x = find(r);
        return J.ok("id", x.id, "uid", x.uid, "title", x.title, "type", x.activityType, "region", x.region,
                "daily_wage", x.payment, "phone", x.phone, "qq", null, "exp_time", x.startTime);
    }

    static Object join(Req r) {
        User u = r.auth();
        Release x = find(r);
        if (x.uid == u.uid || x.joins.contains(u.uid) || Store.now() >= x.startTime) throw new Fail("报名失败");
        x.joins.add(u.uid);
        return J.ok();
    }
}
