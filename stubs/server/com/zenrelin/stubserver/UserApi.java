package com.zenrelin.stubserver;

import static com.zenrelin.stubserver.AppServer.fail;
import static com.zenrelin.stubserver.AppServer.ok;

import com.zenrelin.stubserver.AppServer.Req;
import com.zenrelin.stubserver.Store.Address;
import com.zenrelin.stubserver.Store.Binding;
import com.zenrelin.stubserver.Store.Building;
import com.zenrelin.stubserver.Store.City;
import com.zenrelin.stubserver.Store.Community;
import com.zenrelin.stubserver.Store.Coupon;
import com.zenrelin.stubserver.Store.Door;
import com.zenrelin.stubserver.Store.Notice;
import com.zenrelin.stubserver.Store.Session;
import com.zenrelin.stubserver.Store.User;
import com.zenrelin.stubserver.Store.Visitor;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The PHP base (index.php?c=..&m=..&action=..): users and SMS codes, areas, identity
 * verification, door keys and visitors, user info, addresses, coupons, announcements and the
 * app reports. Answers are {"status":"1","errMsg":..,"result":..,"sessionid":..}.
 */
final class UserApi {

    private UserApi() {
    }

    static void register(AppServer s) {
        Store st = s.store;
        s.php("iuser/user/getSmsCodeRegister", r -> {
            if (st.userByPhone(r.s("phone")) != null) {
                return fail("该手机号已注册");
            }
            return sms(st, r.s("phone"));
        });
        s.php("iuser/user/getSmsCode", r -> {
            if (st.userByPhone(r.s("phone")) == null) {
                return fail("该手机号未注册");
            }
            return sms(st, r.s("phone"));
        });
        s.php("iuser/owner_validation_sms", r -> {
            if (!st.isOwner(r.s("master_phone"), r.i("community_id", 0))) {
                return fail("业主电话有误或该小区无此业主");
            }
            return sms(st, r.s("master_phone"));
        });
        s.php("iuser/user/register", r -> register(st, r));
        s.php("iuser/login/userLogin", r -> login(st, r));
        s.php("iuser/sso", r -> {
            User u = st.userByPhone(r.s("phone"));
            if (u == null) {
                return fail("该用户不存在");
            }
            Session session = st.sessions.get(u.phone);
            if (session == null || !session.id.equals(r.s("session_id"))) {
                return fail("该号码已在其他地方登陆！");
            }
            return ok(Json.list());
        });
        s.php("iuser/visitor_login", r -> {
            List<Object> l = new ArrayList<>();
            for (Visitor v : st.visitors) {
                if (v.phone.equals(r.s("phone")) && v.day.equals(LocalDate.now())) {
                    l.add(Json.map("id", String.valueOf(v.id), "visitor_phone", v.phone,
                            "community_id", String.valueOf(v.communityId), "community_name", st.communityName(v.communityId)));
                }
            }
            return ok(l);
        });
        s.php("iuser/user/resetPassword", r -> {
            User u = st.userByPhone(r.s("phone"));
            if (u == null) {
                return fail("该手机号未注册");
            }
            if (!st.smsCodes.containsKey(u.phone)) {
                return fail("请先获取验证码");
            }
            if (r.s("password").isEmpty()) {
                return fail("密码不能为空");
            }
            u.password = r.s("password");
            st.smsCodes.remove(u.phone);
            return ok(Json.list());
        });
        s.php("iuser/user/updatePassword", r -> {
            User u = st.userByPhone(r.s("phone"));
            if (u == null) {
                return fail("该用户不存在");
            }
            if (!u.password.equals(r.s("old_password"))) {
                return fail("原密码错误");
            }
            if (r.s("new_password").isEmpty()) {
                return fail("新密码不能为空");
            }
            u.password = r.s("new_password");
            return ok(Json.list());
        });
        s.php("iuser/user/getAllCities", r -> {
            List<Object> l = new ArrayList<>();
            for (City c : st.cities) {
                l.add(area(c.id, c.name, c.pinyin));
            }
            return ok(l);
        });
        s.php("iuser/user/getAllcommunities", r -> {
            List<Object> l = new ArrayList<>();
            for (Community c : st.communities) {
                if (c.cityId == r.i("city_id", 0)) {
                    l.add(area(c.id, c.name, c.pinyin));
                }
            }
            return ok(l);
        });
        s.php("iuser/user/getAllBuildings", r -> {
            List<Object> l = new ArrayList<>();
            for (Building b : st.buildings) {
                if (b.communityId == r.i("community_id", 0)) {
                    l.add(area(b.id, b.name, ""));
                }
            }
            return ok(l);
        });
        s.php("iuser/login_complete", r -> ShopApi.stat(st, r));
        s.php("iapp/get_app_start_info", r -> ShopApi.stat(st, r));
        s.php("iapp/get_install_info", r -> {
            ShopApi.stat(st, r);
            return ok(Json.map("version_name", r.s("app_version"), "has_update", "0", "download_url", ""));
        });
        s.php("ilive/live_share", r -> {
            st.addScore(r.i("user_id", 0), Store.SHARE_BONUS, "share");
            return ShopApi.stat(st, r);
        });

        s.php("idoor/user_get_keys", r -> {
            User u = st.userByPhone(r.s("user_phone"));
            if (u == null) {
                return fail("该用户不存在");
            }
            List<Object> l = new ArrayList<>();
            for (Binding b : st.residencesOf(u.id)) {
                for (Door d : st.doors) {
                    if (d.communityId == b.communityId) {
                        l.add(door(st, d, String.valueOf(u.id), String.valueOf(b.type), "", LocalDate.now().minusDays(1), 3650));
                    }
                }
            }
            return ok(l);
        });
        s.php("idoor/visitor_get_keys", r -> {
            List<Object> l = new ArrayList<>();
            for (Visitor v : st.visitors) {
                if (v.phone.equals(r.s("visitor_phone")) && v.day.equals(LocalDate.now())) {
                    for (Door d : st.doors) {
                        if (d.communityId == v.communityId) {
                            l.add(door(st, d, String.valueOf(v.id), "6", v.phone, v.day, 1));
                        }
                    }
                }
            }
            return ok(l);
        });
        s.php("idoor/visit_apply", r -> {
            int userId = r.i("user_id", 0);
            int com = r.i("community_id", 0);
            if (!st.isResident(userId, com)) {
                return fail("您还不是该小区的认证住户");
            }
            List<Object> l = new ArrayList<>();
            for (String key : new String[] {"phone1", "phone2", "phone3"}) {
                if (r.has(key)) {
                    Visitor v = new Visitor();
                    v.id = st.nextId("visitor");
                    v.userId = userId;
                    v.communityId = com;
                    v.phone = r.s(key);
                    v.day = LocalDate.now();
                    st.visitors.add(v);
                    l.add(Json.map("id", String.valueOf(v.id), "visitor_phone", v.phone, "community_id", String.valueOf(com)));
                }
            }
            if (l.isEmpty()) {
                return fail("请输入访客手机号");
            }
            return ok(l);
        });
        // Not named by the app: where the door SDK reports an opening (fields of OpenRecord).
        s.php("idoor/upload_open_record", r -> {
            st.addOpenRecord(r.s("user_id"), r.s("community_id"), r.s("door_id"));
            return ok(Json.list());
        });

        s.php("imy/get_my_detail_info", r -> {
            User u = st.user(r.i("user_id", 0));
            if (u == null) {
                return fail("该用户不存在");
            }
            String address = "";
            List<Binding> homes = st.residencesOf(u.id);
            if (!homes.isEmpty()) {
                Binding b = homes.get(0);
                Building building = st.building(b.buildingId);
                address = st.cityNameOfCommunity(b.communityId) + st.communityName(b.communityId)
                        + (building == null ? "" : building.name);
            }
            return ok(Json.list(Json.map("username", st.nameOf(u.id), "gender", u.gender,
                    "integral", String.valueOf(st.balance(u.id)), "portrait_url", u.portrait,
                    "region", u.region, "city", address)));
        });
        s.php("imy/update_my_info", r -> {
            User u = st.user(r.i("user_id", 0));
            if (u == null) {
                return fail("该用户不存在");
            }
            if (r.params.containsKey("username")) {
                u.nick = r.s("username");
            }
            if (r.has("gender")) {
                u.gender = r.s("gender");
            }
            if (r.params.containsKey("region")) {
                u.region = r.s("region");
            }
            if (r.files.containsKey("portrait_url")) {
                u.portrait = st.putImage(r.files.get("portrait_url"));
            }
            return ok(Json.map("portrait_url", u.portrait));
        });
        s.php("imy/upload_my_portrait", r -> {
            User u = st.user(r.i("user_id", 0));
            if (u == null) {
                return fail("该用户不存在");
            }
            if (!r.files.containsKey("img")) {
                return fail("没有收到图片");
            }
            u.portrait = st.putImage(r.files.get("img"));
            return ok(Json.map("portrait_url", u.portrait));
        });
        s.php("imy/get_my_coupon", r -> {
            List<Object> l = new ArrayList<>();
            for (Coupon c : st.coupons) {
                if (c.userId == r.i("user_id", 0)) {
                    if ("1".equals(c.state) && c.end.compareTo(Store.today()) < 0) {
                        c.state = "-1";
                    }
                    l.add(Json.map("title", c.title, "code", c.code, "startdate", c.start, "enddate", c.end,
                            "state", c.state, "subtype", c.subtype, "dyPrice", c.price, "contentUrl", ""));
                }
            }
            int from = Math.min(l.size(), Math.max(0, r.i("indexfrom", 0)));
            return ok(l.subList(from, Math.min(l.size(), from + r.i("limit", 10))));
        });

        s.php("irecaddr/add", r -> {
            if (st.user(r.i("uid", 0)) == null) {
                return fail("请先登录");
            }
            Address a = new Address();
            a.id = st.nextId("address");
            a.userId = r.i("uid", 0);
            a.isDefault = addressesOf(st, a.userId).isEmpty();
            fillAddress(a, r);
            st.addresses.add(a);
            return ok(address(a));
        });
        s.php("irecaddr/listAll", r -> {
            List<Object> l = new ArrayList<>();
            for (Address a : addressesOf(st, r.i("uid", 0))) {
                l.add(address(a));
            }
            return ok(l);
        });
        s.php("irecaddr/edit", r -> {
            Address a = findAddress(st, r.i("uid", 0), r.i("id", 0));
            if (a == null) {
                return fail("地址不存在");
            }
            fillAddress(a, r);
            return ok(address(a));
        });
        s.php("irecaddr/del", r -> {
            Address a = findAddress(st, r.i("uid", 0), r.i("rid", 0));
            if (a == null) {
                return fail("地址不存在");
            }
            st.addresses.remove(a);
            List<Address> rest = addressesOf(st, a.userId);
            if (a.isDefault && !rest.isEmpty()) {
                rest.get(0).isDefault = true;
            }
            return ok(Json.list());
        });
        s.php("irecaddr/setDefualt", r -> {
            Address a = findAddress(st, r.i("uid", 0), r.i("rid", 0));
            if (a == null) {
                return fail("地址不存在");
            }
            for (Address other : addressesOf(st, a.userId)) {
                other.isDefault = other == a;
            }
            return ok(address(a));
        });

        s.php("iannounce/get_com_announcement", r -> announcements(st, r.i("com_id", 0), r.s("earliest_date")));
        s.php("iannounce/get_system_announcement", r -> announcements(st, 0, r.s("earliest_date")));
    }

    private static Map<String, Object> sms(Store st, String phone) {
        if (phone.isEmpty()) {
            return fail("手机号不能为空");
        }
        String code = String.format("%06d", st.random.nextInt(1000000));
        st.smsCodes.put(phone, code);
        return ok(Json.map("validation_code", code, "phone", phone));
    }

    /** Sign-up (type 5, no community) and identity verification (types 1 to 4). */
    private static Map<String, Object> register(Store st, Req r) {
        String phone = r.s("user_phone");
        int type = r.i("type", 5);
        if (phone.isEmpty()) {
            return fail("手机号不能为空");
        }
        User u = st.userByPhone(phone);
        if (type == 5) {
            if (u != null) {
                return fail("该手机号已注册");
            }
            if (r.s("password").isEmpty()) {
                return fail("密码不能为空");
            }
            u = newUser(st, phone, r.s("password"));
            bind(st, u.id, 5, 0, 0, 0);
            st.smsCodes.remove(phone);
            return ok(Json.map("userid", String.valueOf(u.id)));
        }
        if (type < 1 || type > 4) {
            return fail("认证类型有误");
        }
        int com = r.i("community_id", 0);
        Community c = st.community(com);
        if (c == null) {
            return fail("小区不存在");
        }
        if (!st.isOwner(r.s("master_phone"), com)) {
            return fail("业主电话有误或该小区无此业主");
        }
        if (u == null) {
            u = newUser(st, phone, r.s("password"));
        } else if (r.has("password") && !u.password.equals(r.s("password"))) {
            return fail("密码错误");
        }
        for (Binding b : st.bindingsOf(u.id)) {
            if (b.communityId == com && b.type == type) {
                return fail("您已认证过该小区");
            }
        }
        bind(st, u.id, type, c.cityId, com, r.i("building_id", 0));
        st.smsCodes.remove(r.s("master_phone"));
        return ok(Json.map("userid", String.valueOf(u.id)));
    }

    private static User newUser(Store st, String phone, String password) {
        User u = new User();
        u.id = st.nextId("user");
        u.phone = phone;
        u.password = password;
        u.nick = "";
        u.created = Store.now();
        st.users.add(u);
        st.addScore(u.id, Store.REGISTER_BONUS, "register");
        st.message(u.id, "欢迎加入", "注册成功，送您" + Store.REGISTER_BONUS + "积分，快去积分商城看看吧。");
        Coupon c = new Coupon();
        c.userId = u.id;
        c.title = "新用户礼券";
        c.code = String.format("NEW%06d", u.id);
        c.start = Store.today();
        c.end = LocalDate.now().plusDays(30).format(Store.DAY);
        c.state = "1";
        c.subtype = "1";
        c.price = "10.00";
        st.coupons.add(c);
        return u;
    }

    private static void bind(Store st, int userId, int type, int cityId, int com, int building) {
        Binding b = new Binding();
        b.userId = userId;
        b.type = type;
        b.cityId = cityId;
        b.communityId = com;
        b.buildingId = building;
        st.bindings.add(b);
    }

    /** One entry per binding (the User bean), residences first; the session id beside result. */
    private static Map<String, Object> login(Store st, Req r) {
        User u = st.userByPhone(r.s("username"));
        if (u == null) {
            return fail("该用户不存在");
        }
        if (!u.password.equals(r.s("password"))) {
            return fail("密码错误");
        }
        Session session = st.sessions.get(u.phone);
        if (session == null || !session.imei.equals(r.s("phoneIMEI"))) {
            session = new Session();
            session.id = Long.toHexString(st.random.nextLong() & Long.MAX_VALUE) + u.id;
            session.imei = r.s("phoneIMEI");
            st.sessions.put(u.phone, session);
        }
        List<Binding> all = new ArrayList<>(st.residencesOf(u.id));
        for (Binding b : st.bindingsOf(u.id)) {
            if (!all.contains(b)) {
                all.add(b);
            }
        }
        List<Object> l = new ArrayList<>();
        for (Binding b : all) {
            Community c = st.community(b.communityId);
            City city = st.city(b.cityId);
            l.add(Json.map("userid", String.valueOf(u.id), "username", st.nameOf(u.id), "phone", u.phone,
                    "type", String.valueOf(b.type), "cityId", String.valueOf(b.cityId),
                    "city", city == null ? "" : city.name, "communityId", String.valueOf(b.communityId),
                    "communityName", c == null ? "" : c.name, "comServiceLine", c == null ? "" : c.servicePhone));
        }
        Map<String, Object> m = ok(l);
        m.put("sessionid", session.id);
        return m;
    }

    private static Map<String, Object> area(int id, String name, String pinyin) {
        return Json.map("id", String.valueOf(id), "name", name, "headerPinyin", pinyin);
    }

    /** A door as com.zenrelin.opendoor.api.Door carries it (snake_case where it names one). */
    private static Map<String, Object> door(Store st, Door d, String userId, String userType, String visitorPhone,
                                            LocalDate from, int days) {
        Community c = st.community(d.communityId);
        return Json.map("door_id", String.valueOf(d.id), "user_id", userId, "wifi_id", d.ssid,
                "door_seriel_number", d.serial, "door_name", d.name,
                "door_introduction", c.name + d.name, "company_id", "1", "community_id", String.valueOf(d.communityId),
                "wifi_ssid", d.ssid, "city_id", String.valueOf(c.cityId), "transport_type", "1",
                "door_key", d.key, "start_time", from.format(Store.DAY) + " 00:00:00",
                "end_time", from.plusDays(days).format(Store.DAY) + " 23:59:59", "w3g_mac_addr", d.mac,
                "bluetooth_name", "ZLBLE" + d.id, "bluetooth_password", d.key,
                "door_open_type", "1", "door_type", "1", "remote_enable", true, "user_type", userType,
                "visitorPhone", visitorPhone, "wifiEnable", true, "wifiLevel", 0, "position", d.serial,
                "ibeaconAddress", d.mac, "bleModel", 1);
    }

    private static List<Address> addressesOf(Store st, int userId) {
        List<Address> l = new ArrayList<>();
        for (Address a : st.addresses) {
            if (a.userId == userId) {
                if (a.isDefault) {
                    l.add(0, a);
                } else {
                    l.add(a);
                }
            }
        }
        return l;
    }

    private static Address findAddress(Store st, int userId, int id) {
        for (Address a : st.addresses) {
            if (a.userId == userId && a.id == id) {
                return a;
            }
        }
        return null;
    }

    private static void fillAddress(Address a, Req r) {
        a.name = r.s("name");
        a.phone = r.s("phone");
        a.zip = r.s("zipCode");
        a.addr = r.s("addr");
    }

    static Map<String, Object> address(Address a) {
        return Json.map("id", String.valueOf(a.id), "name", a.name, "phone", a.phone, "zipcode", a.zip,
                "addr", a.addr, "isdefault", a.isDefault ? "1" : "0");
    }

    /** Announcements newer than earliest_date ("yyyy-MM-dd" or "yyyy-MM-dd_HH:mm:ss"), newest first. */
    private static Map<String, Object> announcements(Store st, int communityId, String earliest) {
        String since = earliest.replace('_', ' ');
        List<Object> l = new ArrayList<>();
        for (Notice n : st.notices) {
            if (n.communityId == communityId && n.time.compareTo(since) > 0) {
                l.add(0, Json.map("title", n.title, "content", n.content, "creTime", n.time, "fromUserName", n.from));
            }
        }
        return ok(l);
    }
}
