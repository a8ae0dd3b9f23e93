/*
 * Five immutable strings for one contact entry; getPhoneNumber returns contactNumber and getMail
 * returns email.
 */
package com.mivolio.android.bharanikkavu.model;

public class ContactDetail {

    private String authId;
    private String title;
    private String contactNumber;
    private String email;
    private String place;

    /**
     * All five parameters are Strings, so callers must keep this order; a swapped call still
     * compiles.
     */
    public ContactDetail(String authId, String title, String contactNumber, String email, String place) {
        this.authId = authId;
        this.title = title;
        this.contactNumber = contactNumber;
        this.email = email;
        this.place = place;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoneNumber() {
        return contactNumber;
    }

    public String getMail() {
        return email;
    }

    public String getPlace() {
        return place;
    }
}
