package com.belrorio.getaround.model;

import com.belrorio.getaround.model.station.AddressStop;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data class to hold a list of stops with addresses
 */
public final class BusStopsResponse
{
    /**
     * Each AddressStop prints as its address through toString.
     */
    @SerializedName("stops")
    public List<AddressStop> stops;
}
