package com.belrorio.getaround.model.bus;

import com.google.gson.annotations.SerializedName;

/**
 * Data class to hold the data for a bus stop location
 */
public final class StopLocation
{
    @SerializedName("location")
    public String location;

    @SerializedName("address")
    public String address;

    /**
     * The annotation value is stopnumber in lower case, unlike StopNumber in BusStop and stopNum
     * in StopAddress.
     */
    @SerializedName("stopnumber")
    public String stopNumber;

    @SerializedName("lat")
    public String lat;

    @SerializedName("lng")
    public String lng;
}
