/*
 * On a tap in the route list, takes the route number from the item's text, reads that route's two
 * terminus names from the dublinbusRoutes table and shows them in a RouteChoiceDialog. The
 * fragment is stored as both the dialog's choiceListener and its target, so it receives the picked
 * index.
 */
package com.belrorio.getaround.dublinbus;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.belrorio.getaround.data.DatabaseHelper;
import com.belrorio.getaround.dialog.RouteChoiceDialog;

import java.util.ArrayList;

final class RouteItemClickListener implements AdapterView.OnItemClickListener {

    final DublinBusRouteSearchFragment fragment;
    final DatabaseHelper databaseHelper;

    RouteItemClickListener(DublinBusRouteSearchFragment fragment, DatabaseHelper databaseHelper)
    {
        this.fragment = fragment;
        this.databaseHelper = databaseHelper;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View clickedView, int i, long l) {

        String item = adapterView.getAdapter().getItem(i).toString();

        // The route number is the text between the first "=" and the first ","; for an item
        // reading "number=46A,..." it is "46A".
        fragment.routeNumber = item.substring(item.indexOf("=") + 1, item.indexOf(","));

        RouteChoiceDialog fragmentDialog = new RouteChoiceDialog();

        // look up both terminus names of the chosen route
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        Cursor cursor = database.query("dublinbusRoutes", new String[] {"route_to", "route_from"}, "number=?",
                new String[] {fragment.routeNumber}, null, null, null);
        ArrayList<String> routeNames = new ArrayList<>(2);
        cursor.moveToFirst();
        // Only the first matching row is read; more than one match is only logged.
        if (cursor.getCount() > 1) {
            Log.w(databaseHelper.TAG, "Possible duplicate in route names");
        }
        // route_to is added first, so choosing index 0 in the dialog picks the route_to name and 1
        // the route_from name.
        routeNames.add(cursor.getString(0));
        routeNames.add(cursor.getString(1));
        cursor.close();
        database.close();

        CharSequence[] firstAndLastRouteNames = routeNames.toArray(new String[routeNames.size()]);
        // Must be assigned before the dialog is shown, or onCreateDialog throws.
        fragmentDialog.choices = firstAndLastRouteNames;

        // response of Dialog will be delegated to Fragment for processing
        fragmentDialog.choiceListener = fragment;
        fragmentDialog.setTargetFragment(fragment, 0);

        fragmentDialog.show(fragment.getFragmentManager(), "dialog");
    }

}
