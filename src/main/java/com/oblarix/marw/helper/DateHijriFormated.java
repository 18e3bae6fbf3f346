package com.oblarix.marw.helper;

/**
 * A mutable holder for the year, month and day of a Hijri date as strings. Nothing is validated,
 * so any value, including null, is stored as given.
 */
public class DateHijriFormated
{
    public DateHijriFormated(String hijriYearAr, String hijriMonthAr, String hijriDayAr)
    {
        super();
        this.hijriYearAr = hijriYearAr;
        this.hijriMonthAr = hijriMonthAr;
        this.hijriDayAr = hijriDayAr;
    }

    private String hijriYearAr;
    private String hijriMonthAr;
    private String hijriDayAr;
    /**
     * @return the hijriYearAr
     */
    public String getHijriYearAr()
    {
        return hijriYearAr;
    }
    /**
     * @param hijriYearAr the hijriYearAr to set
     */
    public void setHijriYearAr(String hijriYearAr)
    {
        this.hijriYearAr = hijriYearAr;
    }
    /**
     * @return the hijriMonthAr
     */
    public String getHijriMonthAr()
    {
        return hijriMonthAr;
    }
    /**
     * @param hijriMonthAr the hijriMonthAr to set
     */
    public void setHijriMonthAr(String hijriMonthAr)
    {
        this.hijriMonthAr = hijriMonthAr;
    }
    /**
     * @return the hijriDayAr
     */
    public String getHijriDayAr()
    {
        return hijriDayAr;
    }
    /**
     * @param hijriDayAr the hijriDayAr to set
     */
    public void setHijriDayAr(String hijriDayAr)
    {
        this.hijriDayAr = hijriDayAr;
    }
}
