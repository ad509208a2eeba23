// Stand-in for Baidu location's BDLocationListener (old LocSDK, with onReceivePoi).
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation poiLocation);
}
