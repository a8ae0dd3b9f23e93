package com.mivolio.android.bharanikkavu.model;

/**
 * Slots: value1 authid, value2 title, value3 createddate, value4 url, value5 description.
 */
public class ProjectRecord {

    private String value1;
    private String value2;
    private String value3;
    private String value4;
    private String value5;

    public ProjectRecord(String value1, String value2, String value3, String value4, String value5) {
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
    }

    public String getValue1() {
        return value1;
    }

    public String getValue2() {
        return value2;
    }

    public String getValue3() {
        return value3;
    }

    public String getTitle() {
        return value2;
    }

    public String getCreatedDate() {
        return value3;
    }

    public String getUrl() {
        return value4;
    }

    public String getDescription() {
        return value5;
    }

    public void setAuthId(String authId) {
        this.value1 = authId;
    }

    public void setTitle(String title) {
        this.value2 = title;
    }

    public void setCreatedDate(String createdDate) {
        this.value3 = createdDate;
    }

    public void setUrl(String url) {
        this.value4 = url;
    }

    public void setDescription(String description) {
        this.value5 = description;
    }
}
