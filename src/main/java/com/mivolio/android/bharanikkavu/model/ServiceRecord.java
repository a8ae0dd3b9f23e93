package com.mivolio.android.bharanikkavu.model;

/**
 * Slots: value1 authid, value2 title, value3 createddate, value4 file, value5 description, value6 extension.
 */
public class ServiceRecord {

    private String value1;
    private String value2;
    private String value3;
    private String value4;
    private String value5;
    private String value6;

    public ServiceRecord(String value1, String value2, String value3, String value4, String value5, String value6) {
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
        this.value6 = value6;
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

    public String getFile() {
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

    public void setFile(String file) {
        this.value4 = file;
    }

    public void setDescription(String description) {
        this.value5 = description;
    }

    public void setExtension(String extension) {
        this.value6 = extension;
    }
}
