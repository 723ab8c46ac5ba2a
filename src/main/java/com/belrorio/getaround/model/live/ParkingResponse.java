package com.belrorio.getaround.model.live;

import com.belrorio.getaround.model.station.ParkingAvailability;
import com.google.a.a.c;

import java.util.List;

/**
 * Data class to hold a list of availability entries
 */
public final class ParkingResponse
{
    /**
     * The field is named stops, though each entry holds parking counts rather than a stop.
     */
    @c(a = "stops")
    public List<ParkingAvailability> stops;

}
