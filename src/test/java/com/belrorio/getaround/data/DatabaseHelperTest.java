/*
 * Tests DatabaseHelper's static location helpers and its favourite storage on Robolectric's
 * application context. The nearest-stop query is checked for its order and its cap of three. The
 * radius check is tested on both sides of five kilometres. Favourites are taken through insert,
 * lookup, title lookup and delete.
 */
package com.belrorio.getaround.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PointF;

import com.belrorio.getaround.model.Favourite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own helper.
     */
    private final DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());

    @Test
    public void nearestStopsComeNearestFirstAndAtMostThree() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Rough distances from 53.35, -6.26: nearer about 64 m, near 111 m, middle 1.3 km, outer
        // 4.3 km, far 5.6 km.
        String[][] stations = {{"far", "53.40", "-6.26"}, {"near", "53.351", "-6.26"}, {"nearer", "53.3505", "-6.2605"},
                {"middle", "53.36", "-6.27"}, {"outer", "53.38", "-6.30"}};
        for (String[] station : stations) {
            ContentValues values = new ContentValues();
            values.put("address", station[0]);
            values.put("lat", station[1]);
            values.put("lng", station[2]);
            db.insert("dublinbikes", null, values);
        }
        // The query point is passed as floats latitude first, matching the stations' lat and lng
        // columns.
        Cursor cursor = DatabaseHelper.queryNearestStops(db, "dublinbikes", 53.35f, -6.26f);
        List<String> names = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Names are read back through cursorToBikeStation, so the cursor must carry the bike
            // table's columns.
            names.add(DatabaseHelper.cursorToBikeStation(cursor).address);
        }
        cursor.close();
        assertEquals(3, names.size());
        // The result comes nearest first. The cap of three leaves out outer and far.
        assertEquals("[nearer, near, middle]", names.toString());
    }

    @Test
    public void theRadiusIsFiveKilometres() {
        PointF here = new PointF(53.35f, -6.26f);
        // 0.0445 degrees of latitude is about 4.95 km, 0.0455 about 5.06 km
        assertTrue(DatabaseHelper.isWithinRadius(new PointF(53.3945f, -6.26f), here));
        // These two points sit on either side of the boundary, about 110 m apart.
        assertFalse(DatabaseHelper.isWithinRadius(new PointF(53.3955f, -6.26f), here));
        // A point at zero distance counts as inside.
        assertTrue(DatabaseHelper.isWithinRadius(here, here));
    }

    @Test
    public void aFavouriteIsStoredFoundByItsStopAndDeleted() {
        // The arguments are type, stop number, title, lat, lng and display name, as the asserts
        // below read them back.
        helper.insertFavourite("Train", "101", "Tara Street", "53.34", "-6.25", "Work");

        assertTrue(helper.hasFavourite("Train", "101", "Tara Street"));
        // Lookup is keyed by type as well, so the same stop under another type is not found.
        assertFalse(helper.hasFavourite("Luas", "101", "Tara Street"));
        List<Favourite> favourites = helper.getFavourites("Train");
        assertEquals(1, favourites.size());
        assertEquals("101", favourites.get(0).stopNum);
        assertEquals("Work", favourites.get(0).displayName);
        // The title is found from the type and the display name.
        assertEquals("Tara Street", helper.getFavouriteTitle("Train", "Work"));

        // Deletion is by type and stop number only.
        helper.deleteFavourite("Train", "101");
        assertFalse(helper.hasFavourite("Train", "101", "Tara Street"));
        assertTrue(helper.getFavourites("Train").isEmpty());
    }
}
