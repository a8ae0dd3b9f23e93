/*
 * Holds one staff member's details in private fields that the constructor sets once; there are no
 * setters, so getters are the only way to read them. It is Serializable, so a whole instance can
 * be put into an Intent or Bundle.
 */
package com.mivolio.android.bharanikkavu.model;

import java.io.Serializable;

public class StaffMember implements Serializable {

    /**
     * Kept fixed so serialized instances still read back after compatible edits to the class;
     * changing it makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String authId;
    private String name;
    private String contactNumber;
    private String email;
    private String designation;
    private String imageUrl;

    public StaffMember(String authId, String name, String contactNumber, String email, String designation, String imageUrl) {
        this.authId = authId;
        this.name = name;
        this.contactNumber = contactNumber;
        this.email = email;
        this.designation = designation;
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
}
