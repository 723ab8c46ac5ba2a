package com.belrorio.getaround.model;

import com.belrorio.getaround.model.station.RailStation;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data class to hold a list of rail stations
 */
public final class StationsResponse
{
    /**
     * The field is named stops, though each entry is a RailStation printed by name.
     */
    @SerializedName("stops")
    public List<RailStation> stops;
}
