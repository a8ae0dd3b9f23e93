/*
 * Seven immutable strings describing one help contact, each exposed by a matching getter with no
 * formatting or checks.
 */
package com.mivolio.android.bharanikkavu.model;

public class HelpDetail {

    private String name;
    private String contactNumber;
    private String secondaryContactNumber;
    private String wards;
    private String address;
    /**
     * timing is free text; nothing here parses it.
     */
    private String timing;
    private String place;

    /**
     * The two phone numbers sit next to each other and every parameter is a String, so swapping
     * contactNumber and secondaryContactNumber would still compile.
     */
    public HelpDetail(String name, String contactNumber, String secondaryContactNumber, String wards, String address, String timing, String place) {
        this.name = name;
        this.contactNumber = contactNumber;
        this.secondaryContactNumber = secondaryContactNumber;
        this.wards = wards;
        this.address = address;
        this.timing = timing;
        this.place = place;
    }

    public String getName() {
        return name;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getSecondaryContactNumber() {
        return secondaryContactNumber;
    }

    public String getWards() {
        return wards;
    }

    public String getAddress() {
        return address;
    }

    public String getTiming() {
        return timing;
    }

    public String getPlace() {
        return place;
    }
}
