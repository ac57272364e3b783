package com.zenrelin.stubserver;

import static com.zenrelin.stubserver.AppServer.fail;
import static com.zenrelin.stubserver.AppServer.ok;
import static com.zenrelin.stubserver.AppServer.page;
import static com.zenrelin.stubserver.AppServer.status;

import com.zenrelin.stubserver.AppServer.Reply;
import com.zenrelin.stubserver.AppServer.Req;
import com.zenrelin.stubserver.Store.Banner;
import com.zenrelin.stubserver.Store.Binding;
import com.zenrelin.stubserver.Store.Card;
import com.zenrelin.stubserver.Store.Goods;
import com.zenrelin.stubserver.Store.Image;
import com.zenrelin.stubserver.Store.Message;
import com.zenrelin.stubserver.Store.Notice;
import com.zenrelin.stubserver.Store.OpenRec;
import com.zenrelin.stubserver.Store.Order;
import com.zenrelin.stubserver.Store.Pic;
import com.zenrelin.stubserver.Store.Stat;
import com.zenrelin.stubserver.Store.User;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Java shop base: scores shop (goods, banners, orders, payment, shipping), scores, messages,
 * feedback, the open-door tab's cards (admin/*), open-door records, the visitor door password
 * and the statistics reports. Most callers test status "1"; taskCount's callers test "0".
 */
final class ShopApi {

    private static final int PAGE = 10;

    private ShopApi() {
    }

    static void register(AppServer s) {
        Store st = s.store;
        for (String p : new String[] {"admin/Applog/logDate", "app/banner/time", "app/log/shop/click/index",
                "app/log/shop/click/integralGoods", "app/log/shop/click/pay", "app/banner/clicks/activityBan",
                "app/banner/clicks/cardBan", "app/banner/clicks/cardShow", "app/banner/clicks/banShow",
                "app/banner/clicks/loginShow", "app/banner/clicks/loginDisplay", "app/clicks/card/activity",
                "appDown/download", "appDown/openTime", "app/find/click/column", "app/find/click/findBanner",
                "app/find/click/findBannerShow", "app/find/click/contentBanner", "app/find/click/contentBannerShow",
                "app/find/click/columnType", "app/find/click/home", "app/find/click/columnLog"}) {
            s.shop(p, r -> stat(st, r));
        }
        s.shop("admin/Applog/outDate", r -> {
            User u = st.user(r.i("user_id", 0));
            if (u != null) {
                st.sessions.remove(u.phone);
            }
            return stat(st, r);
        });
        s.shop("app/push/tag/setTag", r -> {
            st.pushTags.add(r.s("tag"));
            return ok(Json.list());
        });
        s.shop("app/feedBack/release", r -> {
            if (!r.has("content")) {
                return fail("反馈内容不能为空");
            }
            st.feedback.add(r.s("content"));
            return ok(Json.list());
        });
        s.shop("app/notice/list", r -> {
            int uid = r.i("uid", 0);
            List<Object> l = new ArrayList<>();
            for (Message m : st.messages) {
                if ((m.userId == 0 || m.userId == uid) && m.id > r.i("last_id", 0)) {
                    // ctime as java.sql.Timestamp prints it ("...HH:mm:ss.0"), which MyPushMsgAdapter splits.
                    l.add(Json.map("id", String.valueOf(m.id), "title", m.title, "content", m.content,
                            "ctime", m.time + ".0", "mode", m.mode));
                }
            }
            return ok(l);
        });
        s.shop("app/user/integral/taskCount", r -> {
            int uid = r.i("uid", 0);
            if (st.user(uid) == null) {
                // its callers read status "0" as success
                return status("1", "请先登录");
            }
            Map<String, Object> m = Json.map("status", "0", "errMsg", "", "result", Json.map(
                    "like", st.todayCount(uid, "like"), "share", st.todayCount(uid, "share"),
                    "openDoor", st.todayCount(uid, "openDoor"), "now", st.balance(uid)));
            return m;
        });
        s.shop("app/business/integral", r -> {
            int uid = r.i("user_id", 0);
            if (st.user(uid) == null) {
                return fail("请先登录");
            }
            int now = st.balance(uid);
            int total = st.earned(uid);
            return ok(Json.list(Json.map("username", st.nameOf(uid), "now", now, "total", total, "used", total - now)));
        });

        s.shop("app/banner/show", r -> {
            List<Object> l = new ArrayList<>();
            for (Banner b : st.shopBanners) {
                if (b.type == r.i("type", 1)) {
                    l.add(Json.map("bannerid", String.valueOf(b.id), "img", b.img, "act", b.act, "actRule", b.actRule));
                }
            }
            return ok(l);
        });
        s.shop("app/shop/integral/goodsList1/", r -> {
            List<Object> all = new ArrayList<>();
            for (Goods g : st.goods) {
                all.add(goods(st, g));
            }
            int p = Store.parse(r.tail);
            Map<String, Object> m = ok(page(all, p, PAGE));
            m.put("hasNext", (p + 1) * PAGE < all.size() ? "1" : "0");
            return m;
        });
        s.shop("app/shop/integral/goods/info", r -> {
            Goods g = goodsById(st, r.i("ig_id", 0));
            return g == null ? fail("商品不存在") : ok(goods(st, g));
        });
        s.shop("admin/shopIntegral/goodsShow", r -> {
            List<Object> l = new ArrayList<>();
            for (Goods g : st.goods) {
                if (g.stock > 0) {
                    l.add(goods(st, g));
                }
            }
            return ok(l);
        });
        s.shop("wap/shop/product/showDetail", r -> {
            Goods g = goodsById(st, r.i("id", 0));
            return g == null ? page404() : html(g.name, "<img src=\"" + g.img + "\" width=\"100%\"><p>" + esc(g.intro)
                    + "</p><p>" + g.integral + "积分" + (g.price > 0 ? " + " + g.price + "元" : "") + "，已兑换" + g.selled
                    + "件，库存" + g.stock + "件</p>");
        });
        s.shop("app/user/order/integral/subOrder", r -> subOrder(st, r));
        s.shop("app/user/pay/payOrder", r -> {
            Order o = order(st, r.i("uid", 0), r.s("orderNo"));
            if (o == null) {
                return fail("订单不存在");
            }
            if (o.state != 0) {
                return fail("订单已支付");
            }
            if (o.price > 0) {
                return ok(Json.map("orderNo", o.no, "includeCash", 1));
            }
            String err = payWithScores(st, o);
            return err != null ? fail(err) : ok(Json.map("orderNo", o.no, "includeCash", 0));
        });
        s.shop("app/user/pay/wxAppPay/addOrderToWx", r -> {
            Order o = order(st, r.i("uid", 0), r.s("orderNo"));
            if (o == null) {
                return fail("订单不存在");
            }
            String nonce = Long.toHexString(st.random.nextLong() & Long.MAX_VALUE);
            String stamp = String.valueOf(System.currentTimeMillis() / 1000);
            String prepay = "wx" + o.no;
            // The sign is the upper-cased hex of Java's String.hashCode over prepayid, noncestr
            // and timestamp alone. WeChat Pay works differently: it sorts all the fields and signs
            // them with an MD5 or HMAC-SHA256 digest keyed by the merchant's API key.
            return ok(Json.map("appid", "YOUR_WECHAT_APP_ID", "partnerid", "1900000109", "prepayid", prepay,
                    "package", "Sign=WXPay", "noncestr", nonce, "timestamp", stamp,
                    "sign", Integer.toHexString((prepay + nonce + stamp).hashCode()).toUpperCase()));
        });
        s.shop("app/user/order/list/", r -> {
            int uid = r.i("uid", 0);
            int start = Store.parse(r.tail);
            List<Object> l = new ArrayList<>();
            for (int i = st.orders.size() - 1; i >= 0; i--) {
                Order o = st.orders.get(i);
                if (o.userId == uid && (start == 0 || o.id < start)) {
                    l.add(o);
                }
            }
            List<Object> out = new ArrayList<>();
            for (Object o : page(l, 0, PAGE)) {
                out.add(orderRow(st, (Order) o));
            }
            Map<String, Object> m = ok(out);
            m.put("hasNext", l.size() > PAGE ? "1" : "0");
            return m;
        });
        s.shop("app/user/order/integral/info/", r -> {
            Order o = order(st, r.i("uid", 0), r.tail);
            if (o == null) {
                return fail("订单不存在");
            }
            Goods g = goodsById(st, o.goodsId);
            return ok(Json.map("info", Json.map("orderNo", o.no, "ctime", o.ctime, "state", o.state, "integral", o.integral),
                    "recAddr", Json.map("id", "", "name", o.name, "phone", o.phone, "zipcode", o.zip, "addr", o.addr, "isdefault", "0"),
                    "logistics", Json.map("com", o.logisticsCom, "no", o.logisticsNo),
                    "goodsSnapshot", goods(st, g)));
        });
        // The shop's back office ships a paid order with a courier (com, kuaidi100's code) and a number.
        s.shop("admin/order/ship", r -> {
            for (Order o : st.orders) {
                if (o.no.equals(r.s("orderNo"))) {
                    if (o.state != 1) {
                        return fail("订单未支付或已发货");
                    }
                    if (!r.has("com") || !r.has("no")) {
                        return fail("请填写物流公司和快递单号");
                    }
                    o.logisticsCom = r.s("com");
                    o.logisticsNo = r.s("no");
                    o.state = 2;
                    return ok(Json.map("orderNo", o.no, "state", o.state));
                }
            }
            return fail("订单不存在");
        });

        s.shop("admin/custom/appShow", r -> {
            List<Object> l = new ArrayList<>();
            for (int type : new int[] {2, 3, 4, 5}) {
                l.add(Json.map("cp_type", type, "img_url", "", "url", "", "name", ""));
            }
            Pic p = pic(st, 101);
            l.add(Json.map("cp_type", 7, "img_url", p.img, "url", p.url, "name", p.name));
            return ok(l);
        });
        s.shop("admin/appImg/loginImg", r -> ok(picJson(pic(st, 100))));
        s.shop("admin/appImg/cardImg", r -> ok(picJson(pic(st, 101))));
        s.shop("admin/comNotice/message", r -> {
            List<Object> l = new ArrayList<>();
            for (Binding b : st.residencesOf(r.i("user_id", 0))) {
                List<Object> items = new ArrayList<>();
                for (Notice n : st.notices) {
                    if (n.communityId == b.communityId) {
                        items.add(0, Json.map("content", n.content, "date", n.time.substring(0, 10)));
                    }
                }
                l.add(Json.map("com_id", String.valueOf(b.communityId), "com_name", st.communityName(b.communityId), "notice", items));
            }
            return ok(l);
        });
        s.shop("admin/cardDoor/show", r -> {
            int com = r.i("com_id", 0);
            List<Object> newCards = new ArrayList<>();
            Card best = null;
            for (int i = st.cards.size() - 1; i >= 0; i--) {
                Card c = st.cards.get(i);
                if (c.comId == com) {
                    if (newCards.size() < 5) {
                        newCards.add(FindApi.card(st, c));
                    }
                    if (best == null || c.likes.size() > best.likes.size()) {
                        best = c;
                    }
                }
            }
            return ok(Json.map("newCard", newCards, "register", best == null ? Json.map() : FindApi.card(st, best)));
        });
        s.shop("admin/doorLog/doorPage", r -> doorStats(st, r.i("user_id", 0), r.i("com_id", 0)));
        s.shop("admin/doorLog/logShow", r -> doorLog(st, r.i("user_id", 0), r.i("com_id", 0)));
        s.shop("setPwdToDevice", r -> {
            int com = r.i("comId", 0);
            if (st.community(com) == null) {
                return fail("小区不存在");
            }
            String pwd = String.format("%06d", st.random.nextInt(1000000));
            st.doorPasswords.put(com, pwd);
            return Json.map("status", "1", "errMsg", "", "result", pwd);
        });
    }

    /** Records a statistics report; an "operate" or "type" of 2 with an id closes that entry. */
    static Map<String, Object> stat(Store st, Req r) {
        int id = r.i("id", 0);
        if (id > 0 && ("2".equals(r.s("operate")) || "2".equals(r.s("type")))) {
            for (Stat s : st.stats) {
                if (s.id == id) {
                    s.closed = Store.now();
                }
            }
        } else {
            Stat s = new Stat();
            s.id = st.nextId("stat");
            s.path = r.path;
            s.params = new LinkedHashMap<>(r.params);
            s.time = Store.now();
            st.stats.add(s);
            id = s.id;
        }
        return Json.map("status", "1", "errMsg", "", "id", id, "result", Json.list());
    }

    /** Serves a seeded or uploaded image under /files/. */
    static Object file(Store st, Req r) {
        Image img = st.files.get(r.tail);
        return img == null ? page404() : new Reply(200, img.type, img.data);
    }

    static Reply page404() {
        return new Reply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** A plain HTML page for the WebView screens. */
    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Goods goodsById(Store st, int id) {
        for (Goods g : st.goods) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    static Map<String, Object> goods(Store st, Goods g) {
        return Json.map("id", g.id, "name", g.name, "img", g.img,
                "detailUrl", st.root + "shop/wap/shop/product/showDetail?id=" + g.id, "integral", g.integral,
                "price", g.price, "marketPrice", g.marketPrice, "nowStock", g.stock, "mode", g.mode, "selled", g.selled);
    }

    private static Pic pic(Store st, int type) {
        for (Pic p : st.pics) {
            if (p.type == type) {
                return p;
            }
        }
        return null;
    }

    static Map<String, Object> picJson(Pic p) {
        return Json.map("id", p.id, "img_url", p.img, "url", p.url, "name", p.name);
    }

    private static final Pattern ITEM = Pattern.compile("\"buyNum\"\\s*:\\s*\"?(\\d+)\"?\\s*,\\s*\"igId\"\\s*:\\s*\"?(\\d+)|"
            + "\"igId\"\\s*:\\s*\"?(\\d+)\"?\\s*,\\s*\"buyNum\"\\s*:\\s*\"?(\\d+)");

    /** igList [{"buyNum":n,"igId":id}]: one order for the first item, checked against stock and scores. */
    private static Map<String, Object> subOrder(Store st, Req r) {
        int uid = r.i("uid", 0);
        if (st.user(uid) == null) {
            return fail("请先登录");
        }
        Matcher m = ITEM.matcher(r.s("igList"));
        if (!m.find()) {
            return fail("请选择商品");
        }
        int buyNum = Integer.parseInt(m.group(1) != null ? m.group(1) : m.group(4));
        Goods g = goodsById(st, Integer.parseInt(m.group(2) != null ? m.group(2) : m.group(3)));
        if (g == null) {
            return fail("商品不存在");
        }
        if (buyNum < 1 || buyNum > g.stock) {
            return fail("库存不足");
        }
        if (!r.has("name") || !r.has("phone") || !r.has("addr")) {
            return fail("请填写收货地址");
        }
        if (st.balance(uid) < g.integral * buyNum) {
            return fail("积分不足");
        }
        Order o = new Order();
        o.id = st.nextId("order");
        o.no = LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", o.id);
        o.userId = uid;
        o.goodsId = g.id;
        o.buyNum = buyNum;
        o.integral = g.integral * buyNum;
        o.price = g.price * buyNum;
        o.state = 0;
        o.ctime = LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.S"));
        o.name = r.s("name");
        o.phone = r.s("phone");
        o.addr = r.s("addr");
        o.zip = r.s("zipCode");
        st.orders.add(o);
        return ok(Json.map("orderNo", o.no, "orderState", o.state));
    }

    /** Pays an integral-only order: takes the scores, lowers the stock, marks the order paid. */
    private static String payWithScores(Store st, Order o) {
        Goods g = goodsById(st, o.goodsId);
        if (g == null || g.stock < o.buyNum) {
            return "库存不足";
        }
        if (st.balance(o.userId) < o.integral) {
            return "积分不足";
        }
        st.addScore(o.userId, -o.integral, "exchange");
        g.stock -= o.buyNum;
        g.selled += o.buyNum;
        o.state = 1;
        st.message(o.userId, "兑换成功", "您已用" + o.integral + "积分兑换" + g.name + " x" + o.buyNum + "，订单号" + o.no + "。");
        return null;
    }

    private static Order order(Store st, int uid, String no) {
        for (Order o : st.orders) {
            if (o.userId == uid && o.no.equals(no)) {
                return o;
            }
        }
        return null;
    }

    private static Map<String, Object> orderRow(Store st, Order o) {
        Goods g = goodsById(st, o.goodsId);
        return Json.map("id", o.id, "no", o.no, "ctime", o.ctime, "state", o.state,
                "goodsSnapshotList", Json.list(Json.map("id", g.id, "img", g.img, "buyNum", o.buyNum, "name", g.name,
                        "type", g.mode, "integral", g.integral, "price", (int) Math.round(g.price))));
    }

    /**
     * The open-door statistics card: the user's number of openings, and how many of the
     * community's other openers today came out later in the morning (amdate) and came home
     * earlier in the evening (pmdate) than the user, as percentages.
     */
    private static Map<String, Object> doorStats(Store st, int userId, int com) {
        int count = 0;
        LocalDateTime mine = null;
        LocalDateTime mineLast = null;
        Map<Integer, LocalDateTime[]> firstLast = new LinkedHashMap<>();
        for (OpenRec o : st.openRecords) {
            if (o.userId == userId) {
                count++;
            }
            if (o.communityId != com || !o.time.toLocalDate().equals(LocalDate.now())) {
                continue;
            }
            LocalDateTime[] fl = firstLast.computeIfAbsent(o.userId, k -> new LocalDateTime[] {o.time, o.time});
            if (o.time.isBefore(fl[0])) {
                fl[0] = o.time;
            }
            if (o.time.isAfter(fl[1])) {
                fl[1] = o.time;
            }
        }
        if (firstLast.containsKey(userId)) {
            mine = firstLast.get(userId)[0];
            mineLast = firstLast.get(userId)[1];
        }
        int others = firstLast.size() - (mine == null ? 0 : 1);
        int later = 0;
        int earlier = 0;
        for (Map.Entry<Integer, LocalDateTime[]> e : firstLast.entrySet()) {
            if (e.getKey() != userId && mine != null) {
                later += e.getValue()[0].isAfter(mine) ? 1 : 0;
                earlier += e.getValue()[1].isBefore(mineLast) ? 1 : 0;
            }
        }
        String am = mine == null ? "" : (others == 0 ? 100 : later * 100 / others) + "%";
        String pm = mine == null ? "" : (others == 0 ? 100 : earlier * 100 / others) + "%";
        return ok(Json.map("doorLogNum", count, "amDate", am, "pmDate", pm));
    }

    /** The user's openings in the community, grouped by year and month, newest first. */
    private static Map<String, Object> doorLog(Store st, int userId, int com) {
        Map<String, Map<String, List<Object>>> years = new LinkedHashMap<>();
        for (int i = st.openRecords.size() - 1; i >= 0; i--) {
            OpenRec o = st.openRecords.get(i);
            if (o.userId == userId && (com == 0 || o.communityId == com)) {
                years.computeIfAbsent(String.valueOf(o.time.getYear()), k -> new LinkedHashMap<>())
                        .computeIfAbsent(o.time.getMonthValue() + "月", k -> new ArrayList<>())
                        .add(Json.map("dateLog", o.time.format(java.time.format.DateTimeFormatter.ofPattern("MM-dd HH:mm"))));
            }
        }
        List<Object> l = new ArrayList<>();
        for (Map.Entry<String, Map<String, List<Object>>> y : years.entrySet()) {
            List<Object> months = new ArrayList<>();
            for (Map.Entry<String, List<Object>> m : y.getValue().entrySet()) {
                months.add(Json.map("month", m.getKey(), "data", m.getValue()));
            }
            l.add(Json.map("year", y.getKey(), "data", months));
        }
        return ok(l);
    }
}
