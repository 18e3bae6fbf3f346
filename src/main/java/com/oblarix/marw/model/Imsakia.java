/*
 * Holds one row: an id, a Date, two text times imsak and iftar, and an int city; each getter and
 * setter is direct.
 */
package com.oblarix.marw.model;

import java.util.Date;

public class Imsakia {
    private int id;
    private Date geoDate;
    /**
     * The times are text, not Date values, so any ordering or arithmetic on them must parse them
     * first.
     */
    private String imsak;
    private String iftar;
    /**
     * The city is held as an int id here, whereas MawakitSalat holds a whole Madina object.
     */
    private int city;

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

    public String getImsak() {
        return imsak;
    }

    public void setImsak(String imsak) {
        this.imsak = imsak;
    }

    public String getIftar() {
        return iftar;
    }

    public void setIftar(String iftar) {
        this.iftar = iftar;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }
}
