/*
 * Five strings fixed at construction, with no setters; ReportRecord extends this class to reuse
 * the same fields and getters.
 */
package com.mivolio.android.bharanikkavu.model;

/**
 * A notice board row.
 */
public class DocumentRecord {

    private String authId;
    private String title;
    private String createdDate;
    private String imageUrl;
    private String description;

    /**
     * Values are stored as given with no checks, so any may be null; order matters because every
     * parameter is a String.
     */
    public DocumentRecord(String authId, String title, String createdDate, String imageUrl, String description) {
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

    public String getImageUrl() {
        return imageUrl;
    }
}
