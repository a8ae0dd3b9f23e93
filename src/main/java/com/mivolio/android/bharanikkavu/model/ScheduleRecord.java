/*
 * Five mutable strings with the same fields and order as DocumentRecord, but separate from it and
 * with a setter for each field.
 */
package com.mivolio.android.bharanikkavu.model;

/**
 * An information row or detail.
 */
public class ScheduleRecord {

    private String authId;
    private String title;
    private String createdDate;
    private String imageUrl;
    private String description;

    /**
     * Arguments are stored in order with no checks, so nulls pass through to the getters.
     */
    public ScheduleRecord(String authId, String title, String createdDate, String imageUrl, String description) {
        this.authId = authId;
        this.title = title;
        this.createdDate = createdDate;
        this.imageUrl = imageUrl;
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
     * Returns imageUrl as stored; no URL form is checked.
     */
    public String getImageUrl() {
        return imageUrl;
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

    /**
     * Each setter replaces one field only; every reference to this object sees the change on its
     * next read.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
