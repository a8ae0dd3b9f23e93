/*
 * An immutable id and title for one pathathikal category, stored as given.
 */
package com.mivolio.android.bharanikkavu.model;

public class PathathikalCategory {

    private String id;
    private String title;

    public PathathikalCategory(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
