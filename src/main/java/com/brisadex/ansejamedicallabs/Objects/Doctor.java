/*
 * Serializable value holding one doctor's id, title, area, spec, about text and image reference.
 * The list adapter reads these to fill each card.
 */
package com.brisadex.ansejamedicallabs.Objects;

import java.io.Serializable;

public class Doctor implements Serializable {
    private int id;
    private String title, about, area, spec, image;

    /**
     * Arguments run title, area, spec, about, image, an order unlike the field list, so swapping
     * positions gives mislabelled text with no error.
     */
    public Doctor(int id, String title, String area, String spec, String about, String image){
        this.id = id;
        this.title = title;
        this.area = area;
        this.about = about;
        this.spec = spec;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAbout() {
        return about;
    }

    public String getArea() {
        return area;
    }

    public String getImage() {
        return image;
    }

    public String getSpec() {
        return spec;
    }
}
