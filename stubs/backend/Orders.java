// Part of the backend stand-in: invitations / orders (send, accept, insurance, payments, reviews) and their lists.
package backend;

import backend.J.Fail;
import backend.J.Req;
import backend.Store.OComment;
import backend.Store.Order;
import backend.Store.User;
import backend.Store.Weibo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Orders {
    private Orders() {
    }

    static void register(Map<String, J.Handler> m) {
        m.put("/api/member/send_invite", Orders::sendInvite);
        m.put("/api/getMyInvite", r -> list(r, true));
        m.put("/api/getMyAppointment", r -> list(r, false));
        m.put("/api/order/accept", Orders::accept);
        m.put("/api/order/fillInsuranceInfo", Orders::fillInsurance);
        m.put("/api/order/first_pay", r -> pay(r, true));
        m.put("/api/order/second_pay", r -> pay(r, false));
        m.put("/api/order/addComment", Orders::addComment);
        m.put("/api/user/comment", Orders::comments);
        m.put("/api/order/getOrderDetails", Orders::detail);
    }

    static Object sendInvite(Req r) {
        User u = r.auth();
        User artist = r.s.user(r.str("second_id"));
        if (artist == null) throw new Fail("艺人不存在");
        if (artist == u) throw new Fail("不能邀请自己");
        if (r.given("activity_title") == null) throw new Fail("请填写活动主题");
        Order o = new Order();
        o.id = r.s.id();
        o.order_no = Store.fmt("yyyyMMdd", Store.now()) + String.format("%06d", o.id);
        o.first = u.uid;
        o.second = artist.uid;
        o.f.putAll(r.p);
        o.f.remove("token");
        o.f.remove("sign");
        o.first_rate = r.dbl("baozhengjinRate", 0);
        o.second_rate = r.dbl("chengyijinRate", 0);
        o.buy_insurance = Arrays.asList("1", "true").contains(r.str("is_buy_insurance", ""));
        o.need_insurance = o.buy_insurance;
        o.time = Store.now();
        r.s.orders.add(o);
        return J.ok("order_no", o.order_no);
    }

    /** The status text as each side's list reads it (SendInviteAdapter / GetInviteAdapter). */
    static String status(Order o, boolean asFirst) {
        if (o.code == 0) return asFirst ? "等待乙方确认" : "未确认订单";
        if (o.code == 3) return "交易完成";
        if (o.code != 2) return "交易取消";
        if (!o.first_pay) return asFirst ? "未付预付款" : "等待预付款";
        if (o.need_insurance && o.buy_insurance && !o.pay_insurance) {
            return asFirst ? "未支付保险金" : "等待保险金";
        }
        if (!o.second_pay) return asFirst ? "等待保证金" : "支付保证金";
        if (o.first_perform == 1 && o.second_perform == 1) return "交易完成";
        if (o.first_perform == 1) return asFirst ? "等待乙方确认你" : "确定已参加活动";
        if (o.second_perform == 1) return asFirst ? "你还没确认乙方的演出" : "等待甲方确认你的演出";
        return asFirst ? "确定乙方已参加活动" : "确定已参加活动";
    }

    static boolean commented(Store s, Order o, boolean byFirst) {
        for (OComment c : s.ocomments) {
            if (c.order_id == o.id && c.byFirst == byFirst) return true;
        }
        return false;
    }

    /** getMyInvite (the caller invited) / getMyAppointment (the caller was invited), newest first. */
    static Object list(Req r, boolean asFirst) {
        User u = r.authList();
        List<Order> l = new ArrayList<>();
        for (Order o : r.s.orders) {
            if ((asFirst ? o.first : o.second) == u.uid) l.add(o);
        }
        l.sort(Comparator.comparing((Order o) -> -o.time).thenComparing(o -> -o.id));
        List<Object> list = new ArrayList<>();
        for (Order o : J.page(l, r)) {
            User a = r.s.user(o.first), b = r.s.user(o.second), other = asFirst ? b : a;
            list.add(J.map("id", o.id, "order_no", o.order_no, "uid", other.uid, "head_url", other.head_url,
                    "activity_title", o.f.get("activity_title"), "show_payment", r(o.f.get("show_payment")),
                    "first_name", a.name, "second_name", b.name, "show_time1", o.f.getOrDefault("show_time1", ""),
                    "release_time", Store.fmt("yyyy-MM-dd HH:mm:ss", o.time), "order_status", status(o, asFirst),
                    "order_status_code", o.code, "is_first_pay", o.first_pay, "is_second_pay", o.second_pay,
                    "first_pay_rate", o.first_rate, "second_pay_rate", o.second_rate,
                    "first_party_perform", o.first_perform, "second_party_perform", o.second_perform,
                    "is_pay_insurance", o.pay_insurance, "is_need_pay_insurance", o.need_insurance,
                    "is_buy_insurance", o.buy_insurance, "is_comment", commented(r.s, o, asFirst)));
        }
        return J.ok("list", list);
    }

    static double r(String yuan) {
        try {
            return Double.parseDouble(yuan);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The order by numeric id or by order_no. */
    static Order order(Req r, String key) {
        String v = r.str(key, "").trim();
        for (Order o : r.s.orders) {
            if (String.valueOf(o.id).equals(v) || o.order_no.equals(v)) return o;
        }
        throw new Fail("订单不存在");
    }

    static Object accept(Req r) {
        User u = r.auth();
        Order o = order(r, "order_id");
        if (o.second != u.uid || o.code != 0) throw new Fail("无法接受该订单");
        o.code = 2;
        return J.ok();
    }

    /** Insured persons; each field holds the per-person values joined by a full-width comma. */
    static Object fillInsurance(Req r) {
        User u = r.auth();
        Order o = order(r, "sid");
        if (o.second != u.uid) throw new Fail("订单不存在");
        String[] keys = {"name", "cardType", "idCode", "birthday", "sex", "mobile"};
        String[] names = r.str("name", "").split("，");
        List<Map<String, String>> l = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            Map<String, String> p = new HashMap<>();
            for (String k : keys) {
                String[] v = r.str(k, "").split("，");
                p.put(k, i < v.length ? v[i] : "");
            }
            l.add(p);
        }
        o.insured = l;
        return J.ok();
    }

    /** The payment takes effect when the payment service reports the charge paid (Wallet.charge). */
    static Object pay(Req r, boolean first) {
        User u = r.auth();
        Order o = order(r, "order_no");
        if ((first ? o.first : o.second) != u.uid || o.code != 2) throw new Fail("无法支付");
        if (first ? o.first_pay && (!o.need_insurance || o.pay_insurance) : o.second_pay) throw new Fail("已支付");
        double amount;
        Runnable effect;
        if (!first) {
            amount = r(o.f.get("show_payment")) * o.second_rate;
            effect = () -> o.second_pay = true;
        } else if (!o.first_pay) {
            amount = r(o.f.get("show_payment")) * o.first_rate + (o.need_insurance ? insurance(o) : 0);
            effect = () -> {
                o.first_pay = true;
                if (o.need_insurance) o.pay_insurance = true;
            };
        } else {
            amount = insurance(o);
            effect = () -> o.pay_insurance = true;
        }
        return J.ok("charge", Wallet.charge(r, Math.round(amount * 100), o.order_no, effect));
    }

    static double insurance(Order o) {
        return r(o.f.get("insurance_price")) * Math.max(1, r(o.f.get("artist_count")));
    }

    /** Inviter's rating (form) or artist's photo review (multipart, answered by HTTP status only). */
    static Object addComment(Req r) {
        boolean upload = !r.files.isEmpty();
        User u = upload ? r.authUpload() : r.auth();
        int code = upload ? 400 : 200;
        Order o;
        try {
            o = order(r, "order_id");
        } catch (Fail f) {
            throw new Fail(code, "fail", "订单不存在");
        }
        boolean byFirst = o.first == u.uid;
        boolean done = o.code == 3 || o.code == 2 && o.first_perform == 1 && o.second_perform == 1;
        if (!byFirst && o.second != u.uid || !done || commented(r.s, o, byFirst) || r.given("content") == null) {
            throw new Fail(code, "fail", "评论失败");
        }
        OComment c = new OComment();
        c.id = r.s.id();
        c.order_id = o.id;
        c.author = u.uid;
        c.byFirst = byFirst;
        c.content = r.given("content");
        if (byFirst) {
            c.rate = r.num("rate", 3);
            c.appearance = r.num("appearance", 5);
            c.shape = r.num("shape", 5);
            c.art_skill = r.num("art_skill", 5);
            c.performing_effect = r.num("performing_effect", 5);
        }
        for (byte[] f : r.files("file")) c.imgs.add(r.s.saveFile(f, J.ext(f)));
        c.time = Store.now();
        r.s.ocomments.add(c);
        if (!byFirst && "true".equals(r.str("is_weibo"))) {
            Weibo w = Posts.add(r.s, u, "pic", c.content);
            w.img_url.addAll(c.imgs);
        }
        return J.ok();
    }

    /** A user's reviews: received from inviters, written as artist, received from artists, written as inviter. */
    static Object comments(Req r) {
        int uid = r.num("uid", -1);
        List<Object> firstC = new ArrayList<>(), mySecond = new ArrayList<>(), secondC = new ArrayList<>(),
                myFirst = new ArrayList<>();
        for (int i = r.s.ocomments.size() - 1; i >= 0; i--) {
            OComment c = r.s.ocomments.get(i);
            Order o = r.s.order(c.order_id);
            if (o == null) continue;
            User author = r.s.user(c.author);
            Map<String, Object> m = J.map("id", c.id, "order_no", o.order_no, "title", o.f.get("activity_title"),
                    "content", c.content, "rate", c.rate, "appearance", c.appearance, "shape", c.shape,
                    "art_skill", c.art_skill, "performing_effect", c.performing_effect,
                    "headUrl", author == null ? null : author.head_url, "imgs", c.imgs);
            if (c.byFirst && o.second == uid) firstC.add(m);
            if (c.byFirst && o.first == uid) myFirst.add(m);
            if (!c.byFirst && o.second == uid) mySecond.add(m);
            if (!c.byFirst && o.first == uid) secondC.add(m);
        }
        return J.ok("first_comment", firstC, "my_second_comment", mySecond, "second_comment", secondC,
                "my_first_comment", myFirst);
    }

    static Object detail(Req r) {
        User u = r.auth();
        Order o = order(r, "order_id");
        if (o.first != u.uid && o.second != u.uid) throw new Fail("订单不存在");
        boolean asFirst = o.first == u.uid;
        User a = r.s.user(o.first), b = r.s.user(o.second);
        Map<String, Object> m = J.ok("id", o.id, "order_no", o.order_no, "order_status_code", o.code,
                "order_status", status(o, asFirst), "show_payment", r(o.f.get("show_payment")),
                "is_first_pay", o.first_pay, "is_second_pay", o.second_pay, "first_party_rate", o.first_rate,
                "second_party_rate", o.second_rate, "baozhengjinRate", o.first_rate, "chengyijinRate", o.second_rate,
                "is_pay_insurance", o.pay_insurance, "is_need_pay_insurance", o.need_insurance,
                "is_buy_insurance", o.buy_insurance, "insurance_cost", o.buy_insurance ? insurance(o) : 0,
                "first_party_perform", o.first_perform, "second_party_perform", o.second_perform,
                "release_time", Store.fmt("yyyy-MM-dd HH:mm:ss", o.time), "first_name", a.name, "second_name", b.name,
                "show_count", (int) r(o.f.get("show_count")), "show_length", (int) r(o.f.get("show_length")),
                "artist_count", (int) r(o.f.get("artist_count")));
        for (String k : new String[]{"activity_title", "show_type", "show_time1", "show_site", "show_address",
                "artist_arrive_time1", "insurance_info", "receipt_header", "receipt_content", "traffic_info",
                "stay_info", "food_info", "remark"}) {
            m.put(k, o.f.get(k));
        }
        m.put("receipt_type", (int) r(o.f.get("receipt_type")));
        for (String k : new String[]{"is_same_city", "is_need_check", "is_need_rehearsal"}) {
            m.put(k, "1".equals(o.f.get(k)));
        }
        return m;
    }
}
