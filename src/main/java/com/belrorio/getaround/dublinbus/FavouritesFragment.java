/*
 * Shows the saved favourites of one transport type at a time: a spinner picks the type,
 * loadFavourites fills a RecyclerView with display names, and tapping a name opens that
 * transport's screen at the stop. A long press records the row in selectedPosition, then the
 * context menu's Edit or Delete entries open dialogs whose listeners change the favourites table
 * and call loadFavourites again. The spinner's choice is kept in preferences and restored when the
 * view is created. favouriteTypes, spinner and rootView are set in onCreateView and must exist
 * before the other methods run.
 */
package com.belrorio.getaround.dublinbus;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.belrorio.getaround.R;
import com.belrorio.getaround.data.AppPreferences;
import com.belrorio.getaround.data.DatabaseHelper;
import com.belrorio.getaround.favourites.DragStartListener;
import com.belrorio.getaround.favourites.FavouriteMoveCallback;
import com.belrorio.getaround.favourites.FavouriteListener;
import com.belrorio.getaround.favourites.FavouritesAdapter;
import com.belrorio.getaround.favourites.TransportType;
import com.belrorio.getaround.model.Favourite;
import com.belrorio.getaround.model.station.TramStop;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FavouritesFragment extends FavouriteStopFragment implements DragStartListener, FavouriteListener {

    static final String TAG = FavouritesFragment.class.getSimpleName();

    /**
     * Spinner labels in fixed order; a spinner position indexes this list, e.g. 1 is the bus
     * label.
     */
    private List<String> favouriteTypes;
    private View rootView;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Package-visible so the dialog listeners can read the current position when reloading.
     */
    Spinner spinner;

    public static FavouritesFragment newInstance() {
        FavouritesFragment fragment = new FavouritesFragment();
        return fragment;
    }

    @Override
    public final void onItemClick(int position, String displayName) {

        // The branch is chosen by the spinner's current label, not by the favourite itself; the
        // display name is then looked up within that type.
        String selectedFavourite = spinner.getSelectedItem().toString();
        Log.d(TAG, "Click Callback return::" + selectedFavourite + "::" + position + "::" + displayName);

        DatabaseHelper databaseHelper = new DatabaseHelper(getContext());

        if (TransportType.DUBLINBIKE.label.equals(selectedFavourite))
        {
            // The chosen station is written to preferences before the bikes screen is created; no
            // stop is passed to newInstance.
            String title = databaseHelper.getFavouriteTitle(TransportType.DUBLINBIKE.label, displayName);
            AppPreferences.getInstance(getContext()).setLastBikeStation(title);
            Fragment bikeFragment = DublinBikesFragment.newInstance();
            // Passing null gives the back-stack entry no name.
            showFragment(bikeFragment, null);
        }
        else if (TransportType.DUBLINBUS.label.equals(selectedFavourite))
        {
            String type = TransportType.DUBLINBUS.label;
            SQLiteDatabase database = databaseHelper.getReadableDatabase();
            // Bus favourites are resolved to a stop number through the favourites table itself;
            // the first row matching the display name and type is used.
            Cursor cursor = database.query("favourites", new String[] {"stopNum"}, "displayName=? and type=?",
                    new String[] {displayName, type}, null, null, null);
            cursor.moveToFirst();
            String idStr = cursor.getString(0);
            cursor.close();
            database.close();

            Fragment busFragment = DublinBusFragment.newInstanceForStop(idStr);
            showFragment(busFragment, null);
        }
        else if (TransportType.LUAS.label.equals(selectedFavourite))
        {
            String title = databaseHelper.getFavouriteTitle(TransportType.LUAS.label, displayName);
            TramStop stop = databaseHelper.getLuasByName(title);

            // The stop's line picks the line preference: "green" sets it true, any other value
            // false.
            boolean isGreenSelected = "green".equals(stop.line);
            AppPreferences.getInstance(getContext()).setGreenLineChecked(isGreenSelected);
            AppPreferences.getInstance(getContext()).setLastLuasStop(title);

            Fragment luasFragment = LuasFragment.newInstance();
            showFragment(luasFragment, null);
        }
        else if (TransportType.TRAIN.label.equals(selectedFavourite))
        {
            String title = databaseHelper.getFavouriteTitle(TransportType.TRAIN.label, displayName);
            AppPreferences.getInstance(getContext()).setLastTrainStation(title);

            Fragment trainFragment = TrainFragment.newInstance();
            showFragment(trainFragment, null);
        }
    }

    /**
     * Rebuilds the adapter, layout manager and drag helper on each call, so it serves both the
     * first load and every reload after an edit or delete. position indexes favouriteTypes: 2
     * loads the Luas favourites.
     */
    void loadFavourites(int position) {

        // list the favourites of the selected transport type
        FavouritesAdapter mAdapter = new FavouritesAdapter(this);
        mAdapter.listener = this;
        List<Favourite> favourites = new DatabaseHelper(getActivity()).getFavourites(favouriteTypes.get(position));
        List<String> item = new ArrayList<>();

        for (Favourite favourite: favourites)
        {
            // Display names keep getFavourites' order, which onContextItemSelected indexes
            // with selectedPosition.
            item.add(favourite.displayName);
        }
        mAdapter.items = item;

        // rootView must already be inflated, so this cannot run before onCreateView.
        RecyclerView mRecyclerView = (RecyclerView)rootView.findViewById(R.id.favourites_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new ItemTouchHelper is made per call, and startDrag uses whichever was made last.
        itemTouchHelper = new ItemTouchHelper(new FavouriteMoveCallback(mAdapter));
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        // Registers this fragment as the context-menu listener, so a long press reaches
        // onCreateContextMenu.
        mRecyclerView.setOnCreateContextMenuListener(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_favourites, container, false);

        favouriteTypes = new ArrayList<>();
        favouriteTypes.add(TransportType.DUBLINBIKE.label);
        favouriteTypes.add(TransportType.DUBLINBUS.label);
        favouriteTypes.add(TransportType.LUAS.label);
        favouriteTypes.add(TransportType.TRAIN.label);

        spinner = ((Spinner)rootView.findViewById(R.id.favourites_spinner));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getActivity(),
                android.R.layout.simple_spinner_item,
                favouriteTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The listener is attached before setSelection, so selection changes go through it, which
        // saves the type and loads its list.
        spinner.setOnItemSelectedListener(new FavouriteSpinnerListener(this));

        AppPreferences prefs = AppPreferences.getInstance(getActivity());
        String lastType = prefs.preferences.getString(prefs.lastFavourite, null);

        // select preferred transport type
        int idx = favouriteTypes.indexOf(lastType);
        spinner.setSelection(idx);

        return rootView;
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        super.onContextItemSelected(item);

        String selectedFavourite = spinner.getSelectedItem().toString();
        DatabaseHelper db = new DatabaseHelper(getActivity());
        // The list is fetched again rather than kept, so selectedPosition only finds the
        // long-pressed row while getFavourites returns the same order loadFavourites showed.
        List<Favourite> favourites = db.getFavourites(selectedFavourite);

        Favourite fave = favourites.get(selectedPosition);

        // Titles are compared with the current string resources, so the resource text decides
        // which branch runs.
        if (item.getTitle().equals(getString(R.string.favourite_long_press_popup_edit)))
        {
            Log.d(TAG, "Fave name: " + fave.displayName + "/" + fave.title);

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.favourite_edit_name_popup_title);
            builder.setMessage(builder.getContext().getText(R.string.favourite_edit_name_popup_message));

            EditText input = new EditText(getContext());
            // The box starts with the current display name, which EditConfirmListener also uses to
            // find the row to update.
            input.append(fave.displayName);

            // add to dialog
            builder.setView(input);

            builder.setPositiveButton(android.R.string.ok, new EditConfirmListener(this, input, fave))
                    .setNegativeButton(android.R.string.cancel, new EditCancelListener(this))
                    .show();

            return true;
        }
        else if (item.getTitle().equals(getString(R.string.favourite_long_press_popup_delete)))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.favourite_confirm_delete_title);
            // The message resource is a format string whose placeholder receives the display name;
            // Locale.ENGLISH fixes the formatting rules.
            String msg = String.format(
                    Locale.ENGLISH,
                    getString(R.string.favourite_confirm_delete_message),
                    fave.displayName);
            builder.setMessage(msg);

            builder.setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this, fave))
                    .setNegativeButton(android.R.string.cancel, new DeleteCancelListener(this))
                    .show();

            return true;
        }

        // false lets other handlers process items this fragment did not add.
        return false;
    }

    /**
     * Adapter row of the last long-pressed favourite; it is 0 until onItemLongClick runs.
     */
    private int selectedPosition;

    @Override
    public final void onItemLongClick(int position) {
        Log.d(TAG, "Setting selected position: " + position);
        // Recorded before the context menu appears, so onContextItemSelected knows its row.
        selectedPosition = position;
    }

    @Override
    public final void startDrag(RecyclerView.ViewHolder viewHolder) {
        // Requires loadFavourites to have run, or itemTouchHelper is still null.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(getString(R.string.favourite_long_press_popup_title));

        // Both share the view's id; these titles are what onContextItemSelected compares
        // against.
        menu.add(0, v.getId(), 0, R.string.favourite_long_press_popup_edit);
        menu.add(0, v.getId(), 0, R.string.favourite_long_press_popup_delete);
    }

}
