package com.zenrelin.opendoor.api;

import com.zenrelin.opendoor.model.BaseModel;

/**
 * Holds the values handed to ZenreLinAPI. It has no table annotations and is never stored by the
 * ORM.
 */
public class Parameter extends BaseModel {

    private static final long serialVersionUID = 1437323208184738011L;
    /**
     * 社区ID
     */
    private String comid;
    /**
     * 声音资源ID
     */
    private int soundresid;
    /**
     * 用户ID
     */
    private String userid;
    /**
     * 用户类型
     */
    private int usertype;
    /**
     * 访客的手机号
     */
    private String visitorphone;

    public Parameter() {
        super();
    }

    /**
     * The argument order is comid, soundresid, usertype, visitorphone, userid, so userid comes
     * last, unlike in the field order. usertype is an int here, while Door and OpenRecord keep
     * user_type as a String.
     */
    public Parameter(String comid, int soundresid, int usertype, String visitorphone, String userid) {
        super();
        this.comid = comid;
        this.soundresid = soundresid;
        this.usertype = usertype;
        this.visitorphone = visitorphone;
        this.userid = userid;
    }

    /**
     * @return the serialversionuid
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * @return the comid
     */
    public String getComid() {
        return comid;
    }

    /**
     * @param comid the comid to set
     */
    public void setComid(String comid) {
        this.comid = comid;
    }

    /**
     * @return the soundresid
     */
    public int getSoundresid() {
        return soundresid;
    }

    /**
     * @param soundresid the soundresid to set
     */
    public void setSoundresid(int soundresid) {
        this.soundresid = soundresid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public String getVisitorphone() {
        return visitorphone;
    }

    public void setVisitorphone(String visitorphone) {
        this.visitorphone = visitorphone;
    }
}
