/*
 * Stand-in for the AMap SDK (a native map renderer that cannot run on the JVM): it draws no map,
 * it only keeps what the app gives it and shows a plain map-coloured area. Members are those the app calls.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private final AMap map = new AMap();

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight((int) (200 * context.getResources().getDisplayMetrics().density));
        setBackgroundColor(0xFFE3EDE0);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Does nothing, unlike AMap, where these calls drive the map's lifecycle.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }
}
