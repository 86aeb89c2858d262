package com.dalritor.eyecare.model;

/**
 * One page of the attention banner: a title and its tip.
 */
public class DataBean {

    private String title;

    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
