package com.belrorio.getaround.dublinbus;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.u;
import android.support.v7.a.ad;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ev;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.belrorio.getaround.R;
import com.belrorio.getaround.data.AppPreferences;
import com.belrorio.getaround.data.DatabaseHelper;
import com.belrorio.getaround.favourites.DragStartListener;
import com.belrorio.getaround.favourites.FavouriteListener;
import com.belrorio.getaround.favourites.FavouritesAdapter;
import com.belrorio.getaround.favourites.TransportType;
import com.belrorio.getaround.model.Favourite;
import com.belrorio.getaround.model.station.TramStop;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists saved favourites by transport type and supports editing, deleting and drag reordering.
 */
public class FavouritesFragment extends FavouriteStopFragment implements DragStartListener, FavouriteListener {

    static final String TAG = FavouritesFragment.class.getSimpleName();

    private List<String> favouriteTypes;
    private View rootView;
    private android.support.v7.widget.a.a_2 itemTouchHelper;

    Spinner spinner;

    public static FavouritesFragment newInstance() {
        FavouritesFragment fragment = new FavouritesFragment();
        return fragment;
    }

    @Override
    public final void onItemClick(int position, String displayName) {

        String selectedFavourite = spinner.getSelectedItem().toString();
        Log.d(TAG, "Click Callback return::" + selectedFavourite + "::" + position + "::" + displayName);

        DatabaseHelper databaseHelper = new DatabaseHelper(f());

        if (TransportType.DUBLINBIKE.label.equals(selectedFavourite))
        {
            String title = databaseHelper.getFavouriteTitle(TransportType.DUBLINBIKE.label, displayName);
            AppPreferences.getInstance(f()).setLastBikeStation(title);
            u bikeFragment = DublinBikesFragment.newInstance();
            showFragment(bikeFragment, null);
        }
        else if (TransportType.DUBLINBUS.label.equals(selectedFavourite))
        {
            String type = TransportType.DUBLINBUS.label;
            SQLiteDatabase database = databaseHelper.getReadableDatabase();
            // The bus stop number is read from the favourites table by display name and type,
            // using the first match.
            Cursor cursor = database.query("favourites", new String[] {"stopNum"}, "displayName=? and type=?",
                    new String[] {displayName, type}, null, null, null);
            cursor.moveToFirst();
            String idStr = cursor.getString(0);
            cursor.close();
            database.close();

            u busFragment = DublinBusFragment.newInstanceForStop(idStr);
            showFragment(busFragment, null);
        }
        else if (TransportType.LUAS.label.equals(selectedFavourite))
        {
            String title = databaseHelper.getFavouriteTitle(TransportType.LUAS.label, displayName);
            TramStop stop = databaseHelper.getLuasByName(title);

            // Only an exact "green" selects the green line; any other value stores false.
            boolean isGreenSelected = "green".equals(stop.line);
            AppPreferences.getInstance(f()).setGreenLineChecked(isGreenSelected);
            AppPreferences.getInstance(f()).setLastLuasStop(title);

            u luasFragment = LuasFragment.newInstance();
            showFragment(luasFragment, null);
        }
        else if (TransportType.TRAIN.label.equals(selectedFavourite))
        {
            String title = databaseHelper.getFavouriteTitle(TransportType.TRAIN.label, displayName);
            // The station is written to preferences before the fragment is shown; the fragment is
            // created with no argument.
            AppPreferences.getInstance(f()).setLastTrainStation(title);

            u trainFragment = TrainFragment.newInstance();
            showFragment(trainFragment, null);
        }
    }

    /**
     * position indexes favouriteTypes, so it must follow the spinner's order.
     */
    void loadFavourites(int position) {

        // list the favourites of the selected transport type
        FavouritesAdapter mAdapter = new FavouritesAdapter(this);
        mAdapter.listener = this;
        List<Favourite> favourites = new DatabaseHelper(g()).getFavourites(favouriteTypes.get(position));
        List<String> item = new ArrayList<>();

        for (Favourite favourite: favourites)
        {
            // Display names keep the order of getFavourites, the same list b(MenuItem) indexes
            // with selectedPosition.
            item.add(favourite.displayName);
        }
        mAdapter.items = item;

        RecyclerView mRecyclerView = (RecyclerView)rootView.findViewById(R.id.favourites_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(g()));
        // Registers this fragment as the context menu listener, so a long press opens the edit and
        // delete menu.
        mRecyclerView.setOnCreateContextMenuListener(this);
    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_favourites, container, false);

        // This order fixes the spinner positions that loadFavourites maps back to types.
        favouriteTypes = new ArrayList<>();
        favouriteTypes.add(TransportType.DUBLINBIKE.label);
        favouriteTypes.add(TransportType.DUBLINBUS.label);
        favouriteTypes.add(TransportType.LUAS.label);
        favouriteTypes.add(TransportType.TRAIN.label);

        spinner = ((Spinner)rootView.findViewById(R.id.favourites_spinner));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                g(),
                android.R.layout.simple_spinner_item,
                favouriteTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new FavouriteSpinnerListener(this));

        AppPreferences prefs = AppPreferences.getInstance(g());
        String idStr = prefs.preferences.getString(prefs.lastFavourite, null);

        // select preferred transport type
        int idx = favouriteTypes.indexOf(idStr);
        // The saved label comes from FavouriteSpinnerListener; indexOf gives -1 when no label is
        // stored or it is not in the list.
        spinner.setSelection(idx);

        return rootView;
    }

    @Override
    public final boolean b(MenuItem item) {
        // Both menu items share the view id, so the tapped item is told apart by its title.
        super.b(item);

        String selectedFavourite = spinner.getSelectedItem().toString();
        DatabaseHelper db = new DatabaseHelper(g());
        List<Favourite> favourites = db.getFavourites(selectedFavourite);

        // selectedPosition comes from the last long press and must still be a valid index into
        // this freshly loaded list.
        Favourite fave = favourites.get(selectedPosition);

        if (item.getTitle().equals(a(R.string.favourite_long_press_popup_edit)))
        {
            Log.d(TAG, "Fave name: " + fave.displayName + "/" + fave.title);

            ad builder = new ad(f());
            builder.a(R.string.favourite_edit_name_popup_title);
            // Sets the message text straight on the builder's fields.
            builder.a.h = builder.a.a.getText(R.string.favourite_edit_name_popup_message);

            EditText input = new EditText(f());
            input.append(fave.displayName);

            // add to dialog
            builder.a(input);

            builder.a(new EditConfirmListener(this, input, fave))
                    .b(new EditCancelListener(this))
                    .b();

            return true;
        }
        else if (item.getTitle().equals(a(R.string.favourite_long_press_popup_delete)))
        {
            ad builder = new ad(f());
            builder.a(R.string.favourite_confirm_delete_title);
            // The display name is put into the resource message, formatted with the English
            // locale.
            String msg = String.format(
                    Locale.ENGLISH,
                    a(R.string.favourite_confirm_delete_message),
                    fave.displayName);
            builder.a.h = msg;

            builder.a(new DeleteConfirmListener(this, fave))
                    .b(new DeleteCancelListener(this))
                    .b();

            return true;
        }

        return false;
    }

    private int selectedPosition;

    @Override
    public final void onItemLongClick(int position) {
        Log.d(TAG, "Setting selected position: " + position);
        // Recorded before the context menu appears, so b(MenuItem) knows which row it acts on.
        selectedPosition = position;
    }

    @Override
    public final void startDrag(ev viewHolder) {
        android.support.v7.widget.a.a_2 helper = this.itemTouchHelper;
        // When either check fails, only an error is logged and no drag starts.
        if (!android.support.v7.widget.a.e.a(helper.j, helper.n))
        {
            Log.e("ItemTouchHelper", "Start drag has been called but swiping is not enabled");
        }
        else if (viewHolder.a.getParent() != helper.n)
        {
            Log.e("ItemTouchHelper",
                    "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.");
        }
        else
        {
            if (helper.o != null)
            {
                // A tracker left from an earlier drag is recycled before a new one is obtained, so
                // only one is held.
                helper.o.recycle();
            }
            helper.o = VelocityTracker.obtain();
            helper.f = 0.0F;
            helper.e_3 = 0.0F;
            helper.a(viewHolder, 2);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(a(R.string.favourite_long_press_popup_title));

        // Both entries use the view's id; the titles set here are what b(MenuItem) compares
        // against.
        menu.add(0, v.getId(), 0, R.string.favourite_long_press_popup_edit);
        menu.add(0, v.getId(), 0, R.string.favourite_long_press_popup_delete);
    }

}
