// Stand-in for Baidu location's BDLocation: a fix with no position (Double.MIN_VALUE, as the
// SDK reports one) and no city.
package com.baidu.location;

public class BDLocation {

    public double getLatitude() {
        return Double.MIN_VALUE;
    }

    public double getLongitude() {
        return Double.MIN_VALUE;
    }

    public String getCity() {
        return null;
    }
}
