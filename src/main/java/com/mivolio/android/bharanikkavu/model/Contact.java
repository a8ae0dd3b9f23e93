/*
 * An immutable id, name and image value for one contact; getImageUrl returns the image field
 * exactly as given.
 */
package com.mivolio.android.bharanikkavu.model;

public class Contact {

    private String id;
    private String name;
    private String image;

    public Contact(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return image;
    }
}
