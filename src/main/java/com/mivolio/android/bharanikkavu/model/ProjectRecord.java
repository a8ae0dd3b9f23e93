/*
 * Five mutable strings: the constructor sets them all, and setters replace one at a time without
 * checks.
 */
package com.mivolio.android.bharanikkavu.model;

/**
 * An online service row or detail.
 */
public class ProjectRecord {

    private String authId;
    private String title;
    private String createdDate;
    private String url;
    private String description;

    /**
     * The order is authId, title, createdDate, url, description; all are Strings, so url and
     * description could be swapped and still compile.
     */
    public ProjectRecord(String authId, String title, String createdDate, String url, String description) {
        this.authId = authId;
        this.title = title;
        this.createdDate = createdDate;
        this.url = url;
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
     * Returns url as stored; it is not parsed or checked as a link here.
     */
    public String getUrl() {
        return url;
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

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
