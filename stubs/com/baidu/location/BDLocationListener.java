/*
 * Stand-in for the Baidu location SDK, which is not served here: the callback that receives a
 * fix from a LocationClient.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
