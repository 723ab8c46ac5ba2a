package com.belrorio.getaround.model.bus;

import com.google.a.a.c;

/**
 * Data class for an individual stop with its number, address and location
 */
public final class StopAddress
{
    @c(a = "stopNum")
    public String stopNumber;

    @c(a = "address")
    public String address;

    /**
     * This class has no lat or lng fields, unlike StopLocation.
     */
    @c(a = "location")
    public String location;
}
