/*
 * Holds one card record as read from JSON: each @SerializedName maps a snake_case key such as
 * head_url or number onto a field of another name, so Gson fills the object through the
 * no-argument constructor. FindFragment1Adapter reads the user name, type, referral, like count,
 * city, company and head URL to fill a list row, and loads the head image with Glide. The key set
 * matches FindFragment1Entity, except that this class has no user_id or show_url.
 */
package com.zenrelin.edoor.adapter.find;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

public class CollectionCardEntity extends BaseBean{

    /**
     * Identifies the serialized form of the class; Java serialization rejects a saved object whose
     * stored value differs from this one.
     */
    private static final long serialVersionUID = -7921836650318548677L;

    @SerializedName("type_name")
    private String cardtype;//对象
    @SerializedName("city_name")
    private String cardcityname;//城市
    @SerializedName("com_name")
    private String cardcomname;//公司

    @SerializedName("introduction")
    private String introduction;//介绍

    @SerializedName("label")
    private String label;
    @SerializedName("id")
    private int cardid;
    @SerializedName("user_name")
    private String cardusername;
    @SerializedName("referral")
    private String cardreferral;
    @SerializedName("sign")
    private String sign;
    @SerializedName("head_url")
    private String cardheadurl;//卡片头像

    @SerializedName("number")
    private int cardnumber;//点赞数

    /**
     * Gson builds instances through this constructor, so every field stays null or 0 until the
     * JSON or a setter fills it.
     */
    public CollectionCardEntity() {

    }

    /**
     * Arguments are positional and their order differs from the field order: the head URL comes
     * first and the introduction last. Nine of them are Strings, so two swapped Strings still
     * compile.
     */
    public CollectionCardEntity(String cardheadurl, int cardnumber, String cardusername, String cardcomname, String cardcityname, String cardreferral, String cardtype, int cardid, String label
            , String sign, String introduction) {
        this.cardheadurl = cardheadurl;
        this.cardnumber = cardnumber;
        this.cardusername = cardusername;
        this.cardcomname = cardcomname;
        this.cardcityname = cardcityname;
        this.cardreferral = cardreferral;
        this.cardtype = cardtype;
        this.cardid = cardid;
        this.label = label;
        this.sign = sign;
        this.introduction = introduction;
    }

    public String getCardheadurl() {
        return cardheadurl;
    }

    public void setCardheadurl(String cardheadurl) {
        this.cardheadurl = cardheadurl;
    }

    public int getCardnumber() {
        return cardnumber;
    }

    public void setCardnumber(int cardnumber) {
        this.cardnumber = cardnumber;
    }

    public String getCardusername() {
        return cardusername;
    }

    public void setCardusername(String cardusername) {
        this.cardusername = cardusername;
    }

    public String getCardcomname() {
        return cardcomname;
    }

    public void setCardcomname(String cardcomname) {
        this.cardcomname = cardcomname;
    }

    public String getCardcityname() {
        return cardcityname;
    }

    public void setCardcityname(String cardcityname) {
        this.cardcityname = cardcityname;
    }

    public String getCardreferral() {
        return cardreferral;
    }

    public void setCardreferral(String cardreferral) {
        this.cardreferral = cardreferral;
    }

    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    public int getCardid() {
        return cardid;
    }

    public void setCardid(int cardid) {
        this.cardid = cardid;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * Static accessor for the constant, so reading it needs no instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
