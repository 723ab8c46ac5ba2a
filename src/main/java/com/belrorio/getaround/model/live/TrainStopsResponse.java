package com.belrorio.getaround.model.live;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data class to hold a list of train arrivals
 */
public final class TrainStopsResponse
{
    /**
     * The field is named stops, though each entry is a TrainArrival.
     */
    @SerializedName("stops")
    public List<TrainArrival> stops;
}
