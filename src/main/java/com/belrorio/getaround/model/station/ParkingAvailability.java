package com.belrorio.getaround.model.station;

import com.google.gson.annotations.SerializedName;

/**
 * Data class to hold available, free and total counts
 */
public final class ParkingAvailability
{
    /**
     * The counts are strings, so parse them before comparing or doing arithmetic.
     */
    @SerializedName("available")
    public String available;

    @SerializedName("free")
    public String free;

    @SerializedName("total")
    public String total;
}
