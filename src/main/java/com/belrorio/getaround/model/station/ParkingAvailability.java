package com.belrorio.getaround.model.station;

import com.google.a.a.c;

/**
 * Data class to hold available, free and total counts
 */
public final class ParkingAvailability
{
    /**
     * The counts are strings, so parse them before comparing or doing arithmetic.
     */
    @c(a = "available")
    public String available;

    @c(a = "free")
    public String free;

    @c(a = "total")
    public String total;
}
