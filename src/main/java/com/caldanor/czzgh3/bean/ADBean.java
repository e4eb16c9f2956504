/*
 * Holds one advertisement record as eight string properties with paired getters and setters and no
 * logic of its own. It implements Serializable without declaring a serialVersionUID, so the
 * runtime derives the id from the class shape, and adding or renaming a field changes it.
 */
package com.caldanor.czzgh3.bean;

import java.io.Serializable;

public class ADBean implements Serializable{
    /**
     * All eight fields start as null, unlike most sibling beans that default to an empty string,
     * so callers reading them must handle null.
     */
    private String ad_id;
    private String img_id;
    private String myfile;
    private String title;
    private String url;
    private String int_id;
    private String create_time;
    private String time_stamp;

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getImg_id() {
        return img_id;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }

    public String getInt_id() {
        return int_id;
    }

    public void setInt_id(String int_id) {
        this.int_id = int_id;
    }

    public String getMyfile() {
        return myfile;
    }

    public void setMyfile(String myfile) {
        this.myfile = myfile;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
