// Stands in for outside web services the app calls besides its backend: the Google geocoder and directions
// (Google's JSON shape, answered from the seed locations) and the currency converter (from the seed rates).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Outside {
    private Outside() {
    }

    /** /maps/api/geocode/json (latlng= or address=) and /maps/api/directions/json (origin=, destination=). */
    static JsonObject maps(Store store, Req r) {
        JsonObject out = new JsonObject();
        JsonArray results = new JsonArray();
        // The key parameter is never read, so requests without one are still answered, unlike
        // Google, which refuses them with REQUEST_DENIED.
        if (r.path.contains("directions")) {
            double[] a = point(store, r.query.getOrDefault("origin", ""));
            double[] b = point(store, r.query.getOrDefault("destination", ""));
            if (a == null || b == null) {
                out.add("routes", results);
                out.addProperty("status", "NOT_FOUND");
                return out;
            }
            // Distance is the great-circle distance between the two points, and duration assumes a
            // flat 20 km/h over it, whereas Google measures and times the road route.
            double km = Store.km(a[0], a[1], b[0], b[1]);
            JsonObject leg = new JsonObject();
            leg.add("distance", textValue(String.format(java.util.Locale.US, "%.1f km", km), (long) (km * 1000)));
            long secs = (long) (km / 20.0 * 3600);
            leg.add("duration", textValue((secs / 60 + 1) + " mins", secs));
            leg.add("start_location", latLng(a[0], a[1]));
            leg.add("end_location", latLng(b[0], b[1]));
            leg.addProperty("start_address", nearestName(store, a));
            leg.addProperty("end_address", nearestName(store, b));
            JsonArray legs = new JsonArray();
            legs.add(leg);
            JsonObject route = new JsonObject();
            route.add("legs", legs);
            JsonObject poly = new JsonObject();
            // The polyline holds only the two end points, a straight line, unlike Google's
            // overview polyline, which follows the roads.
            poly.addProperty("points", encode(new double[][]{a, b}));
            route.add("overview_polyline", poly);
            route.addProperty("summary", nearestName(store, a) + " to " + nearestName(store, b));
            results.add(route);
            out.add("routes", results);
            out.addProperty("status", "OK");
            return out;
        }
        String latlng = r.query.getOrDefault("latlng", "");
        String address = r.query.getOrDefault("address", "").trim().toLowerCase();
        for (JsonElement e : store.list("locations")) {
            JsonObject l = e.getAsJsonObject();
            boolean hit;
            if (!latlng.isEmpty()) {
                double[] p = parse(latlng);
                // A coordinate gives at most one result: the nearest seed location, and only if it
                // lies within 30 km. Google usually returns several results, from street level up
                // to country.
                hit = p != null && store.nearestLocation(p[0], p[1]) == l
                        && Store.km(p[0], p[1], Store.num(l, "latitude"), Store.num(l, "longitude")) < 30;
            } else {
                // An address matches only as a substring of a seed name or address. With neither
                // latlng nor address the status is ZERO_RESULTS, where Google answers
                // INVALID_REQUEST.
                hit = !address.isEmpty() && (Store.str(l, "name").toLowerCase().contains(address)
                        || Store.str(l, "address").toLowerCase().contains(address));
            }
            if (hit) {
                results.add(place(l));
            }
        }
        out.add("results", results);
        out.addProperty("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
        return out;
    }

    /** {"results":{"NPR_USD":{"id":"NPR_USD","fr":"NPR","to":"USD","val":0.0075}}} as the converter answers. */
    static JsonObject convert(Store store, String q) {
        JsonObject results = new JsonObject();
        for (String pair : q.split(",")) {
            String[] p = pair.trim().toUpperCase().split("_");
            if (p.length != 2) {
                continue;
            }
            double from = store.rate(p[0]);
            double to = store.rate(p[1]);
            if (from <= 0 || to <= 0) {
                continue;
            }
            JsonObject one = new JsonObject();
            one.addProperty("id", p[0] + "_" + p[1]);
            one.addProperty("fr", p[0]);
            one.addProperty("to", p[1]);
            one.addProperty("val", to / from);
            results.add(p[0] + "_" + p[1], one);
        }
        JsonObject out = new JsonObject();
        JsonObject query = new JsonObject();
        query.addProperty("count", results.size());
        out.add("query", query);
        out.add("results", results);
        return out;
    }

    private static JsonObject place(JsonObject l) {
        JsonObject p = new JsonObject();
        p.addProperty("formatted_address", Store.str(l, "address"));
        JsonArray comps = new JsonArray();
        comps.add(component(Store.str(l, "name"), "locality", "political"));
        comps.add(component(Store.str(l, "state"), "administrative_area_level_1", "political"));
        comps.add(component(Store.str(l, "country"), "country", "political"));
        p.add("address_components", comps);
        JsonObject geometry = new JsonObject();
        geometry.add("location", latLng(Store.num(l, "latitude"), Store.num(l, "longitude")));
        geometry.addProperty("location_type", "APPROXIMATE");
        p.add("geometry", geometry);
        p.addProperty("place_id", "seed-location-" + Store.str(l, "id"));
        JsonArray types = new JsonArray();
        types.add("locality");
        p.add("types", types);
        return p;
    }

    private static JsonObject component(String name, String... types) {
        JsonObject c = new JsonObject();
        c.addProperty("long_name", name);
        c.addProperty("short_name", name);
        JsonArray t = new JsonArray();
        for (String s : types) {
            t.add(s);
        }
        c.add("types", t);
        return c;
    }

    private static JsonObject latLng(double lat, double lng) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", lat);
        o.addProperty("lng", lng);
        return o;
    }

    private static JsonObject textValue(String text, long value) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("value", value);
        return o;
    }

    private static double[] parse(String s) {
        String[] p = s.split(",");
        try {
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** "lat,lng" or a seed location name. */
    private static double[] point(Store store, String s) {
        double[] p = parse(s);
        if (p != null) {
            return p;
        }
        for (JsonElement e : store.list("locations")) {
            JsonObject l = e.getAsJsonObject();
            if (!s.isEmpty() && Store.str(l, "name").equalsIgnoreCase(s.trim())) {
                return new double[]{Store.num(l, "latitude"), Store.num(l, "longitude")};
            }
        }
        return null;
    }

    private static String nearestName(Store store, double[] p) {
        return Store.str(store.nearestLocation(p[0], p[1]), "address");
    }

    /** Google's encoded polyline format. */
    private static String encode(double[][] points) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5);
            long lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, sb);
            encodeValue(lng - lastLng, sb);
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    private static void encodeValue(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }
}
