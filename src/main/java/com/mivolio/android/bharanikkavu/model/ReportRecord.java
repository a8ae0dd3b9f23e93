package com.mivolio.android.bharanikkavu.model;

/**
 * A news row: the same five values as a notice row.
 */
public class ReportRecord extends DocumentRecord {

    public ReportRecord(String value1, String value2, String value3, String value4, String value5) {
        super(value1, value2, value3, value4, value5);
    }
}
