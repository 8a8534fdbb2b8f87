package com.brisadex.ansejamedicallabs.Objects;

import android.graphics.Bitmap;
import android.location.Location;

import java.io.Serializable;
import java.util.List;

/**
 * A home-service request. The constructor sets only the contact details; location, prescription
 * image and tests stay null until set.
 */
public class HomeServiceObject implements Serializable {
    private String name, phone, date, notes;
    private Location location;
    private Bitmap prescription;
    private List<TestObject> tests;

    /**
     * notes comes before date. Both are Strings, so mixing them up still compiles.
     */
    public HomeServiceObject(String name, String phone, String notes, String date){
        this.name = name;
        this.phone = phone;
        this.date = date;
        this.notes = notes;
    }

    public void setTests(List<TestObject> tests) {
        this.tests = tests;
    }

    public List<TestObject> getTests() {
        return tests;
    }

    public String getNotes() {
        return notes;
    }

    public String getDate() {
        return date;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public void setPrescription(Bitmap prescription) {
        this.prescription = prescription;
    }

    public Bitmap getPrescription() {
        return prescription;
    }
}
