/*
 * Stand-in for the Baidu location SDK (no registry serves it): one located position as
 * FundMainActivity reads it. LocationClient fills it from Android's LocationManager and Geocoder.
 * Written from its callers.
 */
package com.baidu.location;

import android.location.Address;
import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

	/** 61: fix from GPS, 161: fix from the network, 62: no fix. */
	final int type;

	final Location fix;

	/** The Geocoder's address for the fix, or null when it gave none. */
	Address address;

	final String operator;

	BDLocation(int type, Location fix, String operator) {
		this.type = type;
		this.fix = fix;
		this.operator = operator;
	}

	/** Time of the fix, or null without one. */
	public String getTime() {
		if (fix == null) {
			return null;
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(fix.getTime()));
	}

	/** Latitude. */
	public double getLatitude() {
		// Without a fix this stub gives 0. With one it gives Android's raw device fix as it is,
		// not turned into the gcj02 or bd09ll coordinates that the Baidu SDK reports.
		return fix == null ? 0 : fix.getLatitude();
	}

	/** Longitude. */
	public double getLongitude() {
		return fix == null ? 0 : fix.getLongitude();
	}

	/** Altitude in metres. */
	public double getAltitude() {
		return fix == null ? 0 : fix.getAltitude();
	}

	/** Speed in metres per second. */
	public float getSpeed() {
		return fix == null ? 0 : fix.getSpeed();
	}

	/** Accuracy radius in metres. */
	public float getRadius() {
		return fix == null ? 0 : fix.getAccuracy();
	}

	/** Location type, see {@link #type}. */
	public int getLocType() {
		return type;
	}

	/** Satellites used, when the provider tells. */
	public int getSatelliteNumber() {
		if (fix == null || fix.getExtras() == null) {
			return 0;
		}
		return fix.getExtras().getInt("satellites", 0);
	}

	/** Bearing in degrees. */
	public float getDirection() {
		return fix == null ? 0 : fix.getBearing();
	}

	/** Full address, or null. */
	public String getAddrStr() {
		if (address == null || address.getMaxAddressLineIndex() < 0) {
			return null;
		}
		return address.getAddressLine(0);
	}

	/** City, or null. */
	public String getCity() {
		return address == null ? null : address.getLocality();
	}

	/** Name of the place at the fix, or null. */
	public String getLocationDescribe() {
		return address == null ? null : address.getFeatureName();
	}

	/** Name of the mobile network operator. */
	public String getOperators() {
		return operator;
	}
}
