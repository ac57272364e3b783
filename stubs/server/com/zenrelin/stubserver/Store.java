/*
 * Keeps every table as a plain list or map, fills them in the constructor through seed(), and
 * finds rows by scanning them in order, so a missing row gives null or "". Ids come from nextId, a
 * counter per table name that starts at 1, though the seeded cities, communities and news take
 * fixed ids instead. A score balance is not stored: each award is kept as a dated entry, and
 * balance, earned and todayCount add those entries up again on every call. Images live in the
 * files map under a generated name and are handed out as root plus "files/" plus that name, with
 * each seeded picture drawn as a solid-colour PNG.
 */
package com.zenrelin.stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The in-memory tables of the stand-in server, with the seed data (two cities, three
 * communities with buildings and doors, one resident, a few goods, articles, banners and news)
 * and the rules shared by the handlers (scores, residents, images). Callers hold the store's
 * lock.
 */
final class Store {

    static final String SEED_PHONE = "13800000000";
    static final String SEED_PASSWORD = "123456";
    static final int REGISTER_BONUS = 300;
    static final int LIKE_BONUS = 1;
    static final int SHARE_BONUS = 2;
    static final int OPEN_BONUS = 1;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    static final class City { int id; String name, pinyin; }
    static final class Community { int id, cityId; String name, pinyin, servicePhone; }
    static final class Building { int id, communityId; String name; }
    static final class Door { int id, communityId, serial; String name, key, ssid, mac; }
    static final class User { int id; String phone, password, nick, gender = "0", region = "", portrait = "", created; }
    static final class Binding { int userId, type, cityId, communityId, buildingId; }
    static final class Session { String id, imei; }
    static final class Visitor { int id, userId, communityId; String phone; LocalDate day; }
    static final class Card {
        int id, userId, comId, typeId; String userName, sign, intro, phone, weixin, qq, head, created;
        List<String> imgs = new ArrayList<>(); Map<Integer, String> likes = new LinkedHashMap<>(); int shares;
    }
    static final class Activity {
        int id, userId, comId, state; double cost; String name, address, date, intro, created;
        List<String> imgs = new ArrayList<>();
        Map<Integer, String> collects = new LinkedHashMap<>(), joins = new LinkedHashMap<>();
    }
    static final class Comment { int userId; String log, date; }
    static final class Article {
        int id, type, clicks, shares; String name, img, content, created;
        Set<Integer> likes = new LinkedHashSet<>(), collects = new LinkedHashSet<>();
        List<Comment> comments = new ArrayList<>();
    }
    static final class Goods { int id, integral, mode, stock, selled; double price, marketPrice; String name, img, intro; }
    static final class Order {
        int id, userId, goodsId, buyNum, integral, state; double price;
        String no, ctime, name, phone, addr, zip, logisticsCom = "", logisticsNo = "";
    }
    static final class Address { int id, userId; String name, phone, zip, addr; boolean isDefault; }
    static final class Coupon { int userId; String title, code, start, end, state, subtype, price; }
    static final class Notice { int id, communityId; String title, content, time, from; }
    static final class Message { int id, userId; String title, content, time, mode; }
    static final class Score { int userId, delta; String reason, day; }
    static final class Stat { int id; String path, time, closed; Map<String, String> params; }
    static final class OpenRec { int userId, communityId; String doorId; LocalDateTime time; }
    static final class Image { String type; byte[] data; }
    static final class Banner { int id, type, act; String img, actRule; }
    static final class FindBanner { int id, type, urlType; String img, url, contentId; }
    static final class Pic { int id, type; String img, url, name; }
    static final class News { int id, channel, likes, browse; String title, image, content; }

    final String root;
    final Random random = new Random();
    private final Map<String, Integer> ids = new HashMap<>();

    final Map<String, String> smsCodes = new HashMap<>();
    final List<City> cities = new ArrayList<>();
    final List<Community> communities = new ArrayList<>();
    final List<Building> buildings = new ArrayList<>();
    final List<Door> doors = new ArrayList<>();
    /** The property companies' owner registers, as "phone@communityId". */
    final Set<String> ownerRegister = new LinkedHashSet<>();
    final List<User> users = new ArrayList<>();
    final List<Binding> bindings = new ArrayList<>();
    final Map<String, Session> sessions = new HashMap<>();
    final List<Visitor> visitors = new ArrayList<>();
    final Map<Integer, String> doorPasswords = new HashMap<>();
    final List<Card> cards = new ArrayList<>();
    final List<Activity> activities = new ArrayList<>();
    final List<Article> articles = new ArrayList<>();
    final List<Goods> goods = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Address> addresses = new ArrayList<>();
    final List<Coupon> coupons = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<Score> scores = new ArrayList<>();
    final List<Stat> stats = new ArrayList<>();
    final List<OpenRec> openRecords = new ArrayList<>();
    final Map<String, Image> files = new HashMap<>();
    final List<String> feedback = new ArrayList<>();
    final List<String> pushTags = new ArrayList<>();
    final List<Banner> shopBanners = new ArrayList<>();
    final List<FindBanner> findBanners = new ArrayList<>();
    final List<Pic> pics = new ArrayList<>();
    final Map<Integer, String> cardTypes = new LinkedHashMap<>();
    final Map<String, String> channels = new LinkedHashMap<>();
    final List<News> news = new ArrayList<>();
    final Map<String, String> xianwenUsers = new HashMap<>();
    final Map<String, Integer> xianwenCursors = new HashMap<>();

    Store(String root) {
        this.root = root;
        seed();
    }

    int nextId(String table) {
        int id = ids.getOrDefault(table, 0) + 1;
        ids.put(table, id);
        return id;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String today() {
        return LocalDate.now().format(DAY);
    }

    // ---- lookups ----

    User user(int id) {
        for (User u : users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    User userByPhone(String phone) {
        for (User u : users) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    City city(int id) {
        for (City c : cities) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    Community community(int id) {
        for (Community c : communities) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    Building building(int id) {
        for (Building b : buildings) {
            if (b.id == id) {
                return b;
            }
        }
        return null;
    }

    String communityName(int id) {
        Community c = community(id);
        return c == null ? "" : c.name;
    }

    String cityNameOfCommunity(int id) {
        Community c = community(id);
        City city = c == null ? null : city(c.cityId);
        return city == null ? "" : city.name;
    }

    List<Binding> bindingsOf(int userId) {
        List<Binding> l = new ArrayList<>();
        for (Binding b : bindings) {
            if (b.userId == userId) {
                l.add(b);
            }
        }
        return l;
    }

    /** The user's bindings as an owner, family member, tenant or staff (types 1 to 4). */
    List<Binding> residencesOf(int userId) {
        List<Binding> l = new ArrayList<>();
        for (Binding b : bindingsOf(userId)) {
            if (b.type >= 1 && b.type <= 4) {
                l.add(b);
            }
        }
        return l;
    }

    boolean isResident(int userId, int communityId) {
        for (Binding b : residencesOf(userId)) {
            if (b.communityId == communityId) {
                return true;
            }
        }
        return false;
    }

    /** An owner is on the community's owner register or has been verified there as owner. */
    boolean isOwner(String phone, int communityId) {
        if (ownerRegister.contains(phone + "@" + communityId)) {
            return true;
        }
        User u = userByPhone(phone);
        if (u != null) {
            for (Binding b : bindingsOf(u.id)) {
                if (b.type == 1 && b.communityId == communityId) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The user's nick, or the phone with its middle hidden when no nick was set. */
    String nameOf(int userId) {
        User u = user(userId);
        if (u == null) {
            return "";
        }
        if (u.nick != null && !u.nick.isEmpty()) {
            return u.nick;
        }
        return u.phone.length() == 11 ? u.phone.substring(0, 3) + "****" + u.phone.substring(7) : u.phone;
    }

    /** The user's portrait, else the head image of the user's newest card, else "". */
    String headOf(int userId) {
        User u = user(userId);
        if (u != null && !u.portrait.isEmpty()) {
            return u.portrait;
        }
        for (int i = cards.size() - 1; i >= 0; i--) {
            if (cards.get(i).userId == userId && cards.get(i).head != null) {
                return cards.get(i).head;
            }
        }
        return "";
    }

    // ---- scores ----

    void addScore(int userId, int delta, String reason) {
        if (user(userId) == null) {
            return;
        }
        Score s = new Score();
        s.userId = userId;
        s.delta = delta;
        s.reason = reason;
        s.day = today();
        scores.add(s);
    }

    int balance(int userId) {
        int sum = 0;
        for (Score s : scores) {
            if (s.userId == userId) {
                sum += s.delta;
            }
        }
        return sum;
    }

    int earned(int userId) {
        int sum = 0;
        for (Score s : scores) {
            if (s.userId == userId && s.delta > 0) {
                sum += s.delta;
            }
        }
        return sum;
    }

    /** How many score entries of this reason the user got today. */
    int todayCount(int userId, String reason) {
        int n = 0;
        for (Score s : scores) {
            if (s.userId == userId && s.reason.equals(reason) && s.day.equals(today())) {
                n++;
            }
        }
        return n;
    }

    void addOpenRecord(String userId, String communityId, String doorId) {
        OpenRec r = new OpenRec();
        r.userId = parse(userId);
        r.communityId = parse(communityId);
        r.doorId = doorId;
        r.time = LocalDateTime.now();
        openRecords.add(r);
        addScore(r.userId, OPEN_BONUS, "openDoor");
    }

    static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    void message(int userId, String title, String content) {
        Message m = new Message();
        m.id = nextId("message");
        m.userId = userId;
        m.title = title;
        m.content = content;
        m.time = now();
        m.mode = "1";
        messages.add(m);
    }

    // ---- images ----

    /** Stores an uploaded image and returns its URL. */
    String putImage(byte[] data) {
        Image img = new Image();
        img.data = data;
        img.type = data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' ? "image/png" : "image/jpeg";
        String name = "up" + nextId("file") + (img.type.equals("image/png") ? ".png" : ".jpg");
        files.put(name, img);
        return root + "files/" + name;
    }

    /** A seeded solid-colour picture, returned as its URL. */
    String picture(String name, int rgb) {
        Image img = new Image();
        img.type = "image/png";
        img.data = png(96, 64, rgb);
        files.put(name + ".png", img);
        return root + "files/" + name + ".png";
    }

    /** A plain PNG of one colour (RGB, 8 bits). */
    static byte[] png(int w, int h, int rgb) {
        try {
            byte[] raw = new byte[h * (1 + 3 * w)];
            for (int y = 0, p = 0; y < h; y++) {
                raw[p++] = 0;
                for (int x = 0; x < w; x++) {
                    raw[p++] = (byte) (rgb >> 16);
                    raw[p++] = (byte) (rgb >> 8);
                    raw[p++] = (byte) rgb;
                }
            }
            Deflater d = new Deflater();
            d.setInput(raw);
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!d.finished()) {
                z.write(buf, 0, d.deflate(buf));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[] {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        out.write(new byte[] {(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[] {(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    // ---- seed ----

    private void seed() {
        city(1, "深圳市", "S");
        city(2, "广州市", "G");
        community(1, 1, "幸福里小区", "X", "0755-86000001");
        community(2, 1, "阳光花园", "Y", "0755-86000002");
        community(3, 2, "珠江新城", "Z", "020-38000003");
        for (Community c : communities) {
            for (int n = 1; n <= 3; n++) {
                Building b = new Building();
                b.id = nextId("building");
                b.communityId = c.id;
                b.name = n + "栋";
                buildings.add(b);
            }
            String[] names = {"东门", "西门", "1栋单元门"};
            for (int n = 0; n < names.length; n++) {
                Door d = new Door();
                d.id = nextId("door");
                d.communityId = c.id;
                d.serial = n + 1;
                d.name = names[n];
                // DataUtil's key: four digits, the door's number (1..116) read in decimal, its two
                // key bytes read in hex.
                d.key = String.format("%04d", d.serial);
                d.ssid = "ZL-" + c.id + "-" + (n + 1);
                d.mac = String.format("00:1A:2B:%02X:%02X:%02X", c.id, n + 1, d.id);
                doors.add(d);
            }
        }
        ownerRegister.add(SEED_PHONE + "@1");

        User seedUser = new User();
        seedUser.id = nextId("user");
        seedUser.phone = SEED_PHONE;
        seedUser.password = SEED_PASSWORD;
        seedUser.nick = "张业主";
        seedUser.gender = "1";
        seedUser.created = now();
        users.add(seedUser);
        Binding b = new Binding();
        b.userId = seedUser.id;
        b.type = 1;
        b.cityId = 1;
        b.communityId = 1;
        b.buildingId = 1;
        bindings.add(b);
        addScore(seedUser.id, REGISTER_BONUS, "register");
        message(seedUser.id, "欢迎加入", "注册成功，送您" + REGISTER_BONUS + "积分，快去积分商城看看吧。");

        String[] types = {"家政服务", "家电维修", "教育培训", "邻里互助"};
        for (int i = 0; i < types.length; i++) {
            cardTypes.put(i + 1, types[i]);
        }
        Card card = new Card();
        card.id = nextId("card");
        card.userId = seedUser.id;
        card.comId = 1;
        card.typeId = 2;
        card.userName = "张师傅";
        card.sign = "上门维修，随叫随到";
        card.intro = "十年家电维修经验，空调、冰箱、洗衣机都能修。";
        card.phone = SEED_PHONE;
        card.weixin = "zhang_repair";
        card.qq = "10001";
        card.head = picture("card1-head", 0x3366cc);
        card.imgs.add(picture("card1-img1", 0x6699ff));
        card.created = now();
        cards.add(card);

        Activity act = new Activity();
        act.id = nextId("activity");
        act.userId = seedUser.id;
        act.comId = 1;
        act.name = "周末亲子烘焙";
        act.address = "幸福里小区会所";
        act.date = LocalDate.now().plusDays(7).format(DAY) + " 14:00";
        act.intro = "带上孩子一起做饼干，材料由组织者提供。";
        act.state = 1;
        act.cost = 30;
        act.imgs.add(picture("activity1", 0xff9933));
        act.created = now();
        activities.add(act);

        String[][] arts = {
                {"小区垃圾分类指南", "厨余垃圾、可回收物、有害垃圾和其他垃圾分别投放到对应的桶里。"},
                {"夏季用电安全提示", "空调使用前检查线路，离家时关闭大功率电器。"},
                {"邻里节活动回顾", "上周末的邻里节共有两百多位居民参加。"},
                {"社区健身角开放", "新建的健身角每天六点到二十二点开放。"}};
        int[] colours = {0x33aa55, 0xcc3333, 0x9955cc, 0x22aacc};
        for (int i = 0; i < arts.length; i++) {
            Article a = new Article();
            a.id = nextId("article");
            a.type = 1;
            a.name = arts[i][0];
            a.content = arts[i][1];
            a.img = picture("article" + a.id, colours[i]);
            a.created = now();
            articles.add(a);
        }
        for (int type = 1; type <= 5; type++) {
            FindBanner fb = new FindBanner();
            fb.id = nextId("findbanner");
            fb.type = type;
            fb.urlType = 2;
            fb.contentId = String.valueOf(articles.get((type - 1) % articles.size()).id);
            fb.img = picture("findbanner" + fb.id, 0x2288ee);
            fb.url = "";
            findBanners.add(fb);
            Pic ad = new Pic();
            ad.id = nextId("pic");
            ad.type = type;
            ad.img = picture("contentad" + ad.id, 0xeeaa22);
            ad.url = root + "shop/wap/shop/product/showDetail?id=1";
            ad.name = "积分兑好礼";
            pics.add(ad);
        }

        goods("不锈钢保温杯", 200, 0, 59, 50, 0x4477aa);
        goods("折叠雨伞", 100, 0, 35, 80, 0x55aa77);
        goods("蓝牙音箱", 100, 19.9, 199, 20, 0xaa5577);

        Banner top = new Banner();
        top.id = nextId("banner");
        top.type = 1;
        top.act = 1;
        top.actRule = "1";
        top.img = picture("banner-top", 0xdd6622);
        shopBanners.add(top);
        Banner shopTop = new Banner();
        shopTop.id = nextId("banner");
        shopTop.type = 2;
        shopTop.act = 1;
        shopTop.actRule = String.valueOf(goods.get(2).id);
        shopTop.img = picture("banner-shop", 0x66aadd);
        shopBanners.add(shopTop);

        Pic login = new Pic();
        login.id = nextId("pic");
        login.type = 100;
        login.img = picture("login", 0x224488);
        login.url = root + "shop/wap/shop/product/showDetail?id=2";
        login.name = "开门有礼";
        pics.add(login);
        Pic cardPic = new Pic();
        cardPic.id = nextId("pic");
        cardPic.type = 101;
        cardPic.img = picture("cardpic", 0x88cc44);
        cardPic.url = root + "shop/wap/shop/product/showDetail?id=1";
        cardPic.name = "社区好物";
        pics.add(cardPic);

        notice(1, "停水通知", "本周六上午九点至十二点，幸福里小区停水检修。", "幸福里物业");
        notice(0, "欢迎使用", "亲邻开门全新上线，手机一键开门。", "系统");

        String[] chans = {"好文推荐", "亲子运动", "今日厨房", "家庭教育", "情感"};
        for (int i = 0; i < chans.length; i++) {
            channels.put(String.valueOf(i + 1), chans[i]);
        }
        for (int i = 1; i <= 30; i++) {
            News n = new News();
            n.id = 1000 + i;
            n.channel = (i - 1) % chans.length + 1;
            n.title = chans[n.channel - 1] + "资讯第" + i + "篇";
            n.content = "这是" + n.title + "的正文。";
            n.image = root + "files/news" + (n.channel) + ".png";
            news.add(n);
        }
        for (int c = 1; c <= chans.length; c++) {
            picture("news" + c, 0x777777 + c * 0x101010);
        }
    }

    private void city(int id, String name, String pinyin) {
        City c = new City();
        c.id = id;
        c.name = name;
        c.pinyin = pinyin;
        cities.add(c);
    }

    private void community(int id, int cityId, String name, String pinyin, String phone) {
        Community c = new Community();
        c.id = id;
        c.cityId = cityId;
        c.name = name;
        c.pinyin = pinyin;
        c.servicePhone = phone;
        communities.add(c);
    }

    private void goods(String name, int integral, double price, double market, int stock, int rgb) {
        Goods g = new Goods();
        g.id = nextId("goods");
        g.name = name;
        g.integral = integral;
        g.price = price;
        g.marketPrice = market;
        g.mode = price > 0 ? 2 : 1;
        g.stock = stock;
        g.img = picture("goods" + g.id, rgb);
        g.intro = name + "，积分兑换，包邮到家。";
        goods.add(g);
    }

    void notice(int communityId, String title, String content, String from) {
        Notice n = new Notice();
        n.id = nextId("notice");
        n.communityId = communityId;
        n.title = title;
        n.content = content;
        n.from = from;
        n.time = now();
        notices.add(n);
    }
}
