/*
 * A plain holder for four push channel credentials. Each field starts null and is read or written
 * only through its own getter and setter, with no checks or defaults.
 */
package com.zenrelin.umeng_sdk.common;

/**
 * 厂商推送通道参数: the Xiaomi and OPPO app keys the Umeng push channels register with.
 */
public class DeviceChannelAppConst {

    /**
     * A getter returns whatever its setter last stored, including null.
     */
    private String miId;
    private String miKey;
    private String oppoKey;
    private String oppoSecret;

    public String getMiId() {
        return miId;
    }

    public void setMiId(String miId) {
        this.miId = miId;
    }

    public String getMiKey() {
        return miKey;
    }

    public void setMiKey(String miKey) {
        this.miKey = miKey;
    }

    public String getOppoKey() {
        return oppoKey;
    }

    public void setOppoKey(String oppoKey) {
        this.oppoKey = oppoKey;
    }

    public String getOppoSecret() {
        return oppoSecret;
    }

    public void setOppoSecret(String oppoSecret) {
        this.oppoSecret = oppoSecret;
    }
}
