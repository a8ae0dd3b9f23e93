/*
 * Six mutable strings: the constructor fills all of them and each setter replaces one without
 * validation, so any field may be null.
 */
package com.mivolio.android.bharanikkavu.model;

/**
 * An anubantha sthapanam category, row or detail, or a pathathi row.
 */
public class ProfileRecord {

    private String authId;
    private String title;
    private String createdDate;
    private String description;
    /**
     * phoneNumber and email are free text; no format is checked.
     */
    private String phoneNumber;
    private String email;

    /**
     * The order is authId, title, createdDate, description, phoneNumber, email; all are Strings,
     * so swapping phoneNumber and email still compiles.
     */
    public ProfileRecord(String authId, String title, String createdDate, String description, String phoneNumber, String email) {
        this.authId = authId;
        this.title = title;
        this.createdDate = createdDate;
        this.description = description;
        this.phoneNumber = phoneNumber;
        this.email = email;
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

    public String getDescription() {
        return description;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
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

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Setters change only their own field and notify nobody, so anything already showing this
     * record keeps the old value until it reads again.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
