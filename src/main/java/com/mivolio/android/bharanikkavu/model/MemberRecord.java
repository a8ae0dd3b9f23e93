package com.mivolio.android.bharanikkavu.model;

public class MemberRecord {

    private String value1;
    private String value2;
    private String value3;
    private String value4;
    private String value5;

    public MemberRecord(String value1, String value2, String value3, String value4, String value5) {
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
    }

    public String getValue1() {
        return value1;
    }

    public String getValue2() {
        return value2;
    }
}
