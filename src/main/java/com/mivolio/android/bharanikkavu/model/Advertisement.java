/*
 * An immutable pair of strings for one advertisement, with getImageUrl returning displayContent
 * and getLink returning url.
 */
package com.mivolio.android.bharanikkavu.model;

/**
 * displayContent is the image shown; url is the link opened on a tap.
 */
public class Advertisement {

    private String displayContent;
    private String url;

    public Advertisement(String displayContent, String url) {
        this.displayContent = displayContent;
        this.url = url;
    }

    public String getImageUrl() {
        return displayContent;
    }

    public String getLink() {
        return url;
    }
}
