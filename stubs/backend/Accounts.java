// Part of the backend stand-in: accounts and sessions (login, reg, SMS, tokens), sub-artists, blacklist, IM groups.
package backend;

import backend.J.Fail;
import backend.J.Req;
import backend.Store.Block;
import backend.Store.Group;
import backend.Store.User;

import com.hyphenate.chat.EMClient;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class Accounts {
    private Accounts() {
    }

    static void register(Map<String, J.Handler> m) {
        m.put("/api/getRSA", Accounts::getRSA);
        m.put("/api/login", Accounts::login);
        m.put("/api/getSMS", r -> sms(r, r.str("mobile", "")));
        m.put("/api/reg", Accounts::reg);
        m.put("/api/smsLogin", Accounts::smsLogin);
        m.put("/api/refreshToken", r -> J.ok("token", r.p.get("token"), "uid", r.auth().uid));
        m.put("/api/forgetPassword/one", Accounts::forgetOne);
        m.put("/api/forgetPassword/two", Accounts::forgetTwo);
        m.put("/api/editPassword", Accounts::editPassword);
        m.put("/api/getMine", Accounts::getMine);
        m.put("/api/completeRate", Accounts::completeRate);
        m.put("/api/updateLocation", Accounts::updateLocation);
        m.put("/api/user/inviteUser", Accounts::inviteUser);
        m.put("/api/updateLevel", Accounts::updateLevel);
        m.put("/api/user/editNickName", Accounts::editNickName);
        m.put("/api/updateHead", Accounts::updateHead);
        m.put("/api/uploadAuth", Accounts::uploadAuth);
        m.put("/api/user/getSubArtist", Accounts::getSubArtist);
        m.put("/api/user/addSubArtist", Accounts::addSubArtist);
        m.put("/api/member/pullToBlack", Accounts::pullToBlack);
        m.put("/api/member/getMyBlackUsers", Accounts::getMyBlackUsers);
        m.put("/api/im/createGroup", Accounts::createGroup);
        m.put("/api/im/inviteAddGroup", Accounts::inviteAddGroup);
        m.put("/api/getBasicInfo", Accounts::getBasicInfo);
        m.put("/api/user/feedback", Accounts::feedback);
    }

    static Object getRSA(Req r) throws Exception {
        String secret = r.given("secret");
        if (secret == null) throw new Fail("缺少secret");
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        KeyPair kp = g.generateKeyPair();
        r.s.rsa.put(secret, kp);
        RSAPublicKey pub = (RSAPublicKey) kp.getPublic();
        return J.ok("modulus", pub.getModulus().toString(), "exponent", pub.getPublicExponent().toString());
    }

    static Object login(Req r) {
        KeyPair kp = r.s.rsa.remove(r.str("secret", ""));
        User u = r.s.byAccount(r.str("account", "").trim());
        String plain = kp == null ? null : decrypt(kp, r.str("password", ""));
        if (u == null || u.password == null || !u.password.equals(plain)) throw new Fail("用户名或密码错误");
        u.last_login = Store.now();
        return J.ok("token", r.s.newToken(u), "uid", u.uid);
    }

    /**
     * The password as RSAUtils sent it: the ciphertext as hex (or Base64), PKCS#1 v1.5 padded, or unpadded
     * ("RSA" means no padding on Android's providers).
     */
    static String decrypt(KeyPair kp, String text) {
        try {
            String t = text.trim();
            BigInteger c = t.matches("[0-9a-fA-F]+") ? new BigInteger(t, 16)
                    : new BigInteger(1, Base64.getMimeDecoder().decode(
                            t.replace(' ', '+').replace('-', '+').replace('_', '/')));
            RSAPrivateKey key = (RSAPrivateKey) kp.getPrivate();
            byte[] m = c.modPow(key.getPrivateExponent(), key.getModulus()).toByteArray();
            int i = 0;
            while (i < m.length && m[i] == 0) i++;
            if (i < m.length && m[i] == 2) {
                while (i < m.length && m[i] != 0) i++;
                i++;
            }
            return new String(Arrays.copyOfRange(m, Math.min(i, m.length), m.length), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Issues an SMS code for the mobile (one per 60 s); it is logged, and Backend.smsCode reads it as the phone would. */
    static Object sms(Req r, String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new Fail("手机号码格式错误");
        String[] old = r.s.sms.get(mobile);
        if (old != null && Store.now() - Long.parseLong(old[1]) < 60) throw new Fail("请稍后获取");
        String code = String.format("%06d", r.s.random.nextInt(1000000));
        r.s.sms.put(mobile, new String[]{code, String.valueOf(Store.now())});
        System.out.println("[backend] SMS code for " + mobile + ": " + code);
        return J.ok();
    }

    /** Checks and consumes an SMS code (valid for 10 minutes). */
    static boolean code(Req r, String mobile, String code) {
        String[] c = r.s.sms.get(mobile);
        if (c == null || !c[0].equals(code) || Store.now() - Long.parseLong(c[1]) > 600) return false;
        r.s.sms.remove(mobile);
        return true;
    }

    static Object codeError() {
        return J.map("status", "validCode_error", "msg", "验证码错误");
    }

    static Object reg(Req r) {
        String mobile = r.str("mobile", "").trim();
        if (r.s.byAccount(mobile) != null) return J.map("status", "already_reg", "msg", "该手机号码已被注册");
        if (!code(r, mobile, r.str("validCode", "").trim())) return codeError();
        User u = new User();
        u.uid = r.s.nextUid++;
        u.account = mobile;
        u.password = r.str("password", "");
        u.name = r.str("userName", mobile);
        u.gender = gender(r.str("gender"));
        u.role = r.num("role", 0) == 1 ? 1 : 0;
        u.type = r.num("type", 0) == 1 ? 1 : 0;
        u.last_login = Store.now();
        r.s.users.add(u);
        return J.map("status", "ok", "msg", r.s.newToken(u));
    }

    static Integer gender(String g) {
        return "male".equals(g) ? Integer.valueOf(0) : "female".equals(g) ? Integer.valueOf(1) : null;
    }

    static Object smsLogin(Req r) {
        String account = r.str("account", "").trim();
        User u = r.s.byAccount(account);
        if (u == null || !code(r, account, r.str("validCode", "").trim())) throw new Fail("登录失败");
        u.last_login = Store.now();
        return J.ok("token", r.s.newToken(u), "uid", u.uid);
    }

    static Object forgetOne(Req r) {
        String account = r.str("account", "").trim();
        if (r.s.byAccount(account) == null) throw new Fail("该账号未注册");
        return sms(r, account);
    }

    static Object forgetTwo(Req r) {
        String account = r.str("account", "").trim();
        User u = r.s.byAccount(account);
        if (u == null) throw new Fail("该账号未注册");
        String pw = r.given("password");
        if (pw == null) throw new Fail("密码不能为空");
        if (!code(r, account, r.str("validCode", "").trim())) return codeError();
        u.password = pw;
        return J.ok();
    }

    static Object editPassword(Req r) {
        User u = r.auth();
        String pw = r.given("new_password");
        if (pw == null) throw new Fail("密码不能为空");
        u.password = pw;
        return J.ok();
    }

    /** Settings' feedback (SuggestionActivity); kept with its author. */
    static Object feedback(Req r) {
        User u = r.auth();
        String content = r.given("content");
        if (content == null) throw new Fail("内容不能为空");
        r.s.feedback.add(u.uid + ": " + content);
        return J.ok();
    }

    static Object getMine(Req r) {
        User u = r.auth();
        return J.ok("artistShortData", J.map("id", u.uid, "name", u.name, "head_url", u.head_url,
                "account", u.account == null ? "" : u.account, "short_introduction", u.short_introduction,
                "is_org", u.type == 1, "is_artist", u.artist(), "board", u.board, "balance", yuan(u.balance),
                "is_auth", u.auth_status == 2, "auth_status", u.auth_status));
    }

    static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, Math.abs(cents % 100));
    }

    static final String[] ARTIST_FIELDS = {"head_url", "short_introduction", "eng_name", "birthday", "gender", "area",
            "school_name", "school_record", "job", "personal_url", "year", "price", "mobile", "email", "blood_type",
            "stature", "weight", "bust", "waist", "hips", "introduction", "skill", "prize_history", "top_prize",
            "show_history"};
    static final String[] ORG_FIELDS = {"head_url", "short_introduction", "orgName", "eng_name", "org_web", "area",
            "mobile", "email", "about_info", "business_scope", "social_prestige", "recruit_info"};

    static Object completeRate(Req r) throws Exception {
        User u = r.user();
        if (u == null) return J.map("status", "fail", "msg", "0%");
        String[] fields = u.type == 1 ? ORG_FIELDS : ARTIST_FIELDS;
        int n = 0;
        for (String f : fields) {
            Object v = User.class.getField(f).get(u);
            if (v != null && !"".equals(v)) n++;
        }
        return J.map("status", "ok", "msg", (n * 100 / fields.length) + "%");
    }

    static Object updateLocation(Req r) {
        User u = r.auth();
        double lat = r.dbl("lat", Double.NaN), lng = r.dbl("lng", Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lng)) throw new Fail("位置错误");
        u.lat = lat;
        u.lng = lng;
        return J.ok();
    }

    static Object inviteUser(Req r) {
        User u = r.auth();
        for (String m : r.str("mobile", "").split(",")) {
            if (!m.trim().isEmpty() && !u.invited.contains(m.trim())) u.invited.add(m.trim());
        }
        return J.ok();
    }

    static Object updateLevel(Req r) {
        User u = r.auth();
        if (r.str("uid") != null && r.num("uid", -1) != u.uid) throw new Fail("用户不符");
        u.role = 1;
        return J.ok();
    }

    static Object editNickName(Req r) {
        User u = r.auth();
        String n = r.given("nickName");
        if (n == null) throw new Fail("昵称不能为空");
        u.name = n;
        return J.ok();
    }

    static Object updateHead(Req r) {
        User u = r.authUpload();
        List<byte[]> f = r.files("file");
        if (f.isEmpty()) throw new Fail(400, "fail", "没有图片");
        u.head_url = r.s.saveFile(f.get(0), J.ext(f.get(0)));
        return J.ok("head_url", u.head_url);
    }

    static Object uploadAuth(Req r) {
        User u = r.auth();
        String name = r.given("name"), id = r.given("idNum");
        List<byte[]> f1 = r.files("file1"), f2 = r.files("file2");
        if (name == null || id == null || f1.isEmpty() || f2.isEmpty()) throw new Fail("资料不全");
        u.auth = new String[]{name, id, r.s.saveFile(f1.get(0), J.ext(f1.get(0))),
                r.s.saveFile(f2.get(0), J.ext(f2.get(0)))};
        u.auth_status = 1;
        return J.ok();
    }

    static List<User> subs(Store s, User manager) {
        List<User> l = new ArrayList<>();
        for (User x : s.users) {
            if (x.manager != null && x.manager == manager.uid) l.add(x);
        }
        return l;
    }

    static Object getSubArtist(Req r) {
        User u = r.user();
        if (u == null) {
            throw new Fail(Store.BAD_TOKEN).with("curSubArtistCount", 0).with("maxSubArtistCount", 0)
                    .with("list", new ArrayList<>());
        }
        List<Object> list = new ArrayList<>();
        for (User x : subs(r.s, u)) {
            list.add(J.map("uid", x.uid, "token", r.s.tokenOf(x), "name", x.name, "head_url", x.head_url,
                    "introduce", x.short_introduction, "area", x.area, "price", x.price, "type", "" + x.type,
                    "fansCount", "" + r.s.fansCount(x.uid), "is_auth", "" + (x.auth_status == 2),
                    "is_signed", "" + x.is_signed, "last_login", "" + x.last_login,
                    "appearance", r.s.rating(x, "appearance"), "shape", r.s.rating(x, "shape"),
                    "art_skill", r.s.rating(x, "art_skill"), "performing_effect", r.s.rating(x, "performing_effect"),
                    "popularity", r.s.rating(x, "rate")));
        }
        return J.ok("curSubArtistCount", list.size(), "maxSubArtistCount", u.maxSub, "list", list);
    }

    static Object addSubArtist(Req r) {
        User u = r.auth();
        String name = r.given("userName");
        if (name == null) throw new Fail("请输入艺名");
        if (subs(r.s, u).size() >= u.maxSub) throw new Fail("艺人配额不足");
        User x = new User();
        x.uid = r.s.nextUid++;
        x.name = name;
        x.gender = gender(r.str("gender"));
        x.role = 1;
        x.type = r.num("type", 0) == 1 ? 1 : 0;
        x.manager = u.uid;
        x.last_login = Store.now();
        r.s.users.add(x);
        return J.map("status", "ok", "msg", r.s.newToken(x));
    }

    static Object pullToBlack(Req r) {
        User u = r.auth();
        User x = r.s.user(r.str("id"));
        if (x == null || x == u) throw new Fail("用户不存在");
        for (Block b : r.s.blocks) {
            if (b.owner == u.uid && b.blocked == x.uid) return J.ok();
        }
        Block b = new Block();
        b.owner = u.uid;
        b.blocked = x.uid;
        b.time = Store.now();
        r.s.blocks.add(0, b);
        return J.ok();
    }

    static Object getMyBlackUsers(Req r) {
        User u = r.authList();
        List<Object> list = new ArrayList<>();
        for (Block b : r.s.blocks) {
            User x = r.s.user(b.blocked);
            if (b.owner == u.uid && x != null) list.add(r.s.brief(x));
        }
        return J.ok("list", J.page(list, r));
    }

    static Object createGroup(Req r) {
        User u = r.auth();
        String title = r.given("title"), desc = r.given("desc");
        if (title == null || desc == null) throw new Fail("群名称和简介不能为空");
        Group g = new Group();
        g.groupId = String.valueOf(100000000000000L + r.s.id());
        g.owner = u.uid;
        g.title = title;
        g.desc = desc;
        g.members.add(u.uid);
        r.s.groups.add(g);
        return J.map("status", "ok", "msg", g.groupId);
    }

    static Object inviteAddGroup(Req r) {
        User u = r.auth();
        for (Group g : r.s.groups) {
            if (!g.groupId.equals(r.str("groupId")) || g.owner != u.uid) continue;
            for (String id : r.str("uid", "").split(",")) {
                User x = r.s.user(id);
                if (x != null && !g.members.contains(x.uid)) g.members.add(x.uid);
            }
            // the server makes the group in the chat service too, so its members can write in it
            EMClient.getInstance().groupManager().addUsersToGroup(g.groupId,
                    g.members.stream().map(String::valueOf).toArray(String[]::new));
            return J.ok("members", g.members);
        }
        throw new Fail("群不存在");
    }

    static Object getBasicInfo(Req r) {
        User u = r.s.user(r.str("uid"));
        if (u == null) throw new Fail("用户不存在");
        return J.ok("name", u.name, "head_url", u.head_url, "introduce", u.short_introduction,
                "is_signed", u.is_signed, "lookyi_id", String.valueOf(u.uid));
    }
}
