/*
 * Gson model of a directions response. status is the answer's status string, and routes is a list
 * of routes, each with a summary and an overview_polyline whose points string holds the whole
 * path.
 */
package com.app.tracker_models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Google directions answer (routes and status).
 */
public class Result {

    @SerializedName("status")
    private String status;

    /**
     * Gson leaves routes null when the key is missing from the JSON, so callers should check it as
     * well as status before reading the first route.
     */
    @SerializedName("routes")
    private List<Route> routes;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Route> getRoutes() {
        return routes;
    }

    public void setRoutes(List<Route> routes) {
        this.routes = routes;
    }

    public static class Route {

        @SerializedName("summary")
        private String summary;

        @SerializedName("overview_polyline")
        private Polyline overview_polyline;

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public Polyline getOverview_polyline() {
            return overview_polyline;
        }

        public void setOverview_polyline(Polyline overview_polyline) {
            this.overview_polyline = overview_polyline;
        }
    }

    public static class Polyline {

        /**
         * The points string is an encoded polyline. It must be decoded into coordinates before it
         * can be drawn as a line.
         */
        @SerializedName("points")
        private String points;

        public String getPoints() {
            return points;
        }

        public void setPoints(String points) {
            this.points = points;
        }
    }
}
