// Part of the backend stand-in: wallet (top-up, withdrawal, bills), payout bindings and the sub-artist quota.
package backend;

import backend.J.Fail;
import backend.J.Req;
import backend.Store.Transfer;
import backend.Store.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Wallet {
    private Wallet() {
    }

    static void register(Map<String, J.Handler> m) {
        m.put("/api/wallet/charge", Wallet::topUp);
        m.put("/pingpp/webhook", Wallet::paid);
        m.put("/api/withdrawal", Wallet::withdrawal);
        m.put("/api/user/getTransfer", Wallet::getTransfer);
        m.put("/api/member/bind", r -> {
            User u = r.auth();
            u.alipay = bind(r, "name", "alipayAccount");
            return J.ok();
        });
        m.put("/api/bindBankCard", r -> {
            User u = r.auth();
            u.bank = bind(r, "name", "bankNo", "mobile");
            return J.ok();
        });
        m.put("/api/bindWx", r -> {
            User u = r.auth();
            u.wx = bind(r, "openId", "nickName", "headImg");
            return J.ok();
        });
        m.put("/api/checkBind", Wallet::checkBind);
        m.put("/api/user/buySubArtistCount", Wallet::buySubArtistCount);
    }

    static String[] bind(Req r, String... keys) {
        String[] v = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            v[i] = r.given(keys[i]);
            if (v[i] == null) throw new Fail("绑定信息不全");
        }
        return v;
    }

    /**
     * A Ping++ charge object, not paid. Its effect waits until the payment service reports the charge paid
     * (POST /pingpp/webhook with its id), as the real server waits for Ping++'s notice.
     */
    static Map<String, Object> charge(Req r, long cents, String orderNo, Runnable onPaid) {
        // A charge from the Ping++ service also carries the credential the client SDK needs to
        // open the chosen channel's payment; this one has no credential, and only the effect
        // stored under its id stands in for the payment.
        String id = "ch_" + r.s.id();
        r.s.charges.put(id, onPaid);
        return J.map("id", id, "object", "charge", "amount", cents, "channel", r.str("channel", ""),
                "order_no", orderNo, "paid", false);
    }

    /** The payment service's notice that a charge was paid: its effect takes place once. */
    static Object paid(Req r) {
        Runnable effect = r.s.charges.remove(r.str("id", ""));
        if (effect == null) throw new Fail("charge not found");
        effect.run();
        return J.ok();
    }

    static void bill(Store s, User u, String desc, long cents) {
        u.balance += cents;
        Transfer t = new Transfer();
        t.uid = u.uid;
        t.desc = desc;
        t.cents = cents;
        t.balance = u.balance;
        t.time = Store.now();
        s.transfers.add(t);
    }

    static Object topUp(Req r) {
        User u = r.auth();
        int price = r.num("price", 0);
        if (price <= 0) throw new Fail("金额错误");
        return J.ok("charge", charge(r, price, "W" + Store.now(), () -> bill(r.s, u, "充值", price)));
    }

    static Object withdrawal(Req r) {
        User u = r.auth();
        int price = r.num("price", 0);
        String ch = r.str("channel", "");
        boolean bound = ch.equals("1") ? u.alipay != null
                : ch.equals("2") ? u.bank != null : ch.equals("3") && u.wx != null;
        if (price <= 0 || price > u.balance || !bound) throw new Fail("提现失败");
        bill(r.s, u, "提现", -price);
        return J.ok();
    }

    static Object getTransfer(Req r) {
        User u = r.authList();
        List<Transfer> l = new ArrayList<>();
        for (int i = r.s.transfers.size() - 1; i >= 0; i--) {
            if (r.s.transfers.get(i).uid == u.uid) l.add(r.s.transfers.get(i));
        }
        List<Object> list = new ArrayList<>();
        for (Transfer t : J.page(l, r)) {
            list.add(J.map("desc", t.desc, "price", t.cents / 100.0, "time", t.time, "balance", t.balance / 100.0));
        }
        return J.ok("list", list);
    }

    static Object checkBind(Req r) {
        User u = r.auth();
        return J.ok("is_alipay", u.alipay != null,
                "alipay_info", u.alipay == null ? "" : u.alipay[1] + "(" + u.alipay[0] + ")",
                "is_bank", u.bank != null, "bank_info", u.bank == null ? "" : u.bank[0] + "(" + u.bank[1] + ")",
                "is_wx", u.wx != null, "wx_head", u.wx == null ? "" : u.wx[2], "wx_name", u.wx == null ? "" : u.wx[1]);
    }

    /** 5 → 30, 10 → 55, 20 → 100 yuan from the balance; any non-ok sends the app to top up. */
    static Object buySubArtistCount(Req r) {
        User u = r.auth();
        int count = r.num("count", 0);
        long price = count == 5 ? 3000 : count == 10 ? 5500 : count == 20 ? 10000 : -1;
        if (price < 0) throw new Fail("配额数量错误");
        if (u.balance < price) return J.map("status", "no_money", "msg", "余额不足");
        bill(r.s, u, "购买艺人配额", -price);
        u.maxSub += count;
        return J.ok();
    }
}
