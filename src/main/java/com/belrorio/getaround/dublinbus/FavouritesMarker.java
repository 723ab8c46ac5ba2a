/*
 * Declares no members, so any class can implement it without adding code.
 */
package com.belrorio.getaround.dublinbus;

public interface FavouritesMarker {
}
