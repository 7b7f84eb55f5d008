// Stand-in for the Baidu location SDK (com.baidu.location): a device that takes its fixes from the
// platform LocationManager and the address parts from Geocoder. Only the members the app calls.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reports a {@link BDLocation} to the registered listeners on the main thread: once per start()
 * and requestLocation(), and every scan span (at least 1000 ms) while started.
 */
public class LocationClient {

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted = false;

	/** The device's geocoder, one per process. */
	private static Geocoder sGeocoder;

	/** One report, then the next one after the scan span while started. */
	private final Runnable mScan = new Runnable() {
		@Override
		public void run() {
			report();
			if (mStarted && mOption.scanSpan >= 1000) {
				mHandler.postDelayed(this, mOption.scanSpan);
			}
		}
	};

	private final Runnable mOnce = new Runnable() {
		@Override
		public void run() {
			report();
		}
	};

	public LocationClient(Context context) {
		mContext = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		if (mStarted) {
			return;
		}
		mStarted = true;
		mHandler.post(mScan);
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mScan);
		mHandler.removeCallbacks(mOnce);
	}

	public boolean isStarted() {
		return mStarted;
	}

	/**
	 * Asks for one more report. Returns 0, or 1 when the client is not started (nothing is
	 * reported then).
	 */
	public int requestLocation() {
		if (!mStarted) {
			return 1;
		}
		mHandler.post(mOnce);
		return 0;
	}

	/**
	 * The geocoder every client asks for addresses (stand-in only, not in Baidu's SDK): a host
	 * sets its answers on this instance, e.g. through Robolectric's ShadowGeocoder.
	 */
	public static synchronized Geocoder getGeocoder(Context context) {
		if (sGeocoder == null) {
			sGeocoder = new Geocoder(context.getApplicationContext());
		}
		return sGeocoder;
	}

	private void report() {
		BDLocation bdLocation = locate();
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
			listener.onReceiveLocation(bdLocation);
		}
	}

	/** The first last-known fix of gps (if opened), network and passive, with its address. */
	private BDLocation locate() {
		BDLocation bdLocation = new BDLocation();
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = new ArrayList<String>();
		if (mOption.openGps) {
			providers.add(LocationManager.GPS_PROVIDER);
		}
		providers.add(LocationManager.NETWORK_PROVIDER);
		providers.add(LocationManager.PASSIVE_PROVIDER);
		Location fix = null;
		boolean denied = false;
		for (String provider : providers) {
			try {
				fix = manager.getLastKnownLocation(provider);
			} catch (SecurityException e) {
				denied = true;
			}
			if (fix != null) {
				break;
			}
		}
		if (fix == null) {
			bdLocation.setLocType(denied ? BDLocation.TypeServerError : BDLocation.TypeCriteriaException);
			return bdLocation;
		}
		bdLocation.setLocType(LocationManager.GPS_PROVIDER.equals(fix.getProvider())
				? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
		bdLocation.setLatitude(fix.getLatitude());
		bdLocation.setLongitude(fix.getLongitude());
		fillAddress(bdLocation);
		return bdLocation;
	}

	/** Address parts from the platform Geocoder; left null when it has none. */
	private void fillAddress(BDLocation bdLocation) {
		List<Address> addresses;
		try {
			addresses = getGeocoder(mContext).getFromLocation(bdLocation.getLatitude(), bdLocation.getLongitude(), 1);
		} catch (IOException e) {
			return;
		}
		if (addresses == null || addresses.isEmpty()) {
			return;
		}
		Address address = addresses.get(0);
		bdLocation.setProvince(address.getAdminArea());
		bdLocation.setCity(address.getLocality());
		bdLocation.setDistrict(address.getSubLocality());
		bdLocation.setStreet(address.getThoroughfare());
		if (address.getMaxAddressLineIndex() >= 0) {
			bdLocation.setAddrStr(address.getAddressLine(0));
		} else {
			StringBuilder addr = new StringBuilder();
			for (String part : new String[] { address.getAdminArea(), address.getLocality(),
					address.getSubLocality(), address.getThoroughfare() }) {
				if (part != null) {
					addr.append(part);
				}
			}
			if (addr.length() > 0) {
				bdLocation.setAddrStr(addr.toString());
			}
		}
	}
}
