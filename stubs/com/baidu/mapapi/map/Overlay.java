/*
 * Stand-in for the Baidu map SDK, which is not served here: something added to the map (a marker or
 * a route line), made from its OverlayOptions.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
    Overlay() {
    }
}
