package com.brisadex.ansejamedicallabs.Objects;

import java.io.Serializable;

/**
 * A lab test that a home-service request can ask for: its id goes to the server, its title is
 * what the picker shows.
 */
public class TestObject implements Serializable {
    private int id;
    private String title;

    public TestObject(int id, String title){
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
