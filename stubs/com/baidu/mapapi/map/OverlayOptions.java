/*
 * Stand-in for the Baidu map SDK, which is not served here: the description of an overlay that
 * BaiduMap.addOverlay turns into the overlay.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    OverlayOptions() {
    }

    abstract Overlay newOverlay();
}
