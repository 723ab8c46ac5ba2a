/*
 * Holds transport stop data in tram, bus, bus route, bike and train tables, plus the user's
 * favourites, in one SQLite database. Each lookup opens a readable database, queries one table on
 * one column, moves to the first row and hands the cursor to a static cursorTo method that reads
 * columns by position, then closes cursor and database. Those positions follow the column order in
 * the CREATE TABLE strings, so a column change must be made in both places. onUpgrade and
 * dropAllTables drop every table except favourites, so saved favourites outlive a schema upgrade.
 */
package com.belrorio.getaround.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.PointF;
import android.util.Log;

import com.belrorio.getaround.model.Favourite;
import com.belrorio.getaround.model.station.AddressStop;
import com.belrorio.getaround.model.station.BusStop;
import com.belrorio.getaround.model.station.RailStation;
import com.belrorio.getaround.model.station.TramStop;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper
{
    public final String TAG = DatabaseHelper.class.getSimpleName();
    /**
     * Metres. isWithinRadius compares against it.
     */
    private static final int searchRadius = 5000;

    //Dublin Bikes table
    private final String dublinBikesTable = "dublinbikes";
    private final String dublinBikesNumberColumn = "number";
    private final String dublinBikesAddressColumn = "address";
    private final String dublinBikesLatColumn = "lat";
    private final String dublinBikesLngColumn = "lng";
    /**
     * Columns are declared without types, so SQLite gives them no affinity and keeps each value in
     * the type it was inserted as.
     */
    private String createDublinBikesTableSql =
            "CREATE TABLE dublinbikes("+this.dublinBikesNumberColumn+","+this.dublinBikesAddressColumn+","+this.dublinBikesLatColumn+","+dublinBikesLngColumn+")";

    //Dublin Bus table
    private final String dublinBusTable = "dublinbus";
    private final String dublinBusNameColumn = "name";
    private final String dublinBusRouteColumn = "route";
    private final String dublinBusStopNumberColumn = "stop_number";
    private final String dublinBusLatColumn = "lat";
    private final String dublinBusLngColumn = "lng";
    private final String dublinBusTypeColumn = "type";
    private String createDublinBusTableSql =
            "CREATE TABLE dublinbus("+this.dublinBusNameColumn+","+this.dublinBusRouteColumn+","+dublinBusStopNumberColumn+","+dublinBusLatColumn+","+dublinBusLngColumn+","+dublinBusTypeColumn+")";

    private String createDublinBusRoutesTableSql = "CREATE TABLE dublinbusRoutes(_id,number,route_to,route_from)";

    //Luas table
    private final String luasTable = "luas";
    private final String luasIdColumn = "id";
    private final String luasNameColumn = "name";
    private final String luasNumberColumn = "number";
    private final String luasLineColumn = "line";
    private final String luasLatColumn = "lat";
    private final String luasLngColumn = "lng";
    /**
     * number is INTEGER PRIMARY KEY, so it aliases the rowid and must be unique;
     * cursorToLuasStation still reads it as a string from position 0.
     */
    private String createLuasTableSql =
            "CREATE TABLE luas("+this.luasNumberColumn+" INTEGER PRIMARY KEY,"+this.luasIdColumn+" TEXT,"+this.luasNameColumn+" TEXT,"+this.luasLineColumn+" TEXT,"+this.luasLatColumn+" TEXT,"+this.luasLngColumn+" TEXT)";

    //Train table
    private final String trainTable = "train";
    private final String trainNameColumn = "name";
    private final String trainAliasColumn = "alias";
    private final String trainIdColumn = "id";
    private final String trainCodeColumn = "code";
    private final String trainLatColumn = "lat";
    private final String trainLngColumn = "lng";
    private String createTrainTableSql =
            "CREATE TABLE train("+this.trainNameColumn+","+this.trainAliasColumn+","+this.trainIdColumn+","+this.trainCodeColumn+","+this.trainLatColumn+","+this.trainLngColumn+")";

    //Favourites table
    private final String favouritesTable = "favourites";
    private final String favouritesStopNumColumn = "stopNum";
    private final String favouritesTitleColumn = "title";
    private final String favouritesTypeColumn = "type";
    private final String favouritesLatColumn = "lat";
    private final String favouritesLngColumn = "lng";
    private final String favouritesOrderIndexColumn = "order_index";
    private final String favouritesDisplayNameColumn = "displayName";
    /**
     * IF NOT EXISTS lets onUpgrade call onCreate while the favourites table, which it does not
     * drop, is still there; without it that call would fail because the table exists.
     */
    private String createFavouritesTableSql =
            "CREATE TABLE IF NOT EXISTS "+this.favouritesTable+"("+	this.favouritesStopNumColumn+","+this.favouritesTitleColumn+","+this.favouritesTypeColumn+","+this.favouritesLatColumn+","+this.favouritesLngColumn+","+this.favouritesOrderIndexColumn+","+this.favouritesDisplayNameColumn+")";

    /**
     * Constructor
     */
    public DatabaseHelper(Context context)
    {
        // Version 2: opening a database stored at a lower version runs onUpgrade, while a device
        // with no database file runs onCreate.
        super(context, "getaround.db", null, 2);
    }

    /**
     * Runs only when the database file does not exist yet, creating all six tables inside the
     * transaction SQLiteOpenHelper opens around it.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(this.createLuasTableSql);
        db.execSQL(this.createDublinBusTableSql);
        db.execSQL(this.createDublinBusRoutesTableSql);
        db.execSQL(this.createDublinBikesTableSql);
        db.execSQL(this.createTrainTableSql);
        db.execSQL(this.createFavouritesTableSql);
    }

    /**
     * Ignores the old and new version numbers and rebuilds the stop tables empty, so their data
     * has to be synced again; favourites stay because they are not dropped and onCreate creates
     * them only if missing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1)
    {
        //Drop on the database being upgraded, getWritableDatabase() may not be called from here
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+this.dublinBikesTable);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS dublinbusRoutes");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+this.dublinBusTable);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+this.luasTable);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+this.trainTable);
        onCreate(sqLiteDatabase);
    }


    /**
     * Returns up to three rows of the given table nearest to lat and lng, ordered by squared
     * difference in degrees, a flat approximation with no cosine of latitude. The table needs lat
     * and lng columns; table name and coordinates are concatenated into the SQL. For 53.35, -6.26
     * and a row at 53.34, -6.25 the key is 0.01 squared plus 0.01 squared, 0.0002. SQLite converts
     * stored text to numbers for the arithmetic. The caller closes the cursor.
     */
    public static Cursor queryNearestStops(SQLiteDatabase db, String table, float lat, float lng)
    {
        return db.query(
                table,
                null,
                null,
                null,
                null,
                null,
                "(" +lat + " - lat) * (" + lat + " - lat) + (" + lng + " - lng) * (" + lng+ " - lng)",
                "3");
    }

    /**
     * Returns the first stop whose name equals the argument, or null when none does; the database
     * is closed here, so the next call reopens it.
     */
    public final TramStop getLuasByName(String name)
    {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(
                this.luasTable,
                null,
                this.luasNameColumn+"=?",
                new String[] {name},
                null,
                null,
                null
        );

        cursor.moveToFirst();
        TramStop tramStop = cursorToLuasStation(cursor);

        cursor.close();
        db.close();

        return tramStop;
    }

    /**
     * Reads the current row in luas column order, so the caller must already be on a row; an empty
     * cursor gives null.
     */
    public static TramStop cursorToLuasStation(Cursor cursor)
    {
        TramStop tramStop = null;

        if(cursor.getCount() > 0)
        {
            tramStop = new TramStop();

            tramStop.number = cursor.getString(0);
            tramStop.id = cursor.getString(1);
            tramStop.name = cursor.getString(2);
            tramStop.line = cursor.getString(3);
            tramStop.lat = cursor.getString(4);
            tramStop.lng = cursor.getString(5);
        }

        return tramStop;
    }

    /**
     * Treats PointF.x as latitude and y as longitude in degrees and finds the great-circle
     * distance by the haversine formula. Example: 53.35, -6.26 to 53.39, -6.26 is a latitude
     * change of 0.04 degrees, about 0.000698 radians, so the distance is about 4448 metres and the
     * result is true.
     */
    public static boolean isWithinRadius(PointF start, PointF end)
    {
        double deltaLat, deltaLng, startLat, endLat;
        double earthRadius = 6371000; //mean radius of earth

        deltaLat = end.x - start.x;
        deltaLng = end.y - start.y;
        deltaLat = Math.toRadians(deltaLat); // Converting degree to radian
        deltaLng = Math.toRadians(deltaLng); // Converting degree to radian
        startLat = Math.toRadians(start.x);
        endLat = Math.toRadians(end.x);

        double haversine, angle;

        // The squared sine of half the central angle; the longitude term is scaled by the cosines
        // of both latitudes, so a degree of longitude counts for less away from the equator.
        haversine = Math.sin(deltaLat/2) * Math.sin(deltaLat/2) + Math.sin(deltaLng/2) * Math.sin(deltaLng/2) * Math.cos(startLat) * Math.cos(endLat);
        // atan2 of sqrt(h) and sqrt(1-h) gives half the central angle and stays accurate for very
        // short distances.
        angle = 2* Math.atan2(Math.sqrt(haversine), Math.sqrt(1-haversine));

        //Distance in metres
        double distance = earthRadius * angle;

        return distance <= searchRadius;
    }

    /**
     * Same steps as getLuasByName on the bikes table: null when no station has this address, the
     * first match when several do.
     */
    public final AddressStop getBikeStationByAddress(String address)
    {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(
                this.dublinBikesTable,
                null,
                this.dublinBikesAddressColumn+"=?",
                new String[] {address},
                null,
                null,
                null
        );

        cursor.moveToFirst();
        AddressStop addressStop = cursorToBikeStation(cursor);

        cursor.close();
        db.close();

        return addressStop;
    }

    /**
     * Positions 0 to 3 follow the bikes columns number, address, lat, lng.
     */
    public static AddressStop cursorToBikeStation(Cursor cursor)
    {
        AddressStop addressStop = null;

        if(cursor.getCount() > 0)
        {
            addressStop = new AddressStop();

            addressStop.number = cursor.getString(0);
            addressStop.address = cursor.getString(1);
            addressStop.lat = cursor.getString(2);
            addressStop.lng = cursor.getString(3);
        }

        return addressStop;
    }

    /**
     * When several rows share the stop number, only the first returned is mapped, along with its
     * route.
     */
    public final BusStop getBusStopByNumber(String stopNumber)
    {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(
                this.dublinBusTable,
                null,
                this.dublinBusStopNumberColumn+"=?",
                new String[] {stopNumber},
                null,
                null,
                null
        );

        cursor.moveToFirst();
        BusStop busStop = cursorToBusStop(cursor);

        cursor.close();
        db.close();

        return busStop;
    }

    /**
     * The six positions follow name, route, stop_number, lat, lng, type.
     */
    public static BusStop cursorToBusStop(Cursor cursor)
    {
        BusStop busStop = null;

        if(cursor.getCount() > 0)
        {
            busStop = new BusStop();

            busStop.name = cursor.getString(0);
            busStop.route = cursor.getString(1);
            busStop.stopNumber = cursor.getString(2);
            busStop.lat = cursor.getString(3);
            busStop.lng = cursor.getString(4);
            busStop.type = cursor.getString(5);
        }

        return busStop;
    }

    /**
     * Matches the name column only, not alias; null when no row matches.
     */
    public final RailStation getTrainStationByName(String name)
    {
        Log.d(TAG, "Getting train station by name: " + name);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(
                this.trainTable,
                null,
                this.trainNameColumn+"=?",
                new String[] {name},
                null,
                null,
                null
        );

        cursor.moveToFirst();

        RailStation railStation = cursorToTrainStation(cursor);

        cursor.close();
        db.close();

        return railStation;
    }

    public static RailStation cursorToTrainStation(Cursor cursor)
    {
        RailStation railStation = null;

        if(cursor.getCount() > 0)
        {
            railStation = new RailStation();
            railStation.name = cursor.getString(0);
            railStation.alias = cursor.getString(1);
            railStation.id = cursor.getString(2);
            railStation.code = cursor.getString(3);
            railStation.lat = cursor.getString(4);
            railStation.lng = cursor.getString(5);
        }

        return railStation;
    }

    /**
     * Builds one Favourite per row of the given type, or an empty list when none match. The query
     * sets no orderBy, so rows arrive in whatever order SQLite returns them; orderIndex is read as
     * a string from position 5.
     */
    public final List<Favourite> getFavourites(String typeFilter)
    {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(
                this.favouritesTable,
                null,
                this.favouritesTypeColumn+"=?",
                new String[] {typeFilter},
                null,
                null,
                null
        );

        List<Favourite> favourites = new ArrayList<>();

        // moveToNext from the start position before the first row visits each row once and returns
        // false after the last.
        while(cursor.moveToNext())
        {
            Favourite favourite = null;

            if(cursor.getCount() > 0)
            {
                favourite = new Favourite();
                favourite.stopNum = cursor.getString(0);
                favourite.title = cursor.getString(1);
                favourite.type = cursor.getString(2);
                favourite.lat = cursor.getString(3);
                favourite.lng = cursor.getString(4);
                favourite.orderIndex = cursor.getString(5);
                favourite.displayName = cursor.getString(6);
            }

            favourites.add(favourite);
        }

        cursor.close();
        db.close();

        return favourites;
    }

    /**
     * Returns the title of the first favourite with this display name and type. A match must
     * exist: on an empty cursor moveToFirst returns false and getString throws.
     */
    public final String getFavouriteTitle(String type, String displayName)
    {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(
                this.favouritesTable,
                new String[] {this.favouritesTitleColumn},
                this.favouritesDisplayNameColumn+"=? and "+this.favouritesTypeColumn+"=?",
                new String[] {displayName, type},
                null,
                null,
                null
        );

        cursor.moveToFirst();

        String title = cursor.getString(0);

        cursor.close();
        db.close();

        return title;
    }

    /**
     * Nothing here prevents an equal row being inserted twice; hasFavourite can test for one
     * first. order_index is not put, so the new row holds NULL there.
     */
    public final void insertFavourite(String type, String stopNum, String title, String lat, String lng, String displayName)
    {
        ContentValues actionValues = new ContentValues();

        // populating actionValues
        actionValues.put(this.favouritesDisplayNameColumn, displayName);
        actionValues.put(favouritesStopNumColumn, stopNum);
        actionValues.put(favouritesTitleColumn, title);
        actionValues.put(favouritesTypeColumn, type);
        actionValues.put(favouritesLatColumn, lat);
        actionValues.put(favouritesLngColumn, lng);

        SQLiteDatabase db  = this.getWritableDatabase();

        db.insert(this.favouritesTable, null, actionValues);
    }

    /**
     * Removes every row with this type and stop number whatever its title, and logs how many went;
     * zero matches is not an error.
     */
    public final void deleteFavourite(String type, String stopNum)
    {
        Log.d(TAG, "Delete favourite: "+type+"/"+stopNum);

        SQLiteDatabase db = this.getWritableDatabase();

        int n = db.delete(this.favouritesTable, this.favouritesTypeColumn+"=? AND "+this.favouritesStopNumColumn+"=?",
                new String[] {type, stopNum});

        Log.d(TAG, "Delete result: "+n);

        db.close();
    }

    /**
     * True when at least one row matches type, stop number and title; name is compared with the
     * title column, so the same stop saved under another title is not found.
     */
    public final boolean hasFavourite(String type, String stopNum, String name)
    {
        boolean hasFave;

        Log.d(TAG, "Checking favourite: "+type+"/"+stopNum+"/"+name);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(
                this.favouritesTable,
                null,
                this.favouritesTypeColumn+"=? AND "+this.favouritesStopNumColumn+"=? AND "+this.favouritesTitleColumn+"=?",
                new String[] {type, stopNum, name},
                null,
                null,
                null
        );

        hasFave = cursor.getCount() > 0;
        String logStr = String.format(Locale.ENGLISH, "number of faves matching: %s, %s, %s: %s", type, stopNum, name, cursor.getCount());
        Log.d(TAG, logStr);

        cursor.close();
        db.close();

        return hasFave;
    }

    /**
     * Drops the five stop tables and leaves favourites; unlike onUpgrade, no onCreate follows, so
     * the stop tables stay absent.
     */
    public final void dropAllTables()
    {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DROP TABLE IF EXISTS "+this.dublinBikesTable);
        db.execSQL("DROP TABLE IF EXISTS dublinbusRoutes");
        db.execSQL("DROP TABLE IF EXISTS "+this.dublinBusTable);
        db.execSQL("DROP TABLE IF EXISTS "+this.luasTable);
        db.execSQL("DROP TABLE IF EXISTS "+this.trainTable);
    }
}
