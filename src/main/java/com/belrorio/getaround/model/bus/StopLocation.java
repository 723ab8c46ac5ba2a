package com.belrorio.getaround.model.bus;

import com.google.a.a.c;

/**
 * Data class to hold the data for a bus stop location
 */
public final class StopLocation
{
    @c(a = "location")
    public String location;

    @c(a = "address")
    public String address;

    /**
     * The annotation value is stopnumber in lower case, unlike StopNumber in BusStop and stopNum
     * in StopAddress.
     */
    @c(a = "stopnumber")
    public String stopNumber;

    @c(a = "lat")
    public String lat;

    @c(a = "lng")
    public String lng;
}
