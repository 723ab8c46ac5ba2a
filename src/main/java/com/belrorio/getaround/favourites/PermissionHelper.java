package com.belrorio.getaround.favourites;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;

/**
 * Class that performs location permission checks and requests
 */
public class PermissionHelper {

    private static final String TAG = PermissionHelper.class.getSimpleName();

    /**
     * Does the user have permission to access both fine and coarse location?
     * @return - True if both permissions are granted; False otherwise
     */
    public static boolean hasLocationPermission(Context context) {

        // Both fine and coarse location must be granted. If either one is denied, this returns
        // false.
        boolean hasFine = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean hasCoarse = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        return hasFine && hasCoarse;
    }

    /**
     * Requests the {@link Manifest.permission#ACCESS_FINE_LOCATION} and
     * {@link Manifest.permission#ACCESS_COARSE_LOCATION} permissions.
     * If an additional rationale should be displayed, the user has to launch the request from
     * a SnackBar that includes additional information.
     */
    public final void requestLocationPermission(Activity activity, View title, String rationaleMessage) {
        // Both permissions are requested in either branch, so fine and coarse location are always
        // asked for together.
        String[] permissions = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

        // This is set if either permission needs a rationale, so one SnackBar covers both and the
        // request is made only once.
        boolean rationale = false;
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                rationale = true;
            }
        }

        if (rationale) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // For example if the user has previously denied the permission.
            Log.d(TAG, "Displaying permission rationale to provide additional context.");
            // the SnackBar stays until dismissed
            Snackbar snackbar = Snackbar.make(title, rationaleMessage, Snackbar.LENGTH_INDEFINITE);
            // On this path the request is made only when the user taps OK. Dismissing the SnackBar
            // requests nothing.
            snackbar.setAction(snackbar.getContext().getText(android.R.string.ok), new RationaleClickListener(this, activity, permissions)).show();
        } else {
            // Create the request.
            ActivityCompat.requestPermissions(activity, permissions, 5);
        }
    }
}
