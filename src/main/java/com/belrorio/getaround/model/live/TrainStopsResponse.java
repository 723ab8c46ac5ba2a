package com.belrorio.getaround.model.live;

import com.google.a.a.c;

import java.util.List;

/**
 * Data class to hold a list of train arrivals
 */
public final class TrainStopsResponse
{
    /**
     * The field is named stops, though each entry is a TrainArrival.
     */
    @c(a = "stops")
    public List<TrainArrival> stops;
}
