package com.belrorio.getaround.model.station;

import com.google.a.a.c;

/**
 * Data class to hold the data for a stop with an address, number and coordinates
 */
public final class AddressStop
{
    @c(a = "number")
    public String number;

    @c(a = "address")
    public String address;

    /**
     * Coordinates are kept as strings, so parse them before numeric use.
     */
    @c(a = "lat")
    public String lat;

    @c(a = "lng")
    public String lng;

    /**
     * Printing this shows the address, or null if it is missing.
     */
    @Override
    public final String toString()
    {
        return this.address;
    }
}
