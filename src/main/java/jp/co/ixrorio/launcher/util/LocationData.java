/*
 * Tracks the device location for the browser. Resume registers for updates from every enabled
 * provider, pause unregisters, and disable stops updates for good. Each fix is written into one
 * shared BrowserView.Location that getLocation hands out.
 */
package jp.co.ixrorio.launcher.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import jp.co.ixrorio.alphaconnectapi.Log;
import jp.co.ixrorio.launcher.widget.BrowserView;

/**
 * 位置情報. Activity表示中は有効なプロバイダを監視し、最後に得た位置を保持する.
 */
public class LocationData implements LocationListener {

	private static LocationData singleton;
	private final LocationManager locationManager;
	/**
	 * The same object is always returned and changed in place, so holders see later fixes.
	 */
	private final BrowserView.Location location = new BrowserView.Location();
	private boolean disabled = false;

	public static void createInstance(Context context) {
		singleton = new LocationData(context);
	}

	public static LocationData getInstance() {
		return singleton;
	}

	protected LocationData(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void onActivityResume() {
		// Once disabled, resuming never registers again.
		if (disabled) {
			return;
		}
		try {
			// Only providers enabled at resume time are used; one enabled later waits for the next
			// resume.
			for (String provider : locationManager.getProviders(true)) {
				// Asks for updates at most every 60000 ms with no minimum distance.
				locationManager.requestLocationUpdates(provider, 60000, 0, this);
			}
		} catch (Exception e) {
			Log.e("HGL", "LocationData::onActivityResume() " + e.toString());
		}
	}

	public void onActivityPause() {
		// Removes this listener from all providers at once.
		locationManager.removeUpdates(this);
	}

	public void disable() {
		disabled = true;
		locationManager.removeUpdates(this);
	}

	/** 位置が未取得の間は緯度経度とも NaN. */
	public BrowserView.Location getLocation() {
		return location;
	}

	@Override
	public void onLocationChanged(Location loc) {
		// Latitude and longitude are written one after the other, so a reader between the two
		// writes sees a mixed pair.
		location.latitude = loc.getLatitude();
		location.longitude = loc.getLongitude();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
