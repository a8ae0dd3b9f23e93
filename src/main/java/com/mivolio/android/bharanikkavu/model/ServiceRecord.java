/*
 * Six mutable strings: the constructor fills them and each setter replaces one without validation.
 */
package com.mivolio.android.bharanikkavu.model;

/**
 * A grama sabha row or detail.
 */
public class ServiceRecord {

    private String authId;
    private String title;
    private String createdDate;
    private String file;
    private String description;
    private String extension;

    /**
     * The order is authId, title, createdDate, file, description, extension. Here extension comes
     * last, after description, whereas in EventRecord fileExtension follows file, so copying a
     * call between the two classes mixes the fields.
     */
    public ServiceRecord(String authId, String title, String createdDate, String file, String description, String extension) {
        this.authId = authId;
        this.title = title;
        this.createdDate = createdDate;
        this.file = file;
        this.description = description;
        this.extension = extension;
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
     * Returns file as stored; nothing here checks it against extension.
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

    public void setFile(String file) {
        this.file = file;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Changes extension alone; file is left as it was.
     */
    public void setExtension(String extension) {
        this.extension = extension;
    }
}
