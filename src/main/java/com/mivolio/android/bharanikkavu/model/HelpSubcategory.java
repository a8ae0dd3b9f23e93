/*
 * An immutable id and name pair for one help subcategory, stored as given.
 */
package com.mivolio.android.bharanikkavu.model;

public class HelpSubcategory {

    private String id;
    private String name;

    public HelpSubcategory(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
