/*
 * Six strings set by the constructor, each replaceable through its setter without checks, so any
 * field may be null or change after creation.
 */
package com.mivolio.android.bharanikkavu.model;

/**
 * A budget row or detail.
 */
public class NoticeRecord {

    private String authId;
    private String title;
    private String createdDate;
    /**
     * year is text; nothing here parses or bounds it.
     */
    private String year;
    private String file;
    private String description;

    /**
     * The order is authId, title, createdDate, year, file, description; all are Strings, so a
     * misordered call still compiles.
     */
    public NoticeRecord(String authId, String title, String createdDate, String year, String file, String description) {
        this.authId = authId;
        this.title = title;
        this.createdDate = createdDate;
        this.year = year;
        this.file = file;
        this.description = description;
    }

    public String getAuthId() {
        return authId;
    }

    public String getTitle() {
        return title;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * Returns file exactly as stored; no path or link form is checked.
     */
    public String getFile() {
        return file;
    }

    public String getDescription() {
        return description;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
