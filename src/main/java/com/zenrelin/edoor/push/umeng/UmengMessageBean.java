package com.zenrelin.edoor.push.umeng;

/**
 * 友盟自定义消息: the message JSON the Umeng push hands over ("body" extra), read with fastjson.
 * body.custom carries the page to open (pageRoute) and the icon type (1 normal, 2 warning).
 */
public class UmengMessageBean {

    private Body body;

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public static class Body {
        private String title;
        private String text;
        private Custom custom;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public Custom getCustom() {
            return custom;
        }

        public void setCustom(Custom custom) {
            this.custom = custom;
        }
    }

    public static class Custom {
        private String pageRoute;
        private Integer type;

        public String getPageRoute() {
            return pageRoute;
        }

        public void setPageRoute(String pageRoute) {
            this.pageRoute = pageRoute;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }
    }
}
