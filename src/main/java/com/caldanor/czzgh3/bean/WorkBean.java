package com.caldanor.czzgh3.bean;

/**
 * 功能列表配置
 */
public class WorkBean extends BaseBean {
    private String workId = "";
    private String workName = "";
    private String resources_id = "";// 权限对应 resource_id
    private int drawable = -1;
    private int drawable2 = -1;
    private String url = "";
    private boolean isSelected = false;

    public WorkBean() {

    }

    public WorkBean(String workName, int drawable, int drawable2, String resources) {
        this.workName = workName;
        this.resources_id = resources;
        this.drawable = drawable;
        this.drawable2 = drawable2;
    }

    public WorkBean(String workName, int drawable, String resources) {
        this.workName = workName;
        this.resources_id = resources;
        this.drawable = drawable;
    }


    public String getResources_id() {
        return resources_id;
    }

    public void setResources_id(String resources_id) {
        this.resources_id = resources_id;
    }


    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public String getWorkName() {
        return workName;
    }


    public void setWorkName(String workName) {
        this.workName = workName;
    }


    public int getDrawable() {
        return drawable;
    }


    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }


    public int getDrawable2() {
        return drawable2;
    }


    public void setDrawable2(int drawable2) {
        this.drawable2 = drawable2;
    }

}
