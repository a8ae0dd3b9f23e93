/*
 * Five values fixed at construction with no setters; Serializable lets a whole slide be written
 * and read back by Java serialization.
 */
package com.mivolio.android.bharanikkavu.model;

import java.io.Serializable;

/**
 * image is the thumbnail; displayContent is the slide content (the picture, or the video for a video slide).
 */
public class HomeSlide implements Serializable {

    /**
     * An explicit id stops Java serialization from computing one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String type;
    private String displayContent;
    private String image;
    private boolean isExternal;

    public HomeSlide(String title, String type, String displayContent, String image, boolean isExternal) {
        this.title = title;
        this.type = type;
        this.displayContent = displayContent;
        this.image = image;
        this.isExternal = isExternal;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return image;
    }

    public String getImageUrl() {
        return displayContent;
    }

    /**
     * Reports the isExternal flag passed to the constructor; the type field is not consulted.
     */
    public boolean isVideo() {
        return isExternal;
    }
}
