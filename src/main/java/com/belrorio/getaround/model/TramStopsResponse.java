/*
 * Gson-mapped wrapper whose stops JSON array becomes a list of tram stops.
 */
package com.belrorio.getaround.model;

import com.belrorio.getaround.model.station.TramStop;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class TramStopsResponse {

    @SerializedName("stops")
    public List<TramStop> stops;
}
