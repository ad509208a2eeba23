package com.jalteVik.HiMaster.util;

import com.baidu.mapapi.model.LatLng;

/**
 * The new utils.LocationUtil (getLocation, stop) plus reading the old API's "lng,lat" offsets.
 */
public class LocationUtil extends com.jalteVik.HiMaster.utils.LocationUtil {

	/** "116.40,39.90" (longitude first) gives LatLng(39.90, 116.40). */
	public static LatLng getLatLng(String offset) {
		String[] parts = offset.split(",");
		return new LatLng(Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[0].trim()));
	}
}
