/*
 * Gson copies each JSON key named in an annotation into its field, and all six values, times
 * included, stay strings with no parsing.
 */
package com.belrorio.getaround.model.live;

import com.google.gson.annotations.SerializedName;

/**
 * Data class to hold an individual bus departure
 */
public final class Departure
{
    @SerializedName("bus_num")
    public String busNumber;

    @SerializedName("aimed_dep")
    public String aimedDeparture;

    @SerializedName("expected_dep")
    public String expectedDeparture;

    @SerializedName("aimed_time")
    public String aimedTime;

    @SerializedName("stop_id")
    public String stopId;

    @SerializedName("description")
    public String description;
}
