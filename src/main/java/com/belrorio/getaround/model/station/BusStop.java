package com.belrorio.getaround.model.station;

import com.google.gson.annotations.SerializedName;

/**
 * Data class to hold the data for an individual stop
 */
public final class BusStop
{
    /**
     * The annotation values here are capitalised, such as Name and Lat, unlike those in
     * AddressStop.
     */
    @SerializedName("Name")
    public String name;

    @SerializedName("Route")
    public String route;

    @SerializedName("Lat")
    public String lat;

    @SerializedName("Lng")
    public String lng;

    @SerializedName("StopNumber")
    public String stopNumber;

    @SerializedName("Type")
    public String type;
}
