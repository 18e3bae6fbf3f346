/*
 * Six prayer kinds; Salat.getTypeSalat maps each of them to a label.
 */
package com.oblarix.marw.model;

public enum TypeSalat {
    Fajr,
    Shurooq,
    Dhuhr,
    Asr,
    Maghrib,
    Isha
}
