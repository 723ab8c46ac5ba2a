package com.belrorio.getaround.model;

import com.belrorio.getaround.model.station.TramStop;
import com.google.a.a.c;

import java.util.List;

/**
 * Data class to hold a list of tram stops; each TramStop prints as its name.
 */
public final class TramStopsResponse {

    @c(a = "stops")
    public List<TramStop> stops;
}
