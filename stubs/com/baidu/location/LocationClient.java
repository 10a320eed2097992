// Stand-in for Baidu's location SDK (location device): asks Android's LocationManager
// and reports each fix as a BDLocation.
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final LocationManager manager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private final LocationListener updates = location -> {
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(new BDLocation(location));
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    @SuppressLint("MissingPermission")
    public void start() {
        String provider = option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // A scanSpan of 0 here asks Android for continuous updates, whereas Baidu's SDK takes 0 as
        // a request for a single fix.
        manager.requestLocationUpdates(provider, option.scanSpan, 0, updates, Looper.getMainLooper());
    }

    public void stop() {
        manager.removeUpdates(updates);
    }
}
