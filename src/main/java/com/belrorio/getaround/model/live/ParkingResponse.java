package com.belrorio.getaround.model.live;

import com.belrorio.getaround.model.station.ParkingAvailability;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data class to hold a list of availability entries
 */
public final class ParkingResponse
{
    /**
     * The field is named stops, though each entry holds parking counts rather than a stop.
     */
    @SerializedName("stops")
    public List<ParkingAvailability> stops;

}
