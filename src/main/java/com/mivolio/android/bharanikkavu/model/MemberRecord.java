/*
 * Five strings set once in the constructor; getters expose authId and title, and ThadeshamAdapter
 * shows the title as each row's text.
 */
package com.mivolio.android.bharanikkavu.model;

/**
 * A thadesham category row.
 */
public class MemberRecord {

    private String authId;
    private String title;
    private String createdDate;
    private String description;
    private String categoryId;

    /**
     * Every parameter is a String, so the caller must keep the order.
     */
    public MemberRecord(String authId, String title, String createdDate, String description, String categoryId) {
        this.authId = authId;
        this.title = title;
        this.createdDate = createdDate;
        this.description = description;
        this.categoryId = categoryId;
    }

    public String getAuthId() {
        return authId;
    }

    public String getTitle() {
        return title;
    }
}
