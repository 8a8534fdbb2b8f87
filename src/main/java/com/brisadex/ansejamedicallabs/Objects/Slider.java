package com.brisadex.ansejamedicallabs.Objects;

import java.io.Serializable;

/**
 * One slide of the home screen, as the lab server lists it.
 */
public class Slider implements Serializable {
    private String picture, title, subtitle;

    public Slider(String picture, String title, String subtitle){
        this.picture = picture;
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getPicture() {
        return picture;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
