/*
 * Holds one card record read from JSON. Gson maps the snake_case keys given in @SerializedName
 * onto fields whose names differ from the keys, for example city_name onto locationLeft and number
 * onto dianzanCount. FindFragment1Adapter reads the name, model, introduction, like count, the two
 * location fields and the photo URL to fill a row, and loads the photo with Universal Image
 * Loader. The class carries the same keys as CollectionCardEntity plus user_id and show_url.
 */
package com.zenrelin.edoor.adapter.find;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

public class FindFragment1Entity extends BaseBean {

    /**
     * Identifies the serialized form; a saved object with a different stored value is rejected
     * when read back.
     */
    private static final long serialVersionUID = 1067708052167781280L;

    @SerializedName("user_id")
    private int userId;
    @SerializedName("type_name")
    private String model;//型号
    @SerializedName("id")
    private int id;
    @SerializedName("referral")
    private String referral;//推荐语
    @SerializedName("sign")
    private String sign;//个性签名
    @SerializedName("number")
    private int dianzanCount;//点赞
    @SerializedName("label")
    private String label;//,,标签
    @SerializedName("city_name")
    private String locationLeft;//地址比如：北京市。。。
    @SerializedName("com_name")
    private String locationRight;//地址比如：电信
    @SerializedName("user_name")
    private String photoname;//头像名字
    @SerializedName("introduction")
    private String introduction;//introduction
    @SerializedName("head_url")
    private String photourl;//头像URL
    @SerializedName("show_url")
    private String showurl;


    /**
     * Gson builds instances through this constructor, so every field stays null or 0 until the
     * JSON or a setter fills it.
     */
    public FindFragment1Entity() {
    }

    /**
     * Thirteen positional arguments in an order unrelated to the JSON keys or the fields: the like
     * count comes first and userId last. Three are ints and ten are Strings, so two swapped
     * Strings compile unnoticed.
     */
    public FindFragment1Entity(int dianzanCount, String locationLeft, String model, String photourl, String referral, String photoname, String sign, int id, String label,String showurl
            , String introduction,String locationRight,int userId) {
        this.dianzanCount = dianzanCount;
        this.locationLeft = locationLeft;//地址比如：北京市。。。
        this.model = model;
        this.photourl = photourl;
        this.referral = referral;
        this.photoname = photoname;
        this.sign = sign;
        this.id = id;
        this.label = label;//,,标签
        this.showurl = showurl;
        this.introduction = introduction;//introduction
        this.locationRight = locationRight;//地址比如：电信
        this.userId = userId;
    }

    public int getDianzanCount() {
        return dianzanCount;
    }

    public void setDianzanCount(int dianzanCount) {
        this.dianzanCount = dianzanCount;
    }

    public String getLocationLeft() {
        return locationLeft;
    }

    public void setLocationLeft(String locationLeft) {
        this.locationLeft = locationLeft;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public String getReferral() {
        return referral;
    }

    public void setReferral(String referral) {
        this.referral = referral;
    }

    public String getPhotoname() {
        return photoname;
    }

    public void setPhotoname(String photoname) {
        this.photoname = photoname;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getShowurl() {
        return showurl;
    }

    public void setShowurl(String showurl) {
        this.showurl = showurl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getLocationRight() {
        return locationRight;
    }

    public void setLocationRight(String locationRight) {
        this.locationRight = locationRight;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
