/*
 * Describes one displayed item by a type code, content, picture URL, title and link fields, with
 * plain accessors. news_type and phone_type start as null, while the other string fields start
 * empty. Unlike several sibling beans, the class is not Serializable.
 */
package com.caldanor.czzgh3.bean;

public class AdItem {
    /**
     * The six type codes are the strings "0" to "5", meant to be compared against adType with
     * equals. They are public and not final, so reassigning one changes it for every reader.
     */
    public static String adType_0 = "0";// 广告
    public static String adType_1 = "1";// 公告
    public static String adType_2 = "2";// 规章
    public static String adType_3 = "3";// 法规
    public static String adType_4 = "4";// 制度
    public static String adType_5 = "5";// 规范

    private String adType = "";
    private String adContent = "";
    private String adPicUrl = "";
    private String tite = "";
    /**
     * This is a boxed Integer that starts null, so unboxing it to int before the setter runs
     * throws a NullPointerException.
     */
    private Integer news_type;// 新闻类型，0：单图广告，1：多图广告，2：网页跳转广告，3：视频广告，4：页面跳转广告
    private String news_url = "";
    private String news_contentl = "";
    private String int_id = "";

    public String phone_type;

    public String getInt_id() {
        return int_id;
    }

    public void setInt_id(String int_id) {
        this.int_id = int_id;
    }

    public String getNews_contentl() {
        return news_contentl;
    }

    public void setNews_contentl(String news_contentl) {
        this.news_contentl = news_contentl;
    }

    public String getNews_url() {
        return news_url;
    }

    public void setNews_url(String news_url) {
        this.news_url = news_url;
    }

    public Integer getNews_type() {
        return news_type;
    }

    public void setNews_type(Integer news_type) {
        this.news_type = news_type;
    }

    public String getTite() {
        return tite;
    }

    public void setTite(String tite) {
        this.tite = tite;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdContent() {
        return adContent;
    }

    public void setAdContent(String adContent) {
        this.adContent = adContent;
    }

    public String getAdPicUrl() {
        return adPicUrl;
    }

    public void setAdPicUrl(String adPicUrl) {
        this.adPicUrl = adPicUrl;
    }

    public String getPhone_type() {
        return phone_type;
    }

    public void setPhone_type(String phone_type) {
        this.phone_type = phone_type;
    }
}
