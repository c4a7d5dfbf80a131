/*
 * Stand-in for the Baidu map SDK, which is not served here: the map view. It draws no map: it is an
 * empty FrameLayout whose BaiduMap keeps markers and overlays as objects and shows the view of an
 * info window as its child.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private BaiduMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        if (map == null) {
            map = new BaiduMap(this);
        }
        return map;
    }

    /** No zoom controls are drawn. */
    public void showZoomControls(boolean show) {
    }

    /** No custom map style is drawn. */
    public static void setMapCustomEnable(boolean enable) {
    }

    /**
     * These lifecycle calls do nothing here; the real view pauses, resumes and frees its map
     * drawing.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
