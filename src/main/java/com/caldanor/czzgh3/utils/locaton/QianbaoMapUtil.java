/*
 * Supplies a position and a street address for it. The static field is filled once at class load
 * from enabled providers, and getAddress reverse-geocodes whatever the field holds at call time.
 */
package com.caldanor.czzgh3.utils.locaton;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.caldanor.czzgh3.DingDingApplication;

import java.util.List;

/**
 * The device's last known position, for the sign-in screen. It is read once when the class is
 * first used; without a provider fix or the location permission it stays at 0, 0.
 */
public class QianbaoMapUtil {
	/**
	 * Public and not final, so callers may replace it; getAddress reads the current value.
	 */
	public static Location qianbaoLocation = lastKnownLocation();

	/**
	 * The street address of qianbaoLocation, or "" when no geocoder can name it.
	 */
	public static String getAddress() {
		try {
			// The Geocoder lookup runs synchronously on the calling thread and asks for at most
			// one result.
			List<Address> list = new Geocoder(DingDingApplication.getInstance()).getFromLocation(
					qianbaoLocation.getLatitude(), qianbaoLocation.getLongitude(), 1);
			// getMaxAddressLineIndex is -1 when the address has no lines, so this guards
			// getAddressLine(0).
			if (list != null && !list.isEmpty() && list.get(0).getMaxAddressLineIndex() >= 0) {
				return list.get(0).getAddressLine(0);
			}
		} catch (Exception e) {
			// no geocoder service or no network: the address stays unknown
		}
		return "";
	}

	private static Location lastKnownLocation() {
		LocationManager manager = (LocationManager) DingDingApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
		try {
			// Only enabled providers are asked; the first with a cached fix wins, in the order the
			// manager returns them.
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					return location;
				}
			}
		} catch (SecurityException e) {
			// location permission not granted
		}
		return new Location(LocationManager.NETWORK_PROVIDER);
	}
}
