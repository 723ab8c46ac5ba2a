/*
 * Declares the server's REST endpoints for bikes, buses, trams and trains as Retrofit methods;
 * each returns a Call that sends nothing until it is executed or enqueued. Every path starts with
 * a slash, so Retrofit resolves it against the host root of the base URL set in ApiClient. Each
 * {name} segment is filled, URL-encoded, from the matching @Path argument. Gson maps the JSON
 * reply into the declared type.
 */
package com.belrorio.getaround.network;

import com.belrorio.getaround.model.BusStopsResponse;
import com.belrorio.getaround.model.StopsResponse;
import com.belrorio.getaround.model.StationsResponse;
import com.belrorio.getaround.model.TramStopsResponse;
import com.belrorio.getaround.model.bus.RouteStopsResponse;
import com.belrorio.getaround.model.bus.StopListResponse;
import com.belrorio.getaround.model.bus.StopLocationsResponse;
import com.belrorio.getaround.model.live.ArrivalsResponse;
import com.belrorio.getaround.model.live.ParkingResponse;
import com.belrorio.getaround.model.live.RouteResponse;
import com.belrorio.getaround.model.live.StopLocationsWrapper;
import com.belrorio.getaround.model.live.TrainStopsResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RestInterface {

    // -----_GENERAL_-----
    @GET("/DUBLINBIKES/all")
    Call<BusStopsResponse> getAllBikes();
    /**
     * Same all-items endpoint shape as the bikes one above, but Gson parses the reply into
     * StopsResponse.
     */
    @GET("/DUBLINBUS/all")
    Call<StopsResponse> getAllDublinBus();
    @GET("/LUAS/all")
    Call<TramStopsResponse> getAllLUAS();
    @GET("/TRAIN/all")
    Call<StationsResponse> getAllTrain();

    // -----_NEAREST-----
    @GET("/DUBLINBIKES/nearest/{coords}")
    Call<BusStopsResponse> getNearestBikes(@Path("coords") String coords);
    /**
     * coords is sent as one path segment exactly as the caller formats it; nothing here fixes the
     * coordinate format.
     */
    @GET("/DUBLINBUS/nearest/{coords}")
    Call<StopsResponse> getNearestBus(@Path("coords") String coords);
    @GET("/LUAS/nearest/{coords}")
    Call<TramStopsResponse> getNearestLUAS(@Path("coords") String coords);
    @GET("/TRAIN/nearest/{coords}")
    Call<StationsResponse> getNearestTrain(@Path("coords") String coords);

    // -----_LIVE_INFO_-----
    @GET("/DUBLINBIKES/live/{stop_number}")
    Call<ParkingResponse> getLiveBikes(@Path("stop_number") String stopNumber);
    /**
     * stop_number is a String, so leading zeros or letters reach the server unchanged.
     */
    @GET("/DUBLINBUS/live/{stop_number}")
    Call<ArrivalsResponse> getLiveDublinBus(@Path("stop_number") String stopNumber);
    /**
     * Sends the wrapper as a JSON body through the Gson converter rather than as a path value, so
     * several stops fit in one request; the path keeps its trailing slash.
     */
    @POST("/DUBLINBUS/liveList/")
    Call<ArrivalsResponse> getLiveDublinBusList(@Body StopLocationsWrapper request);

    /**
     * LUAS and train live lookups key on stop names, which may hold spaces; Retrofit
     * percent-encodes them, so a space becomes %20.
     */
    @GET("/LUAS/live/{stop_name}")
    Call<RouteResponse> getLiveLUAS(@Path("stop_name") String stopName);
    @GET("/TRAIN/live/{stop_name}")
    Call<TrainStopsResponse> getLiveTrain(@Path("stop_name") String stopName);


    /**
     * option picks the sub-path, so option "nearest" requests the same URL as getNearestBikes.
     */
    @GET("/DUBLINBIKES/{option}/{coords}")
    Call<BusStopsResponse> getBikeStopDetails(@Path("option") String option, @Path("coords") String coords);
    /**
     * Overloaded with the method below: an int argument selects this one-segment URL, two Strings
     * select the route-and-direction URL. Call<Object> leaves Gson to build untyped maps, lists,
     * strings and doubles.
     */
    @GET("/DUBLINBUS/route/{route_id}")
    Call<Object> getBusRouteInfo(@Path("route_id") int routeId);

    @GET("/DUBLINBUS/route/{route_id}/{direction}")
    Call<StopLocationsResponse> getBusRouteInfo(@Path("route_id") String routeId, @Path("direction") String direction);

    /**
     * The int is written into the path as its decimal text, so 46 gives /DUBLINBUS/routeSearch/46.
     */
    @GET("/DUBLINBUS/routeSearch/{route_id}")
    Call<Object> getRoute(@Path("route_id") int routeId);
    @GET("/DUBLINBUS/listRoutes")
    Call<StopListResponse> getRoutes();
    @GET("/DUBLINBUS/routeList/{stopNum}")
    Call<Object> getRouteList(@Path("stopNum") int stopNum);
    /**
     * An address with spaces or commas is percent-encoded into a single path segment.
     */
    @GET("/DUBLINBUS/stopSearch/{address}")
    Call<RouteStopsResponse> getBusStopByAddress(@Path("address") String address);
    /**
     * Same address segment as stopSearch, but the reply is left untyped.
     */
    @GET("/DUBLINBUS/geoSearch/{address}")
    Call<Object> getBusStopByLocation(@Path("address") String address);

    /**
     * source fills the first segment and destination the second, in that order.
     */
    @GET("/directions/{source_coords}/{dest_coords}")
    Call<StationsResponse> getDirections(@Path("source_coords") String source, @Path("dest_coords") String destination);
    @GET("/distance/{source_coords}/{dest_coords}")
    Call<StationsResponse> getDistance(@Path("source_coords") String source, @Path("dest_coords") String destination);

    //TRAIN
    @GET("/TRAIN/getAllTrainStations")
    Call<List<StationsResponse>> getAllTrainStations();

    @GET("/TRAIN/getAllTrainStationsByType/{stopType}")
    Call<StationsResponse> getAllTrainStationsByType(@Path("stopType") String stopType);

    /**
     * Gson expects a JSON array here and builds one TrainStopsResponse per element; timeWindow is
     * sent as text and not checked on this side.
     */
    @GET("/TRAIN/getStationInfoWithinTimeRange/{stationName}/{timeWindow}")
    Call<List<TrainStopsResponse>> getStationInfoWithinTimeRange(@Path("stationName") String stationName, @Path("timeWindow") String timeWindow);

    @GET("/TRAIN/getStationInfoByStationCode/{stationCode}")
    Call<TrainStopsResponse> getStationInfoByStationCode(@Path("stationCode") String stationCode);

    @GET("/TRAIN/getStationInfoByStationCodeWithinTimeRange/{stationCode}/{timeWindow}")
    Call<TrainStopsResponse> getStationInfoByStationCodeWithinTimeRange(@Path("stationCode") String stationCode, @Path("timeWindow") String timeWindow);

    /**
     * An empty JSON array in the reply yields an empty list, not null.
     */
    @GET("/TRAIN/getCurrentTrains")
    Call<List<TrainStopsResponse>> getCurrentTrains();

    @GET("/TRAIN/getCurrentTrainsWithType/{trainType}")
    Call<List<TrainStopsResponse>> getCurrentTrainsWithType(@Path("trainType") String sourceType);

    /**
     * trainDate is passed verbatim as a path segment, so its format is whatever the caller
     * supplies.
     */
    @GET("/TRAIN/getTrainInfo/{trainID}/{trainDate}")
    Call<StationsResponse> getTrainInfo(@Path("trainID") String trainID, @Path("trainDate") String trainDate);

    /**
     * Gson builds one list element per match in the returned JSON array.
     */
    @GET("/TRAIN/searchStationContainingText/{filterText}")
    Call<List<TrainStopsResponse>> searchStationContainingText(@Path("filterText") String filterText);
}
