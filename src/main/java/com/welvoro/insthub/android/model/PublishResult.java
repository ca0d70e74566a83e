/*
 * Holds one published post as a row of the tb_publish table, with each annotated field tied to the
 * column named in its annotation. Most fields are reached through getter and setter pairs.
 * Serializable lets a whole post be written out through Java serialization.
 */
package com.welvoro.insthub.android.model;

import com.welvoro.insthub.android.dao.orm.Column;
import com.welvoro.insthub.android.dao.orm.Id;
import com.welvoro.insthub.android.dao.orm.Table;

import java.io.Serializable;

@Table(name = "tb_publish")
public class PublishResult implements Serializable {
    @Column(name = "_id")
    @Id
    private int _id;

    @Column(name = "publish_id")
    private String publish_id;

    @Column(name = "publish_uid")
    private String publish_uid;

    @Column(name = "publish_date")
    private String publish_date;

    @Column(name = "uhead")
    public String uhead;

    @Column(name = "unick")
    public String unick;

    @Column(name = "publish_content")
    public String publish_content;

    @Column(name = "publish_imgs")
    public String publish_imgs;

    @Column(name = "publish_addr")
    public String publish_addr;

    /**
     * Latitude and longitude are doubles with no getters or setters, so callers read and write
     * these public fields directly.
     */
    @Column(name = "publish_lat")
    public double publish_lat;

    @Column(name = "publish_lon")
    public double publish_lon;

    public int comment_size;

    public int getComment_size() {
        return comment_size;
    }

    public void setComment_size(int comment_size) {
        this.comment_size = comment_size;
    }

    public String getPublish_id() {
        return publish_id;
    }

    public void setPublish_id(String publish_id) {
        this.publish_id = publish_id;
    }

    public String getPublish_uid() {
        return publish_uid;
    }

    public void setPublish_uid(String publish_uid) {
        this.publish_uid = publish_uid;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }

    public String getPublish_content() {
        return publish_content;
    }

    public void setPublish_content(String publish_content) {
        this.publish_content = publish_content;
    }

    public String getPublish_imgs() {
        return publish_imgs;
    }

    public void setPublish_imgs(String publish_imgs) {
        this.publish_imgs = publish_imgs;
    }

    public String getPublish_addr() {
        return publish_addr;
    }

    public void setPublish_addr(String publish_addr) {
        this.publish_addr = publish_addr;
    }

    public String getUnick() {
        return unick;
    }

    public void setUnick(String unick) {
        this.unick = unick;
    }

    public String getUhead() {
        return uhead;
    }

    public void setUhead(String uhead) {
        this.uhead = uhead;
    }
}
