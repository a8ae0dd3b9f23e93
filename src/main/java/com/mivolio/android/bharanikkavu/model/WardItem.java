/*
 * Pairs a ward's id with the ward number that is shown for it; the constructor sets both and
 * nothing changes them afterwards.
 */
package com.mivolio.android.bharanikkavu.model;

public class WardItem {

    private String id;
    private String wardNumber;

    public WardItem(String id, String wardNumber) {
        this.id = id;
        this.wardNumber = wardNumber;
    }

    public String getId() {
        return id;
    }

    public String getWardNumber() {
        return wardNumber;
    }
}
