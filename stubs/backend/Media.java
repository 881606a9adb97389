// Part of the backend stand-in: photo albums, video works (Qiniu keys), the video tab and the star activities.
package backend;

import backend.J.Fail;
import backend.J.Req;
import backend.Store.Photo;
import backend.Store.Star;
import backend.Store.User;
import backend.Store.Work;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Media {
    private Media() {
    }

    static final int MAX_TOP = 10;

    static void register(Map<String, J.Handler> m) {
        m.put("/api/uploadPhoto", Media::uploadPhoto);
        m.put("/api/v2/getUserPhoto", r -> photos(r, r.authList().uid, false, true));
        m.put("/api/getUserPhoto", r -> photos(r, r.num("uid", -1), false, false));
        m.put("/api/getTopPhoto", r -> photos(r, r.num("uid", -1), true, false));
        m.put("/api/setTopPhoto", r -> top(r, true));
        m.put("/api/cancelTopPhoto", r -> top(r, false));
        m.put("/api/deletePhoto", Media::deletePhoto);
        m.put("/api/upload/video/token", r -> {
            r.auth();
            // Backend.upToken puts the hex of the store's next id in the token's middle field, and
            // the upload route accepts only tokens it has issued. A real Qiniu upload token
            // instead carries there a URL-safe Base64 HMAC-SHA1 signature of the encoded policy,
            // made with the secret key.
            return J.map("status", "ok", "msg", Backend.upToken(r.s));
        });
        m.put("/api/uploadVideo", Media::uploadVideo);
        m.put("/api/getMyWork", r -> works(r, r.auth().uid));
        m.put("/api/visitArtistWork", r -> {
            if (r.s.user(r.str("uid")) == null) throw new Fail("用户不存在").with("list", new ArrayList<>());
            return works(r, r.num("uid", -1));
        });
        m.put("/api/getArtistShow", Media::getArtistShow);
        m.put("/api/user/delWork", Media::delWork);
        m.put("/api/star/activity/list", Media::stars);
    }

    /** One Photo per file part (loopj multipart: des, token, file × N). */
    static Object uploadPhoto(Req r) {
        User u = r.authUpload();
        List<byte[]> files = r.files("file");
        if (files.isEmpty()) throw new Fail(400, "fail", "没有图片");
        for (byte[] f : files) {
            Photo p = new Photo();
            p.id = r.s.id();
            p.uid = u.uid;
            p.photo_url = r.s.saveFile(f, J.ext(f));
            p.title = r.str("des", "");
            r.s.photos.add(p);
        }
        return J.ok();
    }

    /** A user's photos, top ones first, then newest; paged unless only the top ones are asked for. */
    static Object photos(Req r, int uid, boolean topOnly, boolean withTop) {
        List<Photo> l = new ArrayList<>();
        for (Photo p : r.s.photos) {
            if (p.uid == uid && (!topOnly || p.is_top)) l.add(p);
        }
        l.sort(Comparator.comparing((Photo p) -> !p.is_top).thenComparing(p -> -p.id));
        List<Object> list = new ArrayList<>();
        for (Photo p : topOnly ? l : J.page(l, r)) {
            Map<String, Object> m = J.map("id", p.id, "photo_url", p.photo_url, "title", p.title);
            if (withTop) m.put("is_top", p.is_top);
            list.add(m);
        }
        return J.ok("list", list);
    }

    static Photo photo(Req r) {
        int pid = r.num("pid", -1);
        for (Photo p : r.s.photos) {
            if (p.id == pid) return p;
        }
        throw new Fail("照片不存在");
    }

    static Object top(Req r, boolean on) {
        User u = r.auth();
        Photo p = photo(r);
        if (p.uid != u.uid) throw new Fail("照片不存在");
        if (on && !p.is_top) {
            int n = 0;
            for (Photo x : r.s.photos) {
                if (x.uid == u.uid && x.is_top) n++;
            }
            if (n >= MAX_TOP) return J.map("status", "over", "msg", "超出限定的置顶数");
        }
        p.is_top = on;
        return J.ok();
    }

    /** The owner, or the manager of the sub-artist who owns it, may delete a photo. */
    static Object deletePhoto(Req r) {
        User u = r.auth();
        Photo p = photo(r);
        User owner = r.s.user(p.uid);
        if (p.uid != u.uid && (owner == null || owner.manager == null || owner.manager != u.uid)) {
            throw new Fail("照片不存在");
        }
        r.s.photos.remove(p);
        return J.ok();
    }

    static Object uploadVideo(Req r) {
        User u = r.auth();
        if (r.given("vid") == null) throw new Fail("视频不存在");
        Work w = new Work();
        w.id = r.s.id();
        w.uid = u.uid;
        w.polyv_id = r.given("vid");
        w.title = r.str("title", "");
        w.des = r.str("des", "");
        w.cover_url = Store.abs(r.given("coverUrl"));
        w.duration = r.given("duration");
        w.mainType = r.given("mainType");
        r.s.works.add(w);
        return J.ok("id", w.id);
    }

    static List<Work> newest(Store s, int uid) {
        List<Work> l = new ArrayList<>();
        for (Work w : s.works) {
            if (uid < 0 || w.uid == uid) l.add(w);
        }
        l.sort(Comparator.comparing(w -> -w.id));
        return l;
    }

    static Map<String, Object> work(Store s, Work w) {
        User u = s.user(w.uid);
        return J.map("id", w.id, "uid", w.uid, "title", w.title, "des", w.des, "polyv_id", w.polyv_id,
                "cover_url", w.cover_url, "name", u == null ? "" : u.name);
    }

    static Object works(Req r, int uid) {
        List<Object> list = new ArrayList<>();
        for (Work w : J.page(newest(r.s, uid), r)) list.add(work(r.s, w));
        return J.ok("list", list);
    }

    /** The video tab: all works paged, and the newest (0..3 or 7..9, as the tab's fixed grid needs) as topList. */
    static Object getArtistShow(Req r) {
        List<Work> all = newest(r.s, -1);
        int n = Math.min(9, all.size());
        if (n > 3 && n < 7) n = 3;
        List<Object> top = new ArrayList<>();
        for (Work w : all.subList(0, n)) top.add(work(r.s, w));
        List<Object> list = new ArrayList<>();
        for (Work w : J.page(all, r)) list.add(work(r.s, w));
        return J.ok("list", list, "topList", top);
    }

    static Object delWork(Req r) {
        User u = r.auth();
        int id = r.num("id", -1);
        if (!r.s.works.removeIf(w -> w.id == id && w.uid == u.uid)) throw new Fail("删除失败");
        return J.ok();
    }

    static Object stars(Req r) {
        List<Star> l = new ArrayList<>(r.s.stars);
        l.sort(Comparator.comparing(x -> -x.time));
        List<Object> list = new ArrayList<>();
        for (Star x : J.page(l, r)) {
            list.add(J.map("id", x.id, "title", x.title, "cover_url", x.cover_url, "head_url", x.head_url,
                    "star_name", x.star_name, "area", x.area, "join_count", x.join_count, "like_count", x.like_count,
                    "sentence", x.sentence, "time", x.time));
        }
        return J.ok("list", list);
    }
}
