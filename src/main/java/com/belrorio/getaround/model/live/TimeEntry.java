package com.belrorio.getaround.model.live;

import com.google.a.a.c;

/**
 * Data class to hold a time and location entry on a route
 */
public final class TimeEntry
{
    /**
     * Time and Location use capitalised annotation values, unlike most classes here.
     */
    @c(a = "Time")
    public String time;

    @c(a = "Location")
    public String location;
}
