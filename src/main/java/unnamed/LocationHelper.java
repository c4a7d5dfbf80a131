/*
 * The constructor creates a Baidu LocationClient, registers this object as its listener and starts
 * it. From then on, every fix the client delivers is written to Prefs together with the time it
 * arrived.
 */
package unnamed;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Starts locating when the app starts and keeps each fix in Prefs (saveLocation), where
 * Prefs.getLocation finds it while no newer fix is known.
 */
public class LocationHelper implements BDLocationListener {
    private final LocationClient locationClient;

    public LocationHelper(Context context) {
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        // bd09ll asks for latitude and longitude in Baidu's own coordinate system, so the stored
        // coordinates are in that system.
        option.setCoorType("bd09ll");
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * A null location means no fix; nothing is kept then.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            // The timestamp is the moment the fix arrived here, not the time the SDK measured it.
            Prefs.saveLocation(location.getLatitude(), location.getLongitude(), System.currentTimeMillis());
        }
    }
}
