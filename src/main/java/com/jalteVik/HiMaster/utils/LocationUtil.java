package com.jalteVik.HiMaster.utils;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Baidu location with the city name (MasterApplication stores it): getLocation starts the client
 * with the listener, stop ends it.
 */
public class LocationUtil {
    private LocationClient locationClient;

    public void getLocation(Context context, BDLocationListener listener) {
        locationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(listener);
        locationClient.start();
    }

    public void stop() {
        locationClient.stop();
    }
}
