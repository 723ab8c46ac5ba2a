package com.belrorio.getaround.dublinbus;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belrorio.getaround.R;
import com.belrorio.getaround.data.DatabaseHelper;
import com.belrorio.getaround.dialog.FavouriteNameDialog;
import com.belrorio.getaround.dialog.FavouriteSaveCallback;
import com.belrorio.getaround.favourites.TransportType;
import com.belrorio.getaround.model.Favourite;
import com.belrorio.getaround.model.station.AddressStop;
import com.belrorio.getaround.model.station.BusStop;
import com.belrorio.getaround.model.station.RailStation;
import com.belrorio.getaround.model.station.TramStop;

/**
 * Base for station screens: favourite saving, the options menu, fragment switching and fade
 * helpers.
 */
public class FavouriteStopFragment extends Fragment implements FavouriteSaveCallback {

    private final String TAG = FavouriteStopFragment.class.getSimpleName();

    private Menu optionsMenu;

    // applied to all menu items when the options menu is created
    private boolean menuVisible;

    // the star's last state, for a menu built after the stop was chosen
    private boolean favouriteShown;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // optionsMenu stays null until this runs; updateFavouriteIcon and setFavouriteMenuVisible
        // need it set.
        optionsMenu = menu;
        inflater.inflate(R.menu.main, menu);

        // show or enable every item according to the menu visibility
        for (int i=0; i< menu.size(); i++)
        {
            // menuVisible is read only here, so a later change to it does not touch a menu that
            // already exists.
            menu.getItem(i).setVisible(menuVisible);
            menu.getItem(i).setEnabled(menuVisible);
        }
        updateFavouriteIcon(favouriteShown);
    }


    protected final void hideKeyboard(View clicked) {

        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the view passed in, so that view must be attached to a window.
        inputMethodManager.hideSoftInputFromWindow(clicked.getWindowToken(), 0);

    }

    @Override
    public final void addFavourite(Favourite fave) {
        // Called from FavouriteNameDialog after the name is entered; it looks up the full station
        // row and stores it.
        DatabaseHelper db = new DatabaseHelper(getActivity());

        String type = fave.type;
        String title = fave.title;
        String displayName = fave.displayName;

        Log.d(db.TAG, "Adding favourite: " + type + "/" + title + "/" + displayName);

        // The type label chooses the lookup: bikes by address, the others by name, so title must
        // match that column.
        if (TransportType.DUBLINBIKE.label.equals(type))
        {
            AddressStop station = db.getBikeStationByAddress(title);

            db.insertFavourite(type, station.number, station.address, station.lat, station.lng, displayName);
        }
        else if (TransportType.DUBLINBUS.label.equals(type))
        {
            SQLiteDatabase database = db.getReadableDatabase();

            // Only the first bus stop whose name equals title is used.
            Cursor cursor = database.query("dublinbus", null, "name=?", new String[] {title}, null, null, null);
            cursor.moveToFirst();
            BusStop busStop = DatabaseHelper.cursorToBusStop(cursor);
            cursor.close();
            database.close();

            db.insertFavourite(type, busStop.stopNumber, busStop.name, busStop.lat, busStop.lng, displayName);
        }
        else if (TransportType.LUAS.label.equals(type))
        {
            TramStop station = db.getLuasByName(title);

            db.insertFavourite(type, station.number, station.name, station.lat, station.lng, displayName);
        }
        else if (TransportType.TRAIN.label.equals(type))
        {
            RailStation station = db.getTrainStationByName(title);

            db.insertFavourite(type, station.id, station.name, station.lat, station.lng, displayName);
        }
    }

    protected final void showNearestMap(String transportType) {

        Log.d(TAG, "Showing nearest for: " + transportType);
        Fragment nearestMapFragment = CustomMapFragment.newInstance(transportType, null, null);

        // replace current fragment with the map fragment
        showFragment(nearestMapFragment, "MAPS");
    }

    /**
     * Removes an existing favourite, or asks for a name for a new one; the insert happens later in
     * addFavourite.
     */
    protected final void toggleFavourite(String type, String idStr, String address) {

        // check whether it is already in favourites
        DatabaseHelper databaseHelper = new DatabaseHelper(getContext());
        // Matches on type, id and address, whereas the delete below matches on type and id only.
        boolean isFavourite = databaseHelper.hasFavourite(type, idStr, address);

        // The icon first shows the current state and is then switched to the new one.
        updateFavouriteIcon(isFavourite);

        if (!isFavourite)
        {
            Favourite favourite = new Favourite();
            favourite.type = type;
            favourite.title = address;

            // show dialog to change display name. Saving occurs in callback
            FavouriteNameDialog favouriteNameDialog = new FavouriteNameDialog();
            favouriteNameDialog.setTargetFragment(this, 0);
            favouriteNameDialog.favourite = favourite;
            favouriteNameDialog.saveCallback = this;
            // Once this dialog is shown, saving continues in addFavourite through saveCallback.
            favouriteNameDialog.show(getFragmentManager(), "dialog");

            updateFavouriteIcon(true);
        }
        else
        {
            new DatabaseHelper(getContext()).deleteFavourite(type, idStr);
            updateFavouriteIcon(false);
        }
    }

    protected final void updateFavouriteIcon(boolean isFavourite) {

        favouriteShown = isFavourite;
        // a selection can come before the options menu is built, which then shows this state
        if (optionsMenu == null) {
            return;
        }
        Log.d(TAG, "Finding menu item");
        MenuItem favouriteItem = optionsMenu.findItem(R.id.action_favourite);

        int drawable;

        Log.d(TAG, "Getting icon");
        if (isFavourite)
        {
            drawable = R.drawable.ic_action_favourite_on;
        }
        else
        {
            drawable = R.drawable.ic_action_favourite_off;
        }

        Log.d(TAG, "Setting icon");
        favouriteItem.setIcon(drawable);
    }

    /**
     * The same tag names the fragment and the back stack entry, and callers may pass null.
     */
    protected final void showFragment(Fragment frag, String tag) {

        // show the new fragment and put the transaction on the back stack
        FragmentNavigator.getInstance().replace(frag, tag)
                .addToBackStack(tag)
                .commit();
    }

    protected final void fadeIn(View v) {

        // A view with no window token is not attached, so it is left unchanged apart from the log
        // line.
        if (v.getWindowToken() == null)
        {
            // view is not attached to a window
            Log.d(TAG, "WindowToken is null");
        }
        else
        {
            //Get system's default animation time
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
            {
                // The duration is the platform's short animation time, so fades match system
                // animations.
                int mShortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

                // Animate the view to 100% opacity
                v.setVisibility(View.VISIBLE);
                v.animate()
                        .setDuration(mShortAnimationDuration)
                        .alpha(1f)
                        .setListener(new ShowViewOnAnimationEnd(this, v));
            }
            else
            {
                // no animation on older versions of Android
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        setHasOptionsMenu(visible);
        // Stored for the next menu build in onCreateOptionsMenu.
        menuVisible = visible;
    }

    protected final void fadeOut(View v) {
        if (v.getWindowToken() == null)
        {
            // view is not attached to a window
            Log.d(TAG, "WindowToken is null");
        }
        else
        {
            //Get system's default animation time
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
            {
                int mShortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

                // animate the view to 0% opacity, then hide it
                v.animate()
                        .setDuration(mShortAnimationDuration)
                        .alpha(0f)
                        .setListener(new HideViewOnAnimationEnd(this, v));
            }
            else
            {
                // no animation on older versions of Android
                v.setVisibility(View.GONE);
            }
        }
    }

    // show or hide the favourite menu item
    protected final void setFavouriteMenuVisible(boolean b)
    {
        // Requires the options menu to exist already, as optionsMenu would otherwise be null.
        MenuItem favouriteItem = optionsMenu.findItem(R.id.action_favourite);
        favouriteItem.setVisible(b);
    }

    @Override
    public void onResume() {
        super.onResume();
        setupView();
    }

    // loads what the screen shows once its view is up; screens that load on their own leave it empty
    public void setupView() {
    }
}
