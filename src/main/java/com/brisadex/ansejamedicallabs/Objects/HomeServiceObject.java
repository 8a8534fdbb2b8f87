/*
 * Carries a home service request: name, phone, date and notes, the chosen tests, an optional
 * prescription image and a location. Plain fields go through default Java serialization. The
 * writeObject and readObject pair adds the image and the location as two extra byte-array objects,
 * written and read in the same order.
 */
package com.brisadex.ansejamedicallabs.Objects;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Parcel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class HomeServiceObject implements Serializable {
    private String name, phone, date, notes;
    // Neither is Serializable: writeObject keeps the image as PNG bytes and the location parcelled.
    private transient Location location;
    private transient Bitmap prescription;
    private List<TestObject> tests;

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

    /**
     * Order matters: default fields first, then the image bytes or null, then the parcel bytes.
     * readObject reads them back in exactly this sequence.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect and the decoded bitmap keeps the
        // same pixels.
        if (prescription != null) prescription.compress(Bitmap.CompressFormat.PNG, 100, image);
        out.writeObject(prescription == null ? null : image.toByteArray());
        Parcel parcel = Parcel.obtain();
        // A null location is still written, as the parcel's null marker, so the stream always
        // holds this second array.
        parcel.writeParcelable(location, 0);
        out.writeObject(parcel.marshall());
        parcel.recycle();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        byte[] image = (byte[]) in.readObject();
        if (image != null) prescription = BitmapFactory.decodeByteArray(image, 0, image.length);
        byte[] place = (byte[]) in.readObject();
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(place, 0, place.length);
        // unmarshall leaves the read position at the end of the data; rewinding to zero lets
        // readParcelable start from the first byte.
        parcel.setDataPosition(0);
        location = parcel.readParcelable(Location.class.getClassLoader());
        parcel.recycle();
    }
}
