/*
 * Keeps the user's last selections in the app's default SharedPreferences through one shared
 * instance. getInstance builds it on the first call and returns the same object afterwards, so
 * only the first caller's context is ever used. Each setter puts one value under its key with the
 * single editor made in the constructor, then calls apply, which updates the in-memory values at
 * once and writes to disk in the background. Readers look values up through the public preferences
 * field with the same public key strings.
 */
package com.belrorio.getaround.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences
{
    //Preference names
    public String lastSyncDate = "last_sync_date";
    public String lastLuasStop = "last_selected_luas_stop";
    public String lastBikeStation = "last_selected_bike_station";
    private String lastDublinBusStop = "last_selected_dubin_bus_stop";
    public String lastTrainStation = "last_selected_train_station";
    public String isGreenLineChecked = "is_green_line_checked";
    public String lastFavourite = "last_selected_favourite";



    private final String TAG = AppPreferences.class.getSimpleName();

    public SharedPreferences preferences;
    /**
     * Created once and shared by every setter; the apply after each put commits that one edit.
     */
    public final SharedPreferences.Editor editor;
    private static AppPreferences instance;

    private AppPreferences(Context context)
    {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.editor = this.preferences.edit();
        this.editor.apply();
    }
    public static AppPreferences getInstance(Context context)
    {
        if(instance == null) instance = new AppPreferences(context);
        return instance;
    }

    /**
     * Set the last selected luas station
     */
    public final void setLastLuasStop(String stop)
    {
        editor.putString(this.lastLuasStop, stop);
        editor.apply();
    }

    /**
     * Set whether green line is checked for arrivals at a luas stop
     */
    public final void setGreenLineChecked(boolean isChecked)
    {
        editor.putBoolean(this.isGreenLineChecked, isChecked);
        editor.apply();
    }

    /**
     * Set the last selected bike station
     */
    public final void setLastBikeStation(String stop)
    {
        editor.putString(this.lastBikeStation, stop);
        editor.apply();
    }

    /**
     * Set the last selected train station
     */
    public final void setLastTrainStation(String station)
    {
        editor.putString(this.lastTrainStation, station);
        editor.apply();
    }
}
