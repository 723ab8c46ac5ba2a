package com.belrorio.getaround.model;

import com.belrorio.getaround.model.station.BusStop;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data class to hold a list of stops
 */
public final class StopsResponse
{
    /**
     * BusStop has no toString override, unlike the other stop types here.
     */
    @SerializedName("stops")
    public List<BusStop> stops;
}
