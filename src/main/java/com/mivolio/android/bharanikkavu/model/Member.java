/*
 * Nine immutable strings describing one member, Serializable so the whole object can pass through
 * Java serialization. Values are stored as given, and the getters return them with no formatting.
 */
package com.mivolio.android.bharanikkavu.model;

import java.io.Serializable;

public class Member implements Serializable {

    /**
     * An explicit id stops Java serialization from deriving one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String contactNumber;
    private String email;
    private String designation;
    private String wards;
    private String address;
    private String year;
    private String imageUrl;

    /**
     * Nine String parameters in a fixed order; contactNumber and email, or wards and address, can
     * be swapped by mistake and still compile.
     */
    public Member(String id, String name, String contactNumber, String email, String designation, String wards, String address, String year, String imageUrl) {
        this.id = id;
        this.name = name;
        this.contactNumber = contactNumber;
        this.email = email;
        this.designation = designation;
        this.wards = wards;
        this.address = address;
        this.year = year;
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getDesignation() {
        return designation;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getWards() {
        return wards;
    }

    public String getAddress() {
        return address;
    }

    public String getYear() {
        return year;
    }
}
