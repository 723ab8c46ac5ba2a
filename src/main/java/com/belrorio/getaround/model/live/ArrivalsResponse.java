package com.belrorio.getaround.model.live;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data class to hold a list of departures
 */
public final class ArrivalsResponse
{
    /**
     * The field is named stops, though each entry is a bus Departure.
     */
    @SerializedName("stops")
    public List<Departure> stops;
}
