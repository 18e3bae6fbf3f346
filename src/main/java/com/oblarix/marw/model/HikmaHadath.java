/*
 * Mutable holder for an int id, two text fields hikma and hadath, and a Date; the accessors store
 * and return values unchecked.
 */
package com.oblarix.marw.model;

import java.util.Date;

public class HikmaHadath {
    private int id;
    private String hikma;
    private String hadath;
    /**
     * The setter keeps the Date reference it is given, so a caller that later mutates that Date
     * changes this object too.
     */
    private Date geoDate;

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

    public String getHikma() {
        return hikma;
    }

    public void setHikma(String hikma) {
        this.hikma = hikma;
    }

    public String getHadath() {
        return hadath;
    }

    public void setHadath(String hadath) {
        this.hadath = hadath;
    }
}
