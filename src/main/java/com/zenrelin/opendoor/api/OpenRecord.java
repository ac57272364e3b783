/*
 * Represents one door-opening event as a row of edoor_openrecord, with each column named after its
 * snake_case field. A record holds the user, community, company and door ids, an open timestamp
 * string, an open flag, a visitor phone, and an uploaded marker that starts as "0". The timestamp
 * is held unique, so it also tells events apart across rows.
 */
package com.zenrelin.opendoor.api;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zenrelin.opendoor.model.BaseModel;

@DatabaseTable(tableName = "edoor_openrecord")
public class OpenRecord extends BaseModel {
    private static final long serialVersionUID = -7524155404049315732L;
    /**
     * Filled by ORMLite on insert; stays 0 on records that have not been created yet.
     */
    @DatabaseField(generatedId = true)
    private int _id;
    @DatabaseField
    private String user_id;
    @DatabaseField
    private String user_type;
    @DatabaseField
    private String community_id;
    @DatabaseField
    private String door_id;
    /**
     * Two events with the same timestamp string cannot both be inserted: the second create fails
     * on this unique constraint.
     */
    @DatabaseField(unique = true)
    private String open_time_stamp;
    @DatabaseField
    private String open_flag;
    @DatabaseField
    private String company_id;
    @DatabaseField
    private String visitor_phone;
    /**
     * Starts as "0" only for records made with the no-argument constructor; the full constructor
     * overwrites it, even with null.
     */
    @DatabaseField
    private String uploaded = "0";

    public OpenRecord() {
    }

    /**
     * Parameter order differs from field order: uploaded comes eighth, before company_id and
     * visitor_phone.
     */
    public OpenRecord(int _id, String user_id, String user_type, String community_id,
                      String door_id, String open_time_stamp, String open_flag, String uploaded,
                      String company_id,String visitor_phone) {
        super();
        this._id = _id;
        this.user_id = user_id;
        this.user_type = user_type;
        this.community_id = community_id;
        this.door_id = door_id;
        this.open_time_stamp = open_time_stamp;
        this.open_flag = open_flag;
        this.uploaded = uploaded;
        this.company_id = company_id;
        this.visitor_phone = visitor_phone;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getDoor_id() {
        return door_id;
    }

    public void setDoor_id(String door_id) {
        this.door_id = door_id;
    }

    public String getOpen_flag() {
        return open_flag;
    }

    public void setOpen_flag(String open_flag) {
        this.open_flag = open_flag;
    }

    public String getOpen_time_stamp() {
        return open_time_stamp;
    }

    public void setOpen_time_stamp(String open_time_stamp) {
        this.open_time_stamp = open_time_stamp;
    }

    public String getUploaded() {
        return uploaded;
    }

    /**
     * Stores the string as given, with no check that limits it to "0" or to any other value.
     */
    public void setUploaded(String uploaded) {
        this.uploaded = uploaded;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getVisitor_phone() {
        return visitor_phone;
    }

    public void setVisitor_phone(String visitor_phone) {
        this.visitor_phone = visitor_phone;
    }
}
