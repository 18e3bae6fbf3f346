/*
 * Holds an id and a display name for a city entry.
 */
package com.oblarix.marw.model;

public class Madina {
    private int id;
    private String madinaName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMadinaName() {
        return madinaName;
    }

    public void setMadinaName(String madinaName) {
        this.madinaName = madinaName;
    }

    /**
     * Returns the bare name, so string concatenation and anything else that calls toString shows
     * only the name, or "null" when none was set.
     */
    @Override
    public String toString() {
        return madinaName;
    }
}
