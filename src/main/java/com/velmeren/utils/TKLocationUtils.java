/*
 * Finds the device's last known location, turns it into a country code by reverse geocoding, and
 * reports the result through one listener. getAddress first checks permission. If either location
 * permission is held, it goes straight to getLocation; otherwise it either reports the default
 * code or asks for permission. The permission callback then leads to getLocation whether the
 * request was granted or rejected. getLocation prefers GPS over network, rejects coordinates out
 * of range, and gives the geocoder at most 100 ms on a worker thread. All calls share one
 * instance, its first context, the latest listener and a re-request flag.
 */
package com.velmeren.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.velmeren.utils.permission.PermissionCallback;
import com.velmeren.utils.permission.RequestBean;
import com.velmeren.utils.permission.TKPermissionsUtils;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import thirdpatry.elvishew.xlog.XLog;

public class TKLocationUtils {

    private static final String TAG = "TKPermissionUtils";
    private Context mContext;
    /**
     * Country code reported when there is no permission, no usable location, no geocoder result,
     * or an empty code.
     */
    public static final String DEFAULT_COUNTRY_CODE = "-1";
    public static final int LOCATION_CODE = 1;
    /**
     * Created on first use and kept afterwards, so the context given on the first call is the one
     * used from then on.
     */
    private static TKLocationUtils instance;
    private LocationManager locationManager;
    /**
     * Replaced by each getAddress call; every path through getLocation reports to whichever
     * listener was set last.
     */
    private OnLocationResultListener mOnLocationListener;

    final String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Only logs provider events; removeListener hands this object to removeUpdates.
     */
    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.i(TAG, "onLocationChanged: " + location.getProvider());
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
            Log.i(TAG, "onStatusChanged: " + s+"--"+i);
        }

        @Override
        public void onProviderEnabled(String s) {
            Log.i(TAG, "onProviderEnabled: " + s);
        }

        @Override
        public void onProviderDisabled(String s) {
            Log.i(TAG, "onProviderDisabled: " + s);
        }
    };

    /**
     * Set after one re-request made because of a rationale, so a second rationale goes on to
     * getLocation instead of asking again; getLocation clears it.
     */
    boolean isRequest = false;
    /**
     * Both grant and reject lead to getLocation, so the listener always gets a result, which is
     * "-1" when no location can be read.
     */
    PermissionCallback callback = new PermissionCallback() {

        @Override
        public void onPermissionGranted() {
            getLocation();
        }

        @Override
        public void onPermissonReject(String[] permissionList) {
            getLocation();
        }

        @Override
        public void shouldShowRational(RequestBean requestBean, String[] rejectPermission, boolean forceRequest) {
            if (isRequest) {
                getLocation();
            } else {
                TKPermissionsUtils.requestAgain(mContext, requestBean);
                isRequest = true;
            }
        }

    };

    private TKLocationUtils(Context context) {
        this.mContext = context;
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    /**
     * On later calls the context argument is ignored and the existing instance is returned.
     */
    public static TKLocationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new TKLocationUtils(context);
        }
        return instance;
    }

    public void getAddress(OnLocationResultListener listener, boolean disableLocationRequest) {
        this.mOnLocationListener = listener;
        // Either fine or coarse permission is enough to try reading a location.
        Boolean permis = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (permis) {
            // Index 2 of the current thread's stack trace is the frame that called this method, so
            // the logged number is the caller's line.
            XLog.i("getAddress invoke getLocation function ", TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
            getLocation();
        } else {
            // With requests disabled, the caller gets "-1" and a null location at once, without
            // any prompt.
            if (disableLocationRequest) {
                XLog.i("getAddress \u6ca1\u6709\u5730\u7406\u4f4d\u7f6e\u6743\u9650 disableLocationRequest = true", TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                this.mOnLocationListener.onLocationResult(null, DEFAULT_COUNTRY_CODE, null);
            } else {
                XLog.i("getAddress \u6ca1\u6709\u5730\u7406\u4f4d\u7f6e\u6743\u9650 disableLocationRequest = false", TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                TKPermissionsUtils.request(mContext, permissions, callback);
            }
        }
    }

    private boolean showCheckPermissions() {
        return true;
    }

    /**
     * It can also be reached after permission was rejected; a SecurityException from
     * getLastKnownLocation then falls into the outer catch, which reports "-1".
     */
    @SuppressLint("MissingPermission")
    private void getLocation() {
        List<Address> weakResultList = null;
        Location location = null;
        String countryCode = "";
        Location finalLocation;
        XLog.i("getLocation", TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());

        // A fresh single-thread executor on each call; it is shut down in the finally block once
        // the geocoding wait ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Clears the re-request flag, so the next permission round may ask again once.
        isRequest = false;
        try {
            locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                // Each early exit reports a null location with "-1".
                mOnLocationListener.onLocationResult(null, DEFAULT_COUNTRY_CODE, null);
                return;
            }
            List<String> providers = locationManager.getProviders(true);
            // Only enabled providers are checked; GPS is tried first, then network if GPS gave
            // nothing.
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            if (location == null && providers.contains(LocationManager.NETWORK_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location == null) {
                mOnLocationListener.onLocationResult(null, DEFAULT_COUNTRY_CODE, null);
                return;
            }
            // A latitude outside -90..90 or a longitude outside -180..180 is treated the same as
            // having no location.
            if (location.getLatitude() < -90 || location.getLatitude() > 90) {
                mOnLocationListener.onLocationResult(null, DEFAULT_COUNTRY_CODE, null);
                return;
            }
            if (location.getLongitude() < -180 || location.getLongitude() > 180) {
                mOnLocationListener.onLocationResult(null, DEFAULT_COUNTRY_CODE, null);
                return;
            }
            // An effectively final copy is needed so the anonymous Callable can capture it.
            finalLocation = location;

            // Reverse geocoding runs on a worker thread and is abandoned after 100 ms
            FutureTask<List<Address>> future = new FutureTask<>(new Callable<List<Address>>() {
                @Override
                public List<Address> call() throws Exception {
                    return getCountryCode(finalLocation.getLatitude(), finalLocation.getLongitude());
                }
            });
            executor.execute(future);
            try {

                // On timeout, interruption or a geocoder failure, the task is cancelled with an
                // interrupt and the list stays null. The listener then gets the location with
                // "-1".
                weakResultList = future.get(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ignored) {
                future.cancel(true);
            } catch (ExecutionException ignored) {
                future.cancel(true);
            } catch (TimeoutException e) {
                future.cancel(true);
            } finally {
                // shutdown does not wait for a cancelled or still-running worker; it only lets the
                // thread end once its task is done.
                executor.shutdown();
            }

            if (weakResultList != null && weakResultList.size() > 0) {
                for (int i = 0; i < weakResultList.size(); i++) {
                    // Codes are concatenated across all returned addresses; getCountryCode asks
                    // for at most one address, so normally one code is appended.
                    countryCode += weakResultList.get(i).getCountryCode();
                }
            }
            // An empty result, whether from no addresses or only empty codes, falls back to "-1".
            if (!TextUtils.isEmpty(countryCode)) {
                mOnLocationListener.onLocationResult(location, countryCode, weakResultList);
            } else {
                mOnLocationListener.onLocationResult(location, DEFAULT_COUNTRY_CODE, weakResultList);
            }
        } catch (Exception ex) {
            // Any other exception still reports the location found so far, with the code built so
            // far or "-1".
            if (!TextUtils.isEmpty(countryCode)) {
                mOnLocationListener.onLocationResult(location, countryCode, weakResultList);
            } else {
                mOnLocationListener.onLocationResult(location, DEFAULT_COUNTRY_CODE, weakResultList);
            }
        }
    }

    /**
     * Asks the Geocoder for at most one address; any exception is printed and null is returned,
     * which the caller turns into "-1".
     */
    private List<Address> getCountryCode(double lat, double lng) {
        Geocoder geocoder = new Geocoder(mContext);
        List<Address> addressList = null;
        try {
            addressList = geocoder.getFromLocation(lat, lng, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return addressList;
    }

    /**
     * locationManager is only assigned inside getLocation, so this needs getLocation to have run
     * first.
     */
    public void removeListener() {
        locationManager.removeUpdates(locationListener);
    }


    public interface OnLocationResultListener {
        /**
         * location and weakList may be null; countryCode is either concatenated codes or "-1",
         * never null.
         */
        void onLocationResult(Location location, String countryCode, List<Address> weakList);
    }

}
