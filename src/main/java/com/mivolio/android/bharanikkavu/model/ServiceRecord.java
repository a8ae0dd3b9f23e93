package com.mivolio.android.bharanikkavu.model;

/**
 * The same slots as ComplaintRecord, with value6 the file's extension instead of a year.
 */
public class ServiceRecord extends ComplaintRecord {

    public ServiceRecord(String value1, String value2, String value3, String value4, String value5, String value6) {
        super(value1, value2, value3, value4, value5, value6);
    }

    public void setExtension(String extension) {
        setValue6(extension);
    }
}
