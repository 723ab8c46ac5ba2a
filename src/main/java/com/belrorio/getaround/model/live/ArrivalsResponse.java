package com.belrorio.getaround.model.live;

import com.google.a.a.c;

import java.util.List;

/**
 * Data class to hold a list of departures
 */
public final class ArrivalsResponse
{
    /**
     * The field is named stops, though each entry is a bus Departure.
     */
    @c(a = "stops")
    public List<Departure> stops;
}
