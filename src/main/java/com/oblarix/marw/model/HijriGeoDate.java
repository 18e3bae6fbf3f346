/*
 * Pairs a Date with a text hijriDate and an int id; the accessors store and return values without
 * checks.
 */
package com.oblarix.marw.model;

import java.util.Date;

public class HijriGeoDate {
    private int id;
    private Date geoDate;
    private String hijriDate;


    /**
     * Leaves id at 0 and both references null until the setters run.
     */
    public HijriGeoDate() {
    }

    /**
     * Leaves id at 0; use the three-argument form or setId when the id is known.
     */
    public HijriGeoDate(Date geoDate, String hijriDate) {
        this.geoDate = geoDate;
        this.hijriDate = hijriDate;
    }

    public HijriGeoDate(int id, Date geoDate, String hijriDate) {
        this.id = id;
        this.geoDate = geoDate;
        this.hijriDate = hijriDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getGeoDate() {
        return geoDate;
    }

    public void setGeoDate(Date geoDate) {
        this.geoDate = geoDate;
    }

    public String getHijriDate() {
        return hijriDate;
    }

    public void setHijriDate(String hijriDate) {
        this.hijriDate = hijriDate;
    }

   
}
