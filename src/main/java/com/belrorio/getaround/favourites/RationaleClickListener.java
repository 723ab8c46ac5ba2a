/*
 * Requests the location permissions when the user taps the action on the rationale Snackbar, using
 * the activity and permission array captured when the Snackbar was built.
 */
package com.belrorio.getaround.favourites;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.view.View;

/**
 * Click listener that requests the permissions from the rationale SnackBar
 */
final class RationaleClickListener implements View.OnClickListener {
    final PermissionHelper helper;
    final Activity activity;
    final String[] permissions;

    RationaleClickListener(PermissionHelper helper, Activity activity, String[] permissions) {
        this.helper = helper;
        this.activity = activity;
        this.permissions = permissions;
    }

    /**
     * Uses the same request code, 5, as PermissionHelper's direct request.
     */
    @Override
    public final void onClick(View view) {
        // Request the permission.
        ActivityCompat.requestPermissions(activity, permissions, 5);
    }
}
