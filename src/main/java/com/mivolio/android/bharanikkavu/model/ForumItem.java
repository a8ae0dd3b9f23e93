/*
 * An immutable id, title, creation date and extension for one forum entry; all four are Strings
 * stored as given, with no parsing of the date or the extension.
 */
package com.mivolio.android.bharanikkavu.model;

public class ForumItem {

    private String id;
    private String title;
    private String createdDate;
    private String extension;

    public ForumItem(String id, String title, String createdDate, String extension) {
        this.id = id;
        this.title = title;
        this.createdDate = createdDate;
        this.extension = extension;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getExtension() {
        return extension;
    }
}
