package com.app.livideo.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

/**
 * Looks up the device's last known location as soon as it is created and reports it, with its
 * street address when the Geocoder finds one, to the listener on the main thread.
 */
public class LocationUtils {

    public interface OnLocationListener {
        /**
         * address is null when none was found for the location.
         */
        void onGetLocation(Location location, Address address, LatLng latitudeLongitude);

        void onErrorWhileGettingLocation(String message);
    }

    private final Context mContext;
    private final OnLocationListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public LocationUtils(Context context, OnLocationListener listener) {
        mContext = context;
        mListener = listener;
        getLocation();
    }

    private void getLocation() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            mListener.onErrorWhileGettingLocation("Location permission not granted");
            return;
        }

        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime()))
                best = location;
        }
        if (best == null) {
            mListener.onErrorWhileGettingLocation("No location known");
            return;
        }

        // The Geocoder may go to the network, so it runs off the main thread.
        final Location location = best;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address address = null;
                try {
                    List<Address> addresses = new Geocoder(mContext).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty())
                        address = addresses.get(0);
                } catch (IOException | IllegalArgumentException e) {
                    // no address: the location is still reported
                }
                final Address found = address;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onGetLocation(location, found, new LatLng(location.getLatitude(), location.getLongitude()));
                    }
                });
            }
        }).start();
    }
}
