package com.belrorio.getaround.model;

/**
 * Data class for a row of the favourites table
 */
public final class Favourite
{
    public String stopNum;
    public String title;
    public String type;
    public String lat;
    public String lng;
    public String orderIndex;
    public String displayName;
}
