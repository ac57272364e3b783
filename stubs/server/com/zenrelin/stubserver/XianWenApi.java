package com.zenrelin.stubserver;

import com.zenrelin.stubserver.Store.News;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the XianWen news API (api.myxianwen.cn and www.myxianwen.cn in the app), served
 * under one base: newsapp/index.action (a user id per device), 1/user/getchannellist,
 * 1/news/getlist (updown 0: first page again, 1: the next page for that user and channel) and
 * newsapp/pureArticle.action (the article page). Answers are {"code":"0","data":..}.
 */
final class XianWenApi {

    private static final int PAGE = 8;

    private XianWenApi() {
    }

    static void register(AppServer s) {
        Store st = s.store;
        s.xianwen("newsapp/index.action", r -> {
            String uuid = r.s("uuid");
            String uid = st.xianwenUsers.computeIfAbsent(uuid, k -> String.valueOf(800000 + st.xianwenUsers.size() + 1));
            return Json.map("code", "0", "msg", "", "data", Json.map("user_id", uid));
        });
        s.xianwen("1/user/getchannellist", r -> {
            List<Object> l = new ArrayList<>();
            for (Map.Entry<String, String> e : st.channels.entrySet()) {
                l.add(Json.map("id", e.getKey(), "name", e.getValue()));
            }
            return Json.map("code", "0", "msg", "", "data", Json.map("channel_list", l));
        });
        s.xianwen("1/news/getlist", r -> {
            List<News> all = new ArrayList<>();
            for (int i = st.news.size() - 1; i >= 0; i--) {
                News n = st.news.get(i);
                if (!r.has("type_id") || r.s("type_id").equals(String.valueOf(n.channel))
                        || "1".equals(r.s("type_id"))) {
                    all.add(n);
                }
            }
            String key = r.s("uid") + "/" + r.s("type_id");
            int from = "1".equals(r.s("updown")) ? st.xianwenCursors.getOrDefault(key, 0) : 0;
            List<Object> l = new ArrayList<>();
            for (int i = from; i < all.size() && l.size() < PAGE; i++) {
                News n = all.get(i);
                l.add(Json.map("news_id", String.valueOf(n.id), "title", n.title, "image", n.image,
                        "like_count", n.likes, "browse_count", n.browse));
            }
            st.xianwenCursors.put(key, from + l.size());
            return Json.map("code", "0", "msg", "", "data", l);
        });
        s.xianwen("newsapp/pureArticle.action", r -> {
            for (News n : st.news) {
                if (String.valueOf(n.id).equals(r.s("news_id"))) {
                    n.browse++;
                    return ShopApi.html(n.title, "<img src=\"" + n.image + "\" width=\"100%\"><p>" + ShopApi.esc(n.content)
                            + "</p><p>阅读 " + n.browse + "</p>");
                }
            }
            return ShopApi.page404();
        });
    }
}
