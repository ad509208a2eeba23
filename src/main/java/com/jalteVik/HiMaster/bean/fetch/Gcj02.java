/*
 * Immutable lat/lng pair. The constructor takes lat first, whereas offset strings elsewhere in
 * this package are written "lng,lat", so those parts must be swapped when building one.
 */
package com.jalteVik.HiMaster.bean.fetch;

public class Gcj02 {
	double lat;
	double lng;

	public Gcj02(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
}
