package transitapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Small working replacement for the app's own transit API (the back end that RestInterface calls),
 * which cannot be had here. It answers the endpoints the app uses from a data file of stops,
 * routes, stations and live times: -Dtransit.data (default stubs/transit-api/data.json), on
 * 127.0.0.1 at -Dtransit.port (default 0, any free port). Unknown stops get 404.
 */
public final class TransitApiServer {

    private final JsonObject data;
    private final HttpServer server;
    // paths whose requests are dropped unanswered, as when a source is down
    private final Set<String> failing = Collections.synchronizedSet(new HashSet<String>());

    public TransitApiServer(String dataFile, int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static TransitApiServer startDefault() throws IOException {
        return new TransitApiServer(System.getProperty("transit.data", "stubs/transit-api/data.json"),
                Integer.getInteger("transit.port", 0));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void setFailing(String... paths) {
        failing.clear();
        Collections.addAll(failing, paths);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (failing.contains(path)) {
            exchange.close();
            return;
        }
        String[] parts = path.substring(1).split("/", -1);
        String arg = parts.length > 2 ? parts[2] : "";
        JsonArray stops = null;
        switch (parts[0] + "/" + parts[1]) {
            case "DUBLINBIKES/all":
                stops = pick(data.getAsJsonArray("bikes"), "number", "address", "lat", "lng");
                break;
            case "DUBLINBIKES/live":
                stops = pick(find("bikes", "number", arg), "available", "free", "total");
                break;
            case "DUBLINBUS/all":
                stops = pick(data.getAsJsonArray("bus_stops"), "Name", "Route", "Lat", "Lng", "StopNumber", "Type");
                break;
            case "DUBLINBUS/listRoutes":
                stops = pick(data.getAsJsonArray("routes"), "_id", "number", "from", "to");
                break;
            case "DUBLINBUS/live":
                stops = find("bus_stops", "StopNumber", arg) == null ? null : departures(Collections.singleton(arg));
                break;
            case "DUBLINBUS/liveList":
                Set<String> numbers = new HashSet<>();
                JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                for (JsonElement stop : request.getAsJsonArray("stops")) {
                    numbers.add(stop.getAsJsonObject().get("stopnumber").getAsString());
                }
                stops = departures(numbers);
                break;
            case "DUBLINBUS/route":
                stops = routeStops(arg, parts.length > 3 ? parts[3] : "I");
                break;
            case "DUBLINBUS/stopSearch":
                stops = new JsonArray();
                for (JsonElement stop : data.getAsJsonArray("bus_stops")) {
                    JsonObject busStop = stop.getAsJsonObject();
                    if (busStop.get("address").getAsString().toLowerCase(Locale.ENGLISH).contains(arg.toLowerCase(Locale.ENGLISH))) {
                        stops.add(address(busStop));
                    }
                }
                break;
            case "LUAS/all":
                stops = pick(data.getAsJsonArray("luas"), "name", "lat", "lng", "number", "id", "line");
                break;
            case "LUAS/live":
                stops = pick(find("luas", "id", arg), "Inbound", "Outbound");
                break;
            case "TRAIN/all":
                stops = pick(data.getAsJsonArray("train"), "id", "code", "name", "alias", "lat", "lng");
                break;
            case "TRAIN/live":
                JsonObject station = single(find("train", "name", arg));
                stops = station == null ? null : station.getAsJsonArray("arrivals");
                break;
            default:
                break;
        }
        JsonObject body = new JsonObject();
        body.add("stops", stops);
        byte[] bytes = stops == null ? new byte[0] : new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(stops == null ? 404 : 200, stops == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // the entries of section whose field equals value, or null when there are none
    private JsonArray find(String section, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement entry : data.getAsJsonArray(section)) {
            if (entry.getAsJsonObject().get(field).getAsString().equals(value)) {
                found.add(entry);
            }
        }
        return found.size() == 0 ? null : found;
    }

    private static JsonObject single(JsonArray entries) {
        return entries == null ? null : entries.get(0).getAsJsonObject();
    }

    private static JsonArray pick(JsonArray entries, String... fields) {
        if (entries == null) {
            return null;
        }
        JsonArray picked = new JsonArray();
        for (JsonElement entry : entries) {
            JsonObject copy = new JsonObject();
            for (String field : fields) {
                copy.add(field, entry.getAsJsonObject().get(field));
            }
            picked.add(copy);
        }
        return picked;
    }

    // live departures carry zero-padded stop ids, as the live feed gives them
    private JsonArray departures(Set<String> stopNumbers) {
        JsonArray found = new JsonArray();
        for (JsonElement departure : data.getAsJsonArray("departures")) {
            String stopId = departure.getAsJsonObject().get("stop_id").getAsString();
            if (stopNumbers.contains(stopId.replaceFirst("^0+(?!$)", ""))) {
                found.add(departure);
            }
        }
        return found;
    }

    // a route's stops in order, I for inbound and O for the reverse
    private JsonArray routeStops(String route, String direction) {
        JsonObject found = single(find("routes", "number", route));
        if (found == null) {
            return null;
        }
        List<JsonElement> stops = new ArrayList<>();
        for (JsonElement number : found.getAsJsonArray("stops")) {
            JsonObject busStop = single(find("bus_stops", "StopNumber", number.getAsString()));
            JsonObject stop = address(busStop);
            stop.add("stopnumber", stop.remove("stopNum"));
            stop.add("lat", busStop.get("Lat"));
            stop.add("lng", busStop.get("Lng"));
            stops.add(stop);
        }
        if ("O".equals(direction)) {
            Collections.reverse(stops);
        }
        JsonArray ordered = new JsonArray();
        stops.forEach(ordered::add);
        return ordered;
    }

    private static JsonObject address(JsonObject busStop) {
        JsonObject stop = new JsonObject();
        stop.add("stopNum", busStop.get("StopNumber"));
        stop.add("address", busStop.get("address"));
        stop.add("location", busStop.get("location"));
        return stop;
    }
}
