package com.belrorio.getaround;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.belrorio.getaround.data.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
    }

    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void firstStartFillsTheTablesAndALaterStartDoesNotSyncAgain() {
        final Activity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.waitFor(() -> TestApp.texts(screen(first)).contains("Sync Successful"));

        SQLiteDatabase db = new DatabaseHelper(first).getReadableDatabase();
        assertEquals(4, DatabaseUtils.queryNumEntries(db, "dublinbikes"));
        assertEquals(5, DatabaseUtils.queryNumEntries(db, "dublinbus"));
        assertEquals(3, DatabaseUtils.queryNumEntries(db, "dublinbusRoutes"));
        assertEquals(6, DatabaseUtils.queryNumEntries(db, "luas"));
        assertEquals(4, DatabaseUtils.queryNumEntries(db, "train"));

        // every source down: a second sync would show the error view
        TestApp.server.setFailing("/DUBLINBIKES/all", "/DUBLINBUS/all", "/DUBLINBUS/listRoutes", "/LUAS/all", "/TRAIN/all");
        Activity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.waitFor(() -> true);
        assertEquals(View.VISIBLE, second.findViewById(R.id.main_view).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.main_error_view).getVisibility());
        assertEquals(5, DatabaseUtils.queryNumEntries(new DatabaseHelper(second).getReadableDatabase(), "dublinbus"));
    }

    @Test
    public void aFailedSourceIsListedAndTappingTheImageSyncsAgain() {
        TestApp.server.setFailing("/LUAS/all");
        final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // reports come as the answers do; once all are in, only the failed source is listed
        TestApp.waitFor(() -> activity.findViewById(R.id.main_error_view).getVisibility() == View.VISIBLE
                && TestApp.texts(activity.findViewById(R.id.main_error_view)).toString().endsWith("\n- LUAS\nTap the image to try again.]"));

        TestApp.server.setFailing();
        activity.findViewById(R.id.main_error_sync_error_image).performClick();
        TestApp.waitFor(() -> TestApp.texts(screen(activity)).contains("Sync Successful"));
        assertEquals(6, DatabaseUtils.queryNumEntries(new DatabaseHelper(activity).getReadableDatabase(), "luas"));
    }
}
