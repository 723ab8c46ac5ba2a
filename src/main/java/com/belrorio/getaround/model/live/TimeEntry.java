package com.belrorio.getaround.model.live;

import com.google.gson.annotations.SerializedName;

/**
 * Data class to hold a time and location entry on a route
 */
public final class TimeEntry
{
    /**
     * Time and Location use capitalised annotation values, unlike most classes here.
     */
    @SerializedName("Time")
    public String time;

    @SerializedName("Location")
    public String location;
}
