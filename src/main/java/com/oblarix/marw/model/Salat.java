/*
 * Pairs a TypeSalat with a text time and a tomorrow flag; getTypeSalat returns an Arabic label
 * rather than the enum itself.
 */
package com.oblarix.marw.model;

public class Salat {

    private TypeSalat typeSalat;
    private String time;
    /**
     * The flag is only stored here; nothing in this class derives it from time.
     */
    private boolean tomorrow;

    /**
     * The switch covers all six TypeSalat values. A null typeSalat throws NullPointerException at
     * the switch. The fallback text is reached only if an enum value is added without a matching
     * case.
     */
    public String getTypeSalat() {
        switch (typeSalat) {
            case Fajr:
                return "الفجـر";
            case Shurooq:
                return "الشّـروق";
            case Dhuhr:
                return "الظّهـر";
            case Asr:
                return "العصـر";
            case Maghrib:
                return "المغـرب";
            case Isha:
                return "العشـاء";
        }
        return "No One !";
    }

    public void setTypeSalat(TypeSalat typeSalat) {
        this.typeSalat = typeSalat;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isTomorrow() {
        return tomorrow;
    }

    public void setTomorrow(boolean tomorrow) {
        this.tomorrow = tomorrow;
    }
}
