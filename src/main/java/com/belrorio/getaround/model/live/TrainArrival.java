package com.belrorio.getaround.model.live;

import com.google.a.a.c;

/**
 * Data class to hold the data for a single train arrival
 */
public final class TrainArrival
{
    /**
     * dueIn is a string, so parse it before treating it as a number.
     */
    @c(a = "Duein")
    public String dueIn;

    @c(a = "to")
    public String to;

    @c(a = "Traintype")
    public String trainType;
}
