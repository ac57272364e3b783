package com.zenrelin.stubserver;

import static com.zenrelin.stubserver.AppServer.fail;
import static com.zenrelin.stubserver.AppServer.ok;
import static com.zenrelin.stubserver.AppServer.page;
import static com.zenrelin.stubserver.AppServer.status;

import com.zenrelin.stubserver.AppServer.Req;
import com.zenrelin.stubserver.Store.Activity;
import com.zenrelin.stubserver.Store.Article;
import com.zenrelin.stubserver.Store.Card;
import com.zenrelin.stubserver.Store.Comment;
import com.zenrelin.stubserver.Store.Community;
import com.zenrelin.stubserver.Store.FindBanner;
import com.zenrelin.stubserver.Store.Pic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The find tab on the shop base: name cards and activities (app/business/*: lists, detail
 * pages, publishing with photos, likes, collections, joins, edits, chat partners, counts) and
 * the articles (app/column/*: list, detail page, likes, collections, comments, related items,
 * ads) with the find banners.
 */
final class FindApi {

    private static final int PAGE = 10;

    private FindApi() {
    }

    static void register(AppServer s) {
        Store st = s.store;
        s.shop("app/business/show", r -> {
            List<Object> l = new ArrayList<>();
            for (Map.Entry<Integer, String> e : st.cardTypes.entrySet()) {
                l.add(Json.map("id", String.valueOf(e.getKey()), "name", e.getValue()));
            }
            return ok(l);
        });
        s.shop("app/business/scope", r -> {
            List<Object> l = new ArrayList<>();
            for (Community c : st.communities) {
                l.add(Json.map("id", String.valueOf(c.id), "name", c.name));
            }
            return ok(l);
        });
        s.shop("app/business/search", r -> {
            List<Object> l = new ArrayList<>();
            for (Community c : st.communities) {
                if (r.has("search") && c.name.contains(r.s("search"))) {
                    l.add(Json.map("id", String.valueOf(c.id), "name", c.name));
                }
            }
            return l.isEmpty() ? status("3", "没有搜索到相关小区") : ok(l);
        });
        s.shop("app/business/banner", r -> {
            List<Object> l = new ArrayList<>();
            if (r.i("type", 1) == 1) {
                List<Card> top = new ArrayList<>();
                for (Card c : st.cards) {
                    if (inCity(st, c.comId, r.i("city_id", 0))) {
                        top.add(c);
                    }
                }
                top.sort((a, b) -> b.likes.size() - a.likes.size());
                for (Card c : page(top, 0, 5)) {
                    l.add(Json.map("id", c.id, "img", c.imgs.isEmpty() ? c.head : c.imgs.get(0), "url", cardUrl(st, c),
                            "card_name", c.userName, "referral", c.sign, "label", st.cardTypes.getOrDefault(c.typeId, "")));
                }
                return Json.map("status", "4", "errMsg", "", "result", l);
            }
            for (int i = st.activities.size() - 1; i >= 0 && l.size() < 5; i--) {
                Activity a = st.activities.get(i);
                if (inCity(st, a.comId, r.i("city_id", 0))) {
                    l.add(Json.map("id", a.id, "img", a.imgs.isEmpty() ? "" : a.imgs.get(0), "url", activityUrl(st, a),
                            "activity_name", a.name, "fees", (int) a.cost));
                }
            }
            return ok(l);
        });

        // ---- name cards ----
        s.shop("app/business/list", r -> {
            List<Card> l = new ArrayList<>();
            for (int i = st.cards.size() - 1; i >= 0; i--) {
                Card c = st.cards.get(i);
                if (r.i("com_id", 0) == 0 || c.comId == r.i("com_id", 0)) {
                    l.add(c);
                }
            }
            return ok(cards(st, page(l, r.i("fist", 0), PAGE)));
        });
        s.shop("app/business/issueCard", r -> {
            List<Card> l = new ArrayList<>();
            for (int i = st.cards.size() - 1; i >= 0; i--) {
                if (st.cards.get(i).userId == r.i("user_id", 0)) {
                    l.add(st.cards.get(i));
                }
            }
            return ok(cards(st, page(l, r.i("fist", 0), PAGE)));
        });
        s.shop("app/business/issue", r -> {
            int uid = r.i("user_id", 0);
            if (st.user(uid) == null) {
                return fail("请先登录");
            }
            if (st.community(r.i("com_id", 0)) == null) {
                return fail("请选择服务范围");
            }
            if (!r.has("user_name")) {
                return fail("昵称不能为空");
            }
            Card c = new Card();
            c.id = st.nextId("card");
            c.userId = uid;
            c.created = Store.now();
            fillCard(st, c, r);
            st.cards.add(c);
            return ok(Json.map("card_id", c.id));
        });
        s.shop("app/business/amend", r -> {
            Card c = card(st, r.i("id", 0));
            if (c == null || c.userId != r.i("user_id", 0)) {
                return fail("名片不存在");
            }
            fillCard(st, c, r);
            return ok(Json.map("card_id", c.id));
        });
        s.shop("app/business/amendCard", r -> {
            Card c = card(st, r.i("card_id", 0));
            return c == null ? fail("名片不存在") : ok(Json.list(card(st, c)));
        });
        s.shop("app/business/cardDetails", r -> {
            Card c = card(st, r.i("card_id", 0));
            if (c == null) {
                return ShopApi.page404();
            }
            StringBuilder b = new StringBuilder("<img src=\"" + c.head + "\" width=\"80\"><p>" + ShopApi.esc(c.sign) + "</p><p>"
                    + ShopApi.esc(c.intro) + "</p><p>" + ShopApi.esc(st.cardTypes.get(c.typeId)) + " · "
                    + ShopApi.esc(st.communityName(c.comId)) + " · " + c.likes.size() + "人点赞</p>");
            for (String img : c.imgs) {
                b.append("<img src=\"").append(img).append("\" width=\"100%\">");
            }
            return ShopApi.html(c.userName, b.toString());
        });
        s.shop("app/business/cardDetails1", r -> {
            Card c = card(st, r.i("card_id", 0));
            return c == null ? fail("名片不存在") : ok(card(st, c));
        });
        s.shop("app/business/cardShare", r -> {
            Card c = card(st, r.i("card_id", 0));
            if (c == null) {
                return fail("名片不存在");
            }
            if (r.has("type_id")) {
                c.shares++;
                st.addScore(r.i("user_id", 0), Store.SHARE_BONUS, "share");
            }
            return ok(Json.list(Json.map("shareImg", c.imgs.isEmpty() ? c.head : c.imgs.get(0))));
        });
        s.shop("app/business/cardLike", r -> {
            Card c = card(st, r.i("card_id", 0));
            int uid = r.i("user_id", 0);
            if (c == null || st.user(uid) == null) {
                return fail("名片不存在");
            }
            if (c.likes.containsKey(uid)) {
                return status("4", "你已点赞过该名片");
            }
            c.likes.put(uid, Store.now());
            st.addScore(uid, Store.LIKE_BONUS, "like");
            return ok(Json.list());
        });
        s.shop("app/business/ifLike", r -> {
            Card c = card(st, r.i("card_id", 0));
            return ok(Json.list(Json.map("isLike", c != null && c.likes.containsKey(r.i("user_id", 0)) ? 1 : 0)));
        });
        s.shop("app/business/cardCollect", r -> {
            List<Card> l = new ArrayList<>();
            for (Card c : st.cards) {
                if (c.likes.containsKey(r.i("user_id", 0))) {
                    l.add(c);
                }
            }
            return ok(cards(st, l));
        });
        s.shop("app/business/cardDelete", r -> {
            Card c = card(st, r.i("card_id", 0));
            if (c == null || c.likes.remove(r.i("user_id", 0)) == null) {
                return fail("没有收藏该名片");
            }
            return ok(Json.list());
        });
        s.shop("app/business/delete", r -> {
            Card c = card(st, r.i("card_id", 0));
            if (c == null || c.userId != r.i("user_id", 0)) {
                return fail("名片不存在");
            }
            st.cards.remove(c);
            return ok(Json.list());
        });
        s.shop("app/business/likeList", r -> {
            List<Object> l = new ArrayList<>();
            for (int i = st.cards.size() - 1; i >= 0; i--) {
                Card c = st.cards.get(i);
                if (c.userId != r.i("user_id", 0)) {
                    continue;
                }
                for (Map.Entry<Integer, String> like : c.likes.entrySet()) {
                    l.add(Json.map("head_url", st.headOf(like.getKey()), "user_name", st.nameOf(like.getKey()),
                            "date", like.getValue(), "user_id", like.getKey(), "card_head_url", c.head,
                            "card_user_name", c.userName, "card_type", st.cardTypes.getOrDefault(c.typeId, ""),
                            "card_introduction", c.intro, "card_number", c.likes.size(),
                            "card_city_name", st.cityNameOfCommunity(c.comId), "card_com_name", st.communityName(c.comId),
                            "card_id", c.id));
                }
            }
            return ok(page(l, r.i("fist", 0), PAGE));
        });
        s.shop("app/business/huntUser", r -> {
            int uid = r.i("user_id", 0);
            return st.user(uid) == null ? fail("请先登录")
                    : ok(Json.list(Json.map("user_name", st.nameOf(uid), "head_url", st.headOf(uid))));
        });
        s.shop("app/business/cardChat", r -> ok(Json.list(Json.map(
                "log_user", Json.list(Json.map("user_name", st.nameOf(r.i("log_id", 0)), "head_url", st.headOf(r.i("log_id", 0)))),
                "reg_user", Json.list(Json.map("user_name", st.nameOf(r.i("reg_id", 0)), "head_url", st.headOf(r.i("reg_id", 0))))))));
        s.shop("app/business/message", r -> {
            int uid = r.i("user_id", 0);
            int likes = 0;
            int collects = 0;
            for (Card c : st.cards) {
                likes += c.userId == uid ? c.likes.size() : 0;
            }
            for (Activity a : st.activities) {
                collects += a.userId == uid ? a.collects.size() : 0;
            }
            return ok(Json.list(Json.map("cardNum", String.valueOf(likes), "activityNum", String.valueOf(collects))));
        });

        // ---- activities ----
        s.shop("app/business/activityList", r -> {
            List<Activity> l = new ArrayList<>();
            for (int i = st.activities.size() - 1; i >= 0; i--) {
                Activity a = st.activities.get(i);
                if (r.i("com_id", 0) == 0 || a.comId == r.i("com_id", 0)) {
                    l.add(a);
                }
            }
            return ok(activities(st, page(l, r.i("fist", 0), PAGE)));
        });
        s.shop("app/business/activityIssue", r -> {
            List<Activity> l = new ArrayList<>();
            for (int i = st.activities.size() - 1; i >= 0; i--) {
                if (st.activities.get(i).userId == r.i("user_id", 0)) {
                    l.add(st.activities.get(i));
                }
            }
            return ok(activities(st, page(l, r.i("fist", 0), PAGE)));
        });
        s.shop("app/business/activitysMall", r -> {
            int uid = r.i("user_id", 0);
            if (st.user(uid) == null) {
                return fail("请先登录");
            }
            if (st.community(r.i("com_id", 0)) == null) {
                return fail("请选择服务范围");
            }
            if (!r.has("activity_name")) {
                return fail("活动名称不能为空");
            }
            Activity a = new Activity();
            a.id = st.nextId("activity");
            a.userId = uid;
            a.created = Store.now();
            fillActivity(st, a, r);
            st.activities.add(a);
            return ok(Json.map("activity_id", a.id));
        });
        s.shop("app/business/revamp", r -> {
            Activity a = activity(st, r.i("activity_id", 0));
            if (a == null || a.userId != r.i("user_id", 0)) {
                return fail("活动不存在");
            }
            fillActivity(st, a, r);
            return ok(Json.map("activity_id", a.id));
        });
        s.shop("app/business/amendActivity", r -> {
            Activity a = activity(st, r.i("activity_id", 0));
            return a == null ? fail("活动不存在") : ok(Json.list(activity(st, a)));
        });
        s.shop("app/business/details", r -> {
            Activity a = activity(st, r.i("activity_id", 0));
            if (a == null) {
                return ShopApi.page404();
            }
            StringBuilder b = new StringBuilder("<p>时间：" + ShopApi.esc(a.date) + "</p><p>地点：" + ShopApi.esc(a.address)
                    + "</p><p>" + (a.state == 1 ? "费用：" + a.cost + "元" : "免费") + " · 已报名" + a.joins.size() + "人 · "
                    + a.collects.size() + "人收藏</p><p>" + ShopApi.esc(a.intro) + "</p>");
            for (String img : a.imgs) {
                b.append("<img src=\"").append(img).append("\" width=\"100%\">");
            }
            return ShopApi.html(a.name, b.toString());
        });
        s.shop("app/business/details1", r -> {
            Activity a = activity(st, r.i("activity_id", 0));
            return a == null ? fail("活动不存在") : ok(Json.list(Json.map("shareImg", a.imgs.isEmpty() ? "" : a.imgs.get(0))));
        });
        s.shop("app/business/enshrine", r -> mark(st, r, true, true));
        s.shop("app/business/collectDelete", r -> mark(st, r, true, false));
        s.shop("app/business/apply", r -> mark(st, r, false, true));
        s.shop("app/business/cancelActivity", r -> mark(st, r, false, false));
        s.shop("app/business/recordDelete", r -> mark(st, r, false, false));
        s.shop("app/business/activityDelete", r -> {
            Activity a = activity(st, r.i("activity_id", 0));
            if (a == null || a.userId != r.i("user_id", 0)) {
                return fail("活动不存在");
            }
            st.activities.remove(a);
            return ok(Json.list());
        });
        s.shop("app/business/ifRecord", r -> {
            Activity a = activity(st, r.i("activity_id", 0));
            int uid = r.i("user_id", 0);
            return ok(Json.list(Json.map("isCollection", a != null && a.collects.containsKey(uid) ? 1 : 0,
                    "isJoin", a != null && a.joins.containsKey(uid) ? 1 : 0)));
        });
        s.shop("app/business/collect", r -> {
            List<Activity> l = new ArrayList<>();
            for (Activity a : st.activities) {
                if (a.collects.containsKey(r.i("user_id", 0))) {
                    l.add(a);
                }
            }
            return ok(activities(st, l));
        });
        s.shop("app/business/activityCollect", r -> {
            List<Activity> l = new ArrayList<>();
            for (Activity a : st.activities) {
                if (a.joins.containsKey(r.i("user_id", 0))) {
                    l.add(a);
                }
            }
            return ok(activities(st, page(l, r.i("fist", 0), PAGE)));
        });
        s.shop("app/business/activityLike", r -> {
            List<Object> l = new ArrayList<>();
            for (Activity a : st.activities) {
                if (a.userId != r.i("user_id", 0)) {
                    continue;
                }
                for (Map.Entry<Integer, String> e : a.collects.entrySet()) {
                    Map<String, Object> m = activity(st, a);
                    m.put("card_head_url", st.headOf(e.getKey()));
                    m.put("card_user_name", st.nameOf(e.getKey()));
                    m.put("apply_date", e.getValue());
                    m.put("card_id", String.valueOf(newestCardId(st, e.getKey())));
                    l.add(m);
                }
            }
            return ok(page(l, r.i("fist", 0), PAGE));
        });

        // ---- articles ----
        s.shop("app/find/banner/appList", r -> {
            List<Object> l = new ArrayList<>();
            for (FindBanner b : st.findBanners) {
                if (b.type == r.i("type", 1)) {
                    l.add(Json.map("id", b.id, "img", b.img, "url", b.url, "urlType", b.urlType, "contentId", b.contentId));
                }
            }
            return ok(l);
        });
        s.shop("app/column/appList", r -> {
            List<Article> l = new ArrayList<>();
            for (int i = st.articles.size() - 1; i >= 0; i--) {
                Article a = st.articles.get(i);
                if ("home".equals(r.s("operate")) || a.collects.contains(r.i("user_id", 0))) {
                    l.add(a);
                }
            }
            return ok(articles(page(l, r.i("pageNow", 1) - 1, r.i("rowNum", PAGE))));
        });
        s.shop("app/column/collist", r -> {
            List<Article> l = new ArrayList<>(st.articles);
            java.util.Collections.reverse(l);
            return ok(articles(page(l, r.i("pageNow", 1) - 1, r.i("rowNum", PAGE))));
        });
        s.shop("app/column/colDetails", r -> {
            Article a = article(st, r.i("banner_id", 0));
            if (a == null) {
                return fail("文章不存在");
            }
            a.clicks++;
            int uid = r.i("user_id", 0);
            return ok(Json.map("id", a.id, "name", a.name, "img", a.img, "register", a.likes.contains(uid) ? 1 : 0,
                    "collect", a.collects.contains(uid) ? 1 : 0, "registerNum", a.likes.size(), "logNum", a.comments.size()));
        });
        s.shop("app/column/columnClicks", r -> {
            Article a = article(st, r.i("banner_id", 0));
            int uid = r.i("user_id", 0);
            if (a == null) {
                return fail("文章不存在");
            }
            switch (r.s("type")) {
                case "1":
                    if (!a.likes.remove(uid) && st.user(uid) != null) {
                        a.likes.add(uid);
                        st.addScore(uid, Store.LIKE_BONUS, "like");
                    }
                    break;
                case "4":
                    if (!a.collects.remove(uid) && st.user(uid) != null) {
                        a.collects.add(uid);
                    }
                    break;
                case "2":
                    a.shares++;
                    st.addScore(uid, Store.SHARE_BONUS, "share");
                    break;
                default:
                    return fail("未知操作");
            }
            return ok(Json.map("registerNum", a.likes.size(), "collect", a.collects.contains(uid) ? 1 : 0));
        });
        s.shop("app/column/columnLog", r -> {
            Article a = article(st, r.i("banner_id", 0));
            if (a == null || st.user(r.i("user_id", 0)) == null) {
                return fail("请先登录");
            }
            if (!r.has("log")) {
                return fail("评论不能为空");
            }
            Comment c = new Comment();
            c.userId = r.i("user_id", 0);
            c.log = r.s("log");
            c.date = Store.now();
            a.comments.add(c);
            return ok(Json.map("logNum", a.comments.size()));
        });
        s.shop("app/column/logList", r -> {
            Article a = article(st, r.i("banner_id", 0));
            List<Object> l = new ArrayList<>();
            if (a != null) {
                for (int i = a.comments.size() - 1; i >= 0; i--) {
                    Comment c = a.comments.get(i);
                    l.add(Json.map("headImg", st.headOf(c.userId), "userName", st.nameOf(c.userId), "date", c.date, "log", c.log));
                }
            }
            return ok(Json.map("date", page(l, r.i("pageNow", 1) - 1, r.i("rowNum", PAGE))));
        });
        s.shop("app/column/bannerlist", r -> {
            List<Object> l = new ArrayList<>();
            for (Pic p : st.pics) {
                if (p.type == r.i("type", 1)) {
                    l.add(Json.map("id", p.id, "img", p.img, "url", p.url));
                }
            }
            return ok(page(l, r.i("pageNow", 1) - 1, r.i("rowNum", PAGE)));
        });
        s.shop("app/column/shareShow/", r -> {
            Article a = article(st, Store.parse(r.tail.split("/")[0]));
            return a == null ? ShopApi.page404() : ShopApi.html(a.name, "<img src=\"" + a.img + "\" width=\"100%\"><p>"
                    + ShopApi.esc(a.content) + "</p><p>" + a.likes.size() + "人点赞 · " + a.comments.size() + "条评论</p>");
        });
    }

    // ---- cards ----

    static Card card(Store st, int id) {
        for (Card c : st.cards) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    private static String cardUrl(Store st, Card c) {
        return st.root + "shop/app/business/cardDetails?card_id=" + c.id + "&user_id=" + c.userId;
    }

    /** A card under the keys of every bean that reads one (card lists, edit, share, open-door tab). */
    static Map<String, Object> card(Store st, Card c) {
        List<Object> imgs = new ArrayList<>();
        for (String img : c.imgs) {
            imgs.add(Json.map("img_url", img));
        }
        String type = st.cardTypes.getOrDefault(c.typeId, "");
        return Json.map("id", c.id, "card_id", c.id, "user_id", c.userId, "head_url", c.head, "user_name", c.userName,
                "sign", c.sign, "introduction", c.intro, "type_id", c.typeId, "type_name", type, "label", type,
                "referral", c.sign, "com_id", c.comId, "com_name", st.communityName(c.comId),
                "city_name", st.cityNameOfCommunity(c.comId), "phone", c.phone, "weixin", c.weixin, "winxin", c.weixin,
                "qq", c.qq, "number", c.likes.size(), "show_url", cardUrl(st, c), "imgList", imgs);
    }

    private static List<Object> cards(Store st, Collection<Card> l) {
        List<Object> out = new ArrayList<>();
        for (Card c : l) {
            out.add(card(st, c));
        }
        return out;
    }

    private static void fillCard(Store st, Card c, Req r) {
        c.comId = r.i("com_id", c.comId);
        c.userName = r.s("user_name");
        c.sign = r.s("sign");
        c.intro = r.s("introduction");
        c.typeId = r.i("type_id", c.typeId);
        c.phone = r.s("phone");
        c.weixin = r.s("weixin");
        c.qq = r.s("qq");
        if (r.files.containsKey("head_url")) {
            c.head = st.putImage(r.files.get("head_url"));
        } else if (c.head == null) {
            c.head = st.headOf(c.userId);
        }
        List<String> imgs = uploads(st, r);
        if (!imgs.isEmpty() || c.imgs.isEmpty()) {
            c.imgs = imgs;
        }
    }

    /** The non-empty photo parts img_url1 to img_url9, stored in that order. */
    private static List<String> uploads(Store st, Req r) {
        List<String> l = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {
            byte[] data = r.files.get("img_url" + i);
            if (data != null) {
                l.add(st.putImage(data));
            }
        }
        return l;
    }

    private static int newestCardId(Store st, int userId) {
        for (int i = st.cards.size() - 1; i >= 0; i--) {
            if (st.cards.get(i).userId == userId) {
                return st.cards.get(i).id;
            }
        }
        return 0;
    }

    private static boolean inCity(Store st, int comId, int cityId) {
        Community c = st.community(comId);
        return cityId <= 0 || (c != null && c.cityId == cityId);
    }

    // ---- activities ----

    private static Activity activity(Store st, int id) {
        for (Activity a : st.activities) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    private static String activityUrl(Store st, Activity a) {
        return st.root + "shop/app/business/details?activity_id=" + a.id + "&user_id=" + a.userId;
    }

    /** An activity under the keys of every bean that reads one (both list shapes and the edit form). */
    private static Map<String, Object> activity(Store st, Activity a) {
        List<Object> imgs = new ArrayList<>();
        for (String img : a.imgs) {
            imgs.add(Json.map("img_url", img));
        }
        List<Object> joined = new ArrayList<>();
        for (Integer uid : a.joins.keySet()) {
            joined.add(Json.map("card_id", String.valueOf(newestCardId(st, uid)), "card_head_url", st.headOf(uid),
                    "card_user_id", uid, "card_user_name", st.nameOf(uid)));
        }
        return Json.map("id", a.id, "user_id", a.userId, "activity_name", a.name, "title", a.name, "date", a.date,
                "time", a.date, "address", a.address, "number", a.joins.size(), "count", a.joins.size(),
                "img_url", a.imgs.isEmpty() ? "" : a.imgs.get(0), "state", a.state, "cost", a.cost,
                "fees", (int) a.cost, "introduce", a.intro, "com_id", a.comId, "com_name", st.communityName(a.comId),
                "imgList", imgs, "cardList", joined);
    }

    private static List<Object> activities(Store st, Collection<Activity> l) {
        List<Object> out = new ArrayList<>();
        for (Activity a : l) {
            out.add(activity(st, a));
        }
        return out;
    }

    private static void fillActivity(Store st, Activity a, Req r) {
        a.comId = r.i("com_id", a.comId);
        a.name = r.s("activity_name");
        a.address = r.s("address");
        a.date = r.s("date");
        a.intro = r.s("introduce");
        a.state = r.i("state", 0);
        try {
            a.cost = a.state == 1 ? Double.parseDouble(r.s("cost")) : 0;
        } catch (NumberFormatException e) {
            a.cost = 0;
        }
        List<String> imgs = uploads(st, r);
        if (!imgs.isEmpty() || a.imgs.isEmpty()) {
            a.imgs = imgs;
        }
    }

    /** Collect (collection=true) or join; on=false undoes it. Status "4": already so / not so. */
    private static Map<String, Object> mark(Store st, Req r, boolean collection, boolean on) {
        Activity a = activity(st, r.i("activity_id", 0));
        int uid = r.i("user_id", 0);
        if (a == null || st.user(uid) == null) {
            return fail("活动不存在");
        }
        Map<Integer, String> set = collection ? a.collects : a.joins;
        if (on == set.containsKey(uid)) {
            return status("4", on ? "重复操作" : "没有该记录");
        }
        if (on) {
            set.put(uid, Store.now());
        } else {
            set.remove(uid);
        }
        return ok(Json.list());
    }

    // ---- articles ----

    private static Article article(Store st, int id) {
        for (Article a : st.articles) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    private static List<Object> articles(List<Article> l) {
        List<Object> out = new ArrayList<>();
        for (Article a : l) {
            out.add(Json.map("id", a.id, "type", a.type, "name", a.name, "title", a.name, "img", a.img,
                    "registerNum", a.likes.size(), "clicksNum", a.clicks));
        }
        return out;
    }
}
