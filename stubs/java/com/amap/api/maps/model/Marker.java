/*
 * Stand-in for the AMap SDK (a native map renderer that cannot run on the JVM): it draws no map,
 * it only keeps what the app gives it. Members are those the app calls.
 */
package com.amap.api.maps.model;

public class Marker {
    private final MarkerOptions options;
    private Object object;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    /**
     * Always the position given in the options; unlike the SDK, dragging never moves it.
     */
    public LatLng getPosition() {
        return options.position;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
