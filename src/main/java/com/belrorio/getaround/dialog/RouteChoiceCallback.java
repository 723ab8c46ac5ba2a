/*
 * Receives the index of the terminus picked in the route choice dialog.
 */
package com.belrorio.getaround.dialog;

public interface RouteChoiceCallback {
    public void onRouteChosen(int which);
}
