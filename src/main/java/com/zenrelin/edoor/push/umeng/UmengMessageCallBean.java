package com.zenrelin.edoor.push.umeng;

/**
 * 友盟呼叫消息: a push whose body carries "activityType" (a visitor calling from a door). body.custom
 * is the call's JSON text ({"type": ..., "callData": {"doorControlName": ...}}), handed on as it is.
 */
public class UmengMessageCallBean {

    private Body body;

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public static class Body {
        private String custom;

        public String getCustom() {
            return custom;
        }

        public void setCustom(String custom) {
            this.custom = custom;
        }
    }
}
