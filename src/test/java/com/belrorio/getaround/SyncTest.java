/*
 * Checks the first-start sync in two ways: end to end against the transit API replacement, and
 * through SyncManager's completion logic directly. The first two tests run MainActivity, then read
 * the SQLite tables and the main and error views. The third test drives each source's callback by
 * hand with built Retrofit responses and records what the listener reports. setUp clears
 * preferences and server failures before each test.
 */
package com.belrorio.getaround;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.belrorio.getaround.data.DatabaseHelper;
import com.belrorio.getaround.data.DublinBikesCallback;
import com.belrorio.getaround.data.DublinBusCallback;
import com.belrorio.getaround.data.DublinBusRoutesCallback;
import com.belrorio.getaround.data.LuasCallback;
import com.belrorio.getaround.data.SyncListener;
import com.belrorio.getaround.data.SyncManager;
import com.belrorio.getaround.data.TrainCallback;
import com.belrorio.getaround.model.BusStopsResponse;
import com.belrorio.getaround.model.StationsResponse;
import com.belrorio.getaround.model.StopsResponse;
import com.belrorio.getaround.model.TramStopsResponse;
import com.belrorio.getaround.model.bus.StopListResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Before
    public void setUp() throws Exception {
        // Without this, a previous test's failing endpoints or remembered sync state would carry
        // over.
        TestApp.reset();
    }

    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void firstStartFillsTheTablesAndALaterStartDoesNotSyncAgain() {
        final Activity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // waitFor idles the main looper until the success text shows, and fails with "timed out"
        // if it never does.
        TestApp.waitFor(() -> TestApp.texts(screen(first)).contains("Sync Successful"));

        SQLiteDatabase db = new DatabaseHelper(first).getReadableDatabase();
        // The expected counts are those of the default data the replacement server starts with.
        assertEquals(4, DatabaseUtils.queryNumEntries(db, "dublinbikes"));
        assertEquals(5, DatabaseUtils.queryNumEntries(db, "dublinbus"));
        assertEquals(3, DatabaseUtils.queryNumEntries(db, "dublinbusRoutes"));
        assertEquals(6, DatabaseUtils.queryNumEntries(db, "luas"));
        assertEquals(4, DatabaseUtils.queryNumEntries(db, "train"));

        // every source down: a second sync would show the error view
        TestApp.server.setFailing("/DUBLINBIKES/all", "/DUBLINBUS/all", "/DUBLINBUS/listRoutes", "/LUAS/all", "/TRAIN/all");
        Activity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a condition that already holds, waitFor only idles the main looper once, letting
        // pending work run.
        TestApp.waitFor(() -> true);
        // The views show no sync error and the bus row count is unchanged, so the second start did
        // not sync again.
        assertEquals(View.VISIBLE, second.findViewById(R.id.main_view).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.main_error_view).getVisibility());
        assertEquals(5, DatabaseUtils.queryNumEntries(new DatabaseHelper(second).getReadableDatabase(), "dublinbus"));
    }

    @Test
    public void aFailedSourceIsListedAndTappingTheImageSyncsAgain() {
        // Only the Luas source fails; the other four answer normally.
        TestApp.server.setFailing("/LUAS/all");
        final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // reports come as the answers do; once all are in, only the failed source is listed
        TestApp.waitFor(() -> activity.findViewById(R.id.main_error_view).getVisibility() == View.VISIBLE
                && TestApp.texts(activity.findViewById(R.id.main_error_view)).toString().endsWith("\n- LUAS\nTap the image to try again.]"));

        // Called with no paths, every source answers again.
        TestApp.server.setFailing();
        // Tapping the error image starts a new sync.
        activity.findViewById(R.id.main_error_sync_error_image).performClick();
        TestApp.waitFor(() -> TestApp.texts(screen(activity)).contains("Sync Successful"));
        // All six Luas rows can only have come from the retry.
        assertEquals(6, DatabaseUtils.queryNumEntries(new DatabaseHelper(activity).getReadableDatabase(), "luas"));
    }

    // a sync's manager whose listener writes down each report
    private static SyncManager recorded(final List<String> reports) {
        // This is a bare manager with no activity, so reports come only from the callbacks driven
        // by answer.
        SyncManager manager = new SyncManager();
        manager.listener = new SyncListener() {
            @Override
            public void onSyncComplete(BusStopsResponse bikes, StopsResponse stops, StopListResponse routes, TramStopsResponse luas, StationsResponse train) {
                reports.add("complete");
            }

            @Override
            public void onPartialSync(boolean bikes, boolean bus, boolean routes, boolean luas, boolean train) {
                reports.add("partial " + bikes + " " + bus + " " + routes + " " + luas + " " + train);
            }
        };
        return manager;
    }

    // source 0 to 4 (bikes, bus stops, bus routes, Luas, train) answers with this HTTP status
    private static void answer(SyncManager manager, int source, int status) {
        switch (source) {
            case 0:
                // The Call argument is null; each callback is given only the response.
                new DublinBikesCallback(manager).onResponse(null, response(new BusStopsResponse(), status));
                break;
            case 1:
                new DublinBusCallback(manager).onResponse(null, response(new StopsResponse(), status));
                break;
            case 2:
                new DublinBusRoutesCallback(manager).onResponse(null, response(new StopListResponse(), status));
                break;
            case 3:
                new LuasCallback(manager).onResponse(null, response(new TramStopsResponse(), status));
                break;
            default:
                new TrainCallback(manager).onResponse(null, response(new StationsResponse(), status));
                break;
        }
    }

    private static <T> Response<T> response(T body, int status) {
        // A 200 builds a success carrying the body. Any other status, such as 500, builds an error
        // response with an empty body.
        return status == 200 ? Response.success(body) : Response.<T>error(status, ResponseBody.create(null, ""));
    }

    @Test
    public void theSyncWaitsForTheBusRoutesAndAnErrorStatusIsAFailedSource() {
        // whichever of the other four answers last, the sync is not complete without the routes
        for (int last : new int[] {0, 1, 3, 4}) {
            List<String> reports = new ArrayList<>();
            SyncManager manager = recorded(reports);
            for (int source : new int[] {0, 1, 3, 4}) {
                if (source != last) {
                    answer(manager, source, 200);
                }
            }
            answer(manager, last, 200);
            // After four of the five answers, the listener has reported nothing.
            assertEquals("[]", reports.toString());
            answer(manager, 2, 200);
            // The routes answer finishes the sync, giving exactly one complete report.
            assertEquals("[complete]", reports.toString());
        }

        // each source answering 500 last is reported as failed, never as complete
        for (int failing = 0; failing < 5; failing++) {
            List<String> reports = new ArrayList<>();
            SyncManager manager = recorded(reports);
            // Builds the expected report. For example, failing = 3 gives "partial true true true
            // false true".
            String flags = "partial";
            for (int source = 0; source < 5; source++) {
                if (source != failing) {
                    answer(manager, source, 200);
                }
                // One flag is added per source in order, false only for the failing one.
                flags += " " + (source != failing);
            }
            // The failing source answers last, so its 500 is the answer that ends the sync.
            answer(manager, failing, 500);
            // A single partial report and no complete report.
            assertEquals("[" + flags + "]", reports.toString());
        }
    }
}
