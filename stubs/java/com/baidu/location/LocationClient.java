/*
 * Stand-in for the Baidu location SDK (no registry serves it): the client FundMainActivity starts,
 * written from its callers. It reports the device's own last known fix from Android's
 * LocationManager (GPS first, then the network), with the address Android's Geocoder gives for it,
 * to the listener on the main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.util.List;

public class LocationClient {

	private final Context context;

	/** The Geocoder asked for the fix's address (a Robolectric run gives its answer through this one). */
	public final Geocoder geocoder;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private BDLocationListener listener;

	private LocationClientOption option = new LocationClientOption();

	private boolean started;

	private final Runnable locateTask = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			locate();
			if (option.scanSpan >= 1000) {
				mainHandler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
		this.geocoder = new Geocoder(context);
	}

	/** Registers the listener. */
	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	/** Sets the option. */
	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** Starts: with a scan span the first fix is read after one span and then every span, else once at once. */
	public void start() {
		if (started) {
			return;
		}
		started = true;
		mainHandler.postDelayed(locateTask, option.scanSpan >= 1000 ? option.scanSpan : 0);
	}

	/** Stops; nothing is reported after. */
	public void stop() {
		started = false;
		mainHandler.removeCallbacks(locateTask);
	}

	/**
	 * Only the cached last-known fixes are read, and no location request is ever made. So a device
	 * that has never located gets type 62 on every span, and a moving device can get the same old
	 * fix again. The Baidu SDK asks for fresh positions itself.
	 */
	private void locate() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = lastFix(manager, LocationManager.GPS_PROVIDER);
		int type = 61;
		if (fix == null) {
			fix = lastFix(manager, LocationManager.NETWORK_PROVIDER);
			type = 161;
		}
		if (fix == null) {
			type = 62;
		}
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		final BDLocation location = new BDLocation(type, fix, telephony == null ? null : telephony.getNetworkOperatorName());
		if (fix == null || !Geocoder.isPresent()) {
			deliver(location);
			return;
		}
		if (Build.VERSION.SDK_INT >= 33) {
			// Asynchronous lookup, so the main thread does not wait for the geocoding service.
			geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1, new Geocoder.GeocodeListener() {
				@Override
				public void onGeocode(List<Address> addresses) {
					location.address = addresses.isEmpty() ? null : addresses.get(0);
					deliver(location);
				}

				@Override
				public void onError(String errorMessage) {
					deliver(location);
				}
			});
		} else {
			try {
				List<Address> addresses = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					location.address = addresses.get(0);
				}
			} catch (IOException e) {
				// No address: the position is still reported.
			}
			deliver(location);
		}
	}

	private static Location lastFix(LocationManager manager, String provider) {
		if (manager == null) {
			return null;
		}
		try {
			return manager.getLastKnownLocation(provider);
		} catch (SecurityException e) {
			// Without the location permission there is no fix.
			return null;
		} catch (IllegalArgumentException e) {
			// The device lacks this provider.
			return null;
		}
	}

	private void deliver(final BDLocation location) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (started && listener != null) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
