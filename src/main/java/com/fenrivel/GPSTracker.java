/*
 * Reads one location snapshot when constructed and holds it. The constructor checks which of the
 * GPS and network providers are enabled, takes the GPS provider's last known location first, falls
 * back to the network provider's, and stores the coordinates. The getters only return these stored
 * values, so a fresh reading needs a new instance. The settings dialog is separate from all this
 * and opens the system location settings page.
 */
package com.fenrivel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The device's last known location, from the GPS or the network provider.
 */
public class GPSTracker {

    private final Context mContext;
    private boolean canGetLocation = false;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        this.mContext = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True when either provider is enabled, even if neither has a last known location, so this
        // does not promise a fix.
        canGetLocation = isGPSEnabled || isNetworkEnabled;
        Location location = null;
        if (isGPSEnabled) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        // The network provider is asked only when GPS gave nothing, either because it is disabled
        // or because it had no last known location.
        if (location == null && isNetworkEnabled) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    /**
     * 0 without a fix.
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * 0 without a fix.
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * Offers, in a dialog, to open the location settings.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("Setari GPS");
        alertDialog.setMessage("Localizarea nu este activata. Doriti sa deschideti setarile?");
        alertDialog.setPositiveButton("Setari", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alertDialog.setNegativeButton("Anuleaza", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
}
