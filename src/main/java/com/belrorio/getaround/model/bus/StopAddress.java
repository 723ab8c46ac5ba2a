package com.belrorio.getaround.model.bus;

import com.google.gson.annotations.SerializedName;

/**
 * Data class for an individual stop with its number, address and location
 */
public final class StopAddress
{
    @SerializedName("stopNum")
    public String stopNumber;

    @SerializedName("address")
    public String address;

    /**
     * This class has no lat or lng fields, unlike StopLocation.
     */
    @SerializedName("location")
    public String location;
}
