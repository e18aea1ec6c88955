/*
 * Does all its work in the constructor. It visits the network provider and then the GPS provider,
 * and for each enabled one sets canGetLocation and copies that provider's last known fix. Since
 * GPS is visited second, its fix overwrites the network one when both exist. The getters return
 * the stored values, which are never refreshed. showSettingsAlert offers a jump to the location
 * settings.
 */
package belvetro.anthobexitsolutions.com.networkClass;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Reads the last known location once (a GPS fix wins over a network one); with no fix or no
 * location permission both stay 0.0.
 */
public class GPSTracker {
    private Context mContext;
    private boolean canGetLocation;
    private double latitude, longitude;

    public GPSTracker(Context context) {
        mContext = context;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            try {
                // canGetLocation becomes true for any enabled provider even if it has no fix, so
                // true together with 0.0 coordinates is possible.
                if (manager.isProviderEnabled(provider)) {
                    canGetLocation = true;
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The positive button opens the system location source settings; the negative one only cancels
     * the dialog.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("GPS settings")
                .setMessage("GPS is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}
