/*
 * A mutable holder of eight strings: the constructor sets all of them and each setter replaces one
 * without checks. Every reference to the same object sees a setter's change.
 */
package com.mivolio.android.bharanikkavu.model;

/**
 * A development project row or detail.
 */
public class EventRecord {

    private String authId;
    private String title;
    private String createdDate;
    /**
     * Year is kept as a String like every other field, so no numeric parsing or range check
     * applies here.
     */
    private String year;
    private String file;
    private String fileExtension;
    private String description;
    private String imageUrl;

    /**
     * Note the order: year, file and fileExtension come before description and imageUrl. All eight
     * are Strings, so a misordered call still compiles and silently mixes the fields.
     */
    public EventRecord(String authId, String title, String createdDate, String year, String file, String fileExtension, String description, String imageUrl) {
        this.authId = authId;
        this.title = title;
        this.createdDate = createdDate;
        this.year = year;
        this.file = file;
        this.fileExtension = fileExtension;
        this.description = description;
        this.imageUrl = imageUrl;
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

    public String getFile() {
        return file;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns imageUrl as stored; no URL form is checked here.
     */
    public String getImageUrl() {
        return imageUrl;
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

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
