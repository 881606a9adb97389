// Part of the backend stand-in: circle posts (weibo), their likes and comments, and the feeds that read them.
package backend;

import backend.J.Fail;
import backend.J.Req;
import backend.Store.Cmt;
import backend.Store.User;
import backend.Store.Weibo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Posts {
    private Posts() {
    }

    static void register(Map<String, J.Handler> m) {
        m.put("/api/getAllWeibo", r -> feed(r, r.auth(), w -> true));
        m.put("/api/getMyWeibo", r -> {
            User u = r.auth();
            return feed(r, u, w -> w.user_id == u.uid);
        });
        m.put("/api/v2/getWeibo", r -> {
            User u = r.auth();
            return feed(r, u, w -> r.s.follows(u.uid, w.user_id));
        });
        m.put("/api/v2/getArtistWeibo", r -> {
            User u = r.auth();
            int uid = r.num("uid", -1);
            return feed(r, u, w -> w.user_id == uid);
        });
        m.put("/api/getWeiboById", Posts::getWeiboById);
        m.put("/api/getActiveArtistWeibo", Posts::getActiveArtistWeibo);
        m.put("/api/releaseNews", Posts::releaseNews);
        m.put("/api/weibo/addVideoWeibo", Posts::addVideoWeibo);
        m.put("/api/weibo/delWeibo", Posts::delWeibo);
        m.put("/api/weibo/like", r -> like(r, true));
        m.put("/api/weibo/cancelLike", r -> like(r, false));
        m.put("/api/weibo/like/list", Posts::likeList);
        m.put("/api/weibo/addComment", r -> comment(r, r.str("id"), null));
        m.put("/api/weibo/replyComment", r -> comment(r, r.str("weiboId"), r.s.user(r.str("replyUid"))));
        m.put("/api/weibo/delComment", Posts::delComment);
    }

    static List<Weibo> sorted(Store s) {
        List<Weibo> l = new ArrayList<>(s.weibos);
        l.sort(Comparator.comparing((Weibo w) -> -w.time).thenComparing(w -> -w.weibo_id));
        return l;
    }

    static Object feed(Req r, User viewer, Predicate<Weibo> which) {
        List<Weibo> list = new ArrayList<>();
        for (Weibo w : sorted(r.s)) {
            if (which.test(w)) list.add(w);
        }
        List<Object> out = new ArrayList<>();
        for (Weibo w : J.page(list, r)) out.add(item(r.s, w, viewer));
        return J.ok("list", out);
    }

    /** The post as every feed reads it (FriendsCommentBean.ListBean). */
    static Map<String, Object> item(Store s, Weibo w, User viewer) {
        User p = s.user(w.user_id);
        List<Object> likes = new ArrayList<>();
        for (int i = w.likes.size() - 1; i >= 0; i--) {
            User x = s.user(w.likes.get(i));
            if (x != null) likes.add(J.map("uid", String.valueOf(x.uid), "head_url", x.head_url, "name", x.name));
        }
        List<Object> comments = new ArrayList<>();
        for (Cmt c : w.comments) {
            User x = s.user(c.uid);
            User to = c.reply == null ? null : s.user(c.reply);
            comments.add(J.map("comment_id", c.comment_id, "uid", String.valueOf(c.uid),
                    "name", x == null ? "" : x.name, "headUrl", x == null ? null : x.head_url,
                    "replyName", to == null ? null : to.name, "content", c.content, "time", String.valueOf(c.time)));
        }
        return J.map("weibo_id", w.weibo_id, "user_id", w.user_id, "name", p == null ? "" : p.name,
                "head_url", p == null ? null : p.head_url, "job", p == null ? null : p.job,
                "content", w.content == null ? "" : w.content, "release_time", Store.fmt("yyyy-MM-dd HH:mm", w.time),
                "type", w.type, "video_id", w.video_id, "img_url", w.img_url,
                "is_like", viewer != null && w.likes.contains(viewer.uid),
                "is_my_weibo", viewer != null && viewer.uid == w.user_id, "likeList", likes, "commentList", comments);
    }

    static Weibo weibo(Store s, String id) {
        for (Weibo w : s.weibos) {
            if (String.valueOf(w.weibo_id).equals(id == null ? null : id.trim())) return w;
        }
        return null;
    }

    static Object getWeiboById(Req r) {
        Weibo w = weibo(r.s, r.str("weibo_id"));
        if (w == null) throw new Fail("动态不存在").with("list", new ArrayList<>());
        List<Object> list = new ArrayList<>();
        list.add(item(r.s, w, r.user()));
        return J.ok("list", list);
    }

    /** The newest posts of artists (up to 20). */
    static Object getActiveArtistWeibo(Req r) {
        List<Object> list = new ArrayList<>();
        for (Weibo w : sorted(r.s)) {
            User p = r.s.user(w.user_id);
            if (p != null && p.artist() && list.size() < 20) list.add(item(r.s, w, null));
        }
        return J.ok("list", list);
    }

    static Weibo add(Store s, User u, String type, String content) {
        Weibo w = new Weibo();
        w.weibo_id = s.id();
        w.user_id = u.uid;
        w.type = type;
        w.content = content;
        w.time = Store.now();
        s.weibos.add(w);
        return w;
    }

    /** Picture post (loopj multipart): newsContent and 1..9 parts named file. */
    static Object releaseNews(Req r) {
        User u = r.authUpload();
        List<byte[]> files = r.files("file");
        if (files.isEmpty() || r.given("newsContent") == null) throw new Fail(400, "fail", "内容不全");
        Weibo w = add(r.s, u, "pic", r.given("newsContent"));
        for (byte[] f : files) w.img_url.add(r.s.saveFile(f, J.ext(f)));
        return J.ok("weibo_id", w.weibo_id);
    }

    static Object addVideoWeibo(Req r) {
        User u = r.auth();
        if (r.given("vid") == null) throw new Fail("视频不存在");
        Weibo w = add(r.s, u, "video", r.str("content", ""));
        w.video_id = r.given("vid");
        if (r.given("coverUrl") != null) w.img_url.add(Store.abs(r.given("coverUrl")));
        return J.ok("weibo_id", w.weibo_id);
    }

    static Object delWeibo(Req r) {
        User u = r.auth();
        Weibo w = weibo(r.s, r.str("id"));
        if (w == null || w.user_id != u.uid) throw new Fail("删除失败");
        r.s.weibos.remove(w);
        return J.ok();
    }

    static Object like(Req r, boolean on) {
        User u = r.auth();
        Weibo w = weibo(r.s, r.str("weibo_id"));
        if (w == null) throw new Fail("动态不存在");
        w.likes.remove(Integer.valueOf(u.uid));
        if (on) w.likes.add(u.uid);
        return J.ok();
    }

    static Object likeList(Req r) {
        Weibo w = weibo(r.s, r.str("weibo_id"));
        if (w == null) throw new Fail("动态不存在").with("list", new ArrayList<>());
        List<Object> list = new ArrayList<>();
        for (int i = w.likes.size() - 1; i >= 0; i--) {
            User x = r.s.user(w.likes.get(i));
            if (x != null) list.add(r.s.fanItem(x));
        }
        return J.ok("list", list);
    }

    static Object comment(Req r, String weiboId, User replyTo) {
        User u = r.auth();
        Weibo w = weibo(r.s, weiboId);
        String content = r.given("content");
        if (w == null || content == null) throw new Fail("评论失败");
        if (r.path.endsWith("replyComment") && replyTo == null) throw new Fail("回复的用户不存在");
        Cmt c = new Cmt();
        c.comment_id = r.s.id();
        c.uid = u.uid;
        c.reply = replyTo == null ? null : replyTo.uid;
        c.content = content;
        c.time = Store.now();
        w.comments.add(c);
        return J.ok("comment_id", c.comment_id);
    }

    static Object delComment(Req r) {
        User u = r.auth();
        int id = r.num("comment_id", -1);
        for (Weibo w : r.s.weibos) {
            for (Cmt c : w.comments) {
                if (c.comment_id == id && (c.uid == u.uid || w.user_id == u.uid)) {
                    w.comments.remove(c);
                    return J.ok();
                }
            }
        }
        throw new Fail("删除失败");
    }
}
