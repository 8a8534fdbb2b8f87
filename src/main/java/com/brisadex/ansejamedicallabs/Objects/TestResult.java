/*
 * Serializable value for one test result: an int id, the strings recono, phoneno and pdfUrl, and a
 * done flag.
 */
package com.brisadex.ansejamedicallabs.Objects;

import java.io.Serializable;

public class TestResult implements Serializable {
    private int id;
    private String pdfUrl, phoneno, recono;
    private boolean done;

    /**
     * Arguments come as id, recono, phoneno, pdfUrl, done, which is not the field declaration
     * order, so callers must match this sequence.
     */
    public TestResult(int id, String recono, String phoneno, String pdfUrl, boolean done){
        this.id = id;
        this.recono = recono;
        this.phoneno = phoneno;
        this.pdfUrl = pdfUrl;
        this.done = done;
    }

    public int getId() {
        return id;
    }

    public boolean isDone() {
        return done;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public String getRecono() {
        return recono;
    }
}
