/*
 * Holds the prayer times for one Madina on one date: the date itself plus seven Date fields
 * running from fajr to isha. The full constructor fills every field except id. The empty
 * constructor leaves every field null. The accessors store and return references exactly as given.
 */
package com.oblarix.marw.model;

import java.util.Date;

public class MawakitSalat {
    private int id;
    private Madina madina;
    private Date geoDate;
    /**
     * The times are Date values, unlike Imsakia's text times, so they can be compared directly
     * with before and after.
     */
    private Date fajr;
    private Date shurooq;
    /**
     * kibla sits between shurooq and duhr in both field order and constructor order. The
     * constructor takes eight positional Dates, so swapping two arguments still compiles without
     * warning.
     */
    private Date kibla;
    private Date duhr;
    private Date asr;
    private Date maghrib;
    private Date isha;

    /**
     * For filling fields one at a time through the setters; until then id is 0 and every reference
     * is null.
     */
    public MawakitSalat(){}

    /**
     * There is no id parameter, so id stays 0 until setId is called.
     */
    public MawakitSalat(Madina madina, Date geoDate, Date fajr, Date shurooq, Date kibla, Date duhr, Date asr, Date maghrib, Date isha) {
        this.madina = madina;
        this.geoDate = geoDate;
        this.fajr = fajr;
        this.shurooq = shurooq;
        this.kibla = kibla;
        this.duhr = duhr;
        this.asr = asr;
        this.maghrib = maghrib;
        this.isha = isha;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Madina getMadina() {
        return madina;
    }

    public void setMadina(Madina madina) {
        this.madina = madina;
    }

    public Date getGeoDate() {
        return geoDate;
    }

    public void setGeoDate(Date geoDate) {
        this.geoDate = geoDate;
    }

    public Date getFajr() {
        return fajr;
    }

    public void setFajr(Date fajr) {
        this.fajr = fajr;
    }

    public Date getShurooq() {
        return shurooq;
    }

    public void setShurooq(Date shurooq) {
        this.shurooq = shurooq;
    }

    public Date getKibla() {
        return kibla;
    }

    public void setKibla(Date kibla) {
        this.kibla = kibla;
    }

    public Date getDuhr() {
        return duhr;
    }

    public void setDuhr(Date duhr) {
        this.duhr = duhr;
    }

    public Date getAsr() {
        return asr;
    }

    public void setAsr(Date asr) {
        this.asr = asr;
    }

    public Date getMaghrib() {
        return maghrib;
    }

    public void setMaghrib(Date maghrib) {
        this.maghrib = maghrib;
    }

    public Date getIsha() {
        return isha;
    }

    public void setIsha(Date isha) {
        this.isha = isha;
    }
}
