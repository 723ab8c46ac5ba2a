package com.belrorio.getaround.model.live;

import com.google.gson.annotations.SerializedName;

/**
 * Data class to hold the data for a single train arrival
 */
public final class TrainArrival
{
    /**
     * dueIn is a string, so parse it before treating it as a number.
     */
    @SerializedName("Duein")
    public String dueIn;

    @SerializedName("to")
    public String to;

    @SerializedName("Traintype")
    public String trainType;
}
