package com.belrorio.getaround.model.station;

import com.google.gson.annotations.SerializedName;

/**
 * Data class to hold the data for a stop with an address, number and coordinates
 */
public final class AddressStop
{
    @SerializedName("number")
    public String number;

    @SerializedName("address")
    public String address;

    /**
     * Coordinates are kept as strings, so parse them before numeric use.
     */
    @SerializedName("lat")
    public String lat;

    @SerializedName("lng")
    public String lng;

    /**
     * Printing this shows the address, or null if it is missing.
     */
    @Override
    public final String toString()
    {
        return this.address;
    }
}
