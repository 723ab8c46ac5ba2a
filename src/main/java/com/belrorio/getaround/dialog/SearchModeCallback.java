/*
 * Gets the chosen search mode's list index: 0 address, 1 route.
 */
package com.belrorio.getaround.dialog;

public interface SearchModeCallback {
    public void onModeChosen(int which);
}
