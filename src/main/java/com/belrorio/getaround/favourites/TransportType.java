package com.belrorio.getaround.favourites;

/**
 * Enum for the various transportation methods
 */
public enum TransportType {

    LUAS("LUAS"),
    DUBLINBIKE("Dublin Bikes"),
    DUBLINBUS("Dublin Bus"),
    TRAIN("Train");

    /**
     * This is human-readable text and may differ from the constant name, for example DUBLINBUS.
     */
    public String label;

    TransportType(String label) {
        this.label = label;
    }
}
