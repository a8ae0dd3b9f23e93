package com.mivolio.android.bharanikkavu.model;

/**
 * A budget record: the same six values as a profile record.
 */
public class NoticeRecord extends ProfileRecord {

    public NoticeRecord(String value1, String value2, String value3, String value4, String value5, String value6) {
        super(value1, value2, value3, value4, value5, value6);
    }
}
