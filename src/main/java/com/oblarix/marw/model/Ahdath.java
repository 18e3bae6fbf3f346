/*
 * Plain data holder with an int id and type, a date kept both as text (geoDate) and as a Date
 * (georgianDate), a text hijriDate, and two text fields hadath and day; each getter and setter
 * stores or returns its field with no checks.
 */
package com.oblarix.marw.model;

import java.util.Date;

public class Ahdath {

    private int id;
    private int type;
    private String geoDate;
    private String hijriDate;
    private String hadath , day;

    /**
     * Set separately from geoDate and never derived from it, so a caller that reads both must fill
     * both.
     */
    private Date georgianDate;

    public Date getGeorgianDate() {
        return georgianDate;
    }

    public void setGeorgianDate(Date georgianDate) {
        this.georgianDate = georgianDate;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGeoDate() {
        return geoDate;
    }

    public void setGeoDate(String geoDate) {
        this.geoDate = geoDate;
    }

    public String getHijriDate() {
        return hijriDate;
    }

    public void setHijriDate(String hijriDate) {
        this.hijriDate = hijriDate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHadath() {
        return hadath;
    }

    public void setHadath(String hadath) {
        this.hadath = hadath;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
