/*
 * Holds a category with an id and title. It can also hold its own subcategories as DocCat entries,
 * forming a tree, and a list of area names.
 */
package com.brisadex.ansejamedicallabs.Objects;

import java.io.Serializable;
import java.util.List;

public class DocCat implements Serializable {
    private String title;
    private int id;
    private List<DocCat> listCats;
    private List<String> areas;


    public void setAreas(List<String> areas) {
        this.areas = areas;
    }

    public List<String> getAreas() {
        return areas;
    }

    /**
     * Only id and title are set here; listCats and areas stay null until their setters run, so
     * readers should expect null.
     */
    public DocCat(int id, String title){
        this.id = id;
        this.title = title;
    }

    public void setListCats(List<DocCat> listCats) {
        this.listCats = listCats;
    }

    public List<DocCat> getListCats() {
        return listCats;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

}
