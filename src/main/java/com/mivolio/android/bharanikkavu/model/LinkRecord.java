/*
 * Four strings fixed at construction with no setters; getters expose authId and title.
 */
package com.mivolio.android.bharanikkavu.model;

/**
 * A samithi category or samithi row.
 */
public class LinkRecord {

    private String authId;
    private String title;
    private String createdDate;
    private String description;

    /**
     * All parameters are Strings, so the compiler cannot check the argument order.
     */
    public LinkRecord(String authId, String title, String createdDate, String description) {
        this.authId = authId;
        this.title = title;
        this.createdDate = createdDate;
        this.description = description;
    }

    public String getAuthId() {
        return authId;
    }

    public String getTitle() {
        return title;
    }
}
