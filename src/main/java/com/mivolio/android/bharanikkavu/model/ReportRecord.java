/*
 * Adds nothing to DocumentRecord; the constructor passes its five values straight to the parent.
 */
package com.mivolio.android.bharanikkavu.model;

/**
 * A news row: the same five values as a notice row.
 */
public class ReportRecord extends DocumentRecord {

    public ReportRecord(String authId, String title, String createdDate, String imageUrl, String description) {
        super(authId, title, createdDate, imageUrl, description);
    }
}
