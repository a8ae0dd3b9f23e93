package com.mivolio.android.bharanikkavu.model;

/**
 * Slots: value1 authid, value2 title, value3 createddate, value4 file, value5 description, value6 year.
 */
public class ComplaintRecord extends ProfileRecord {

    public ComplaintRecord(String value1, String value2, String value3, String value4, String value5, String value6) {
        super(value1, value2, value3, value4, value5, value6);
    }

    public String getTitle() {
        return getValue2();
    }

    public String getCreatedDate() {
        return getValue3();
    }

    public String getFile() {
        return getValue4();
    }

    public String getDescription() {
        return getValue5();
    }

    public void setAuthId(String authId) {
        setValue1(authId);
    }

    public void setTitle(String title) {
        setValue2(title);
    }

    public void setCreatedDate(String createdDate) {
        setValue3(createdDate);
    }

    public void setFile(String file) {
        setValue4(file);
    }

    public void setDescription(String description) {
        setValue5(description);
    }

    public void setYear(String year) {
        setValue6(year);
    }
}
