/*
 * Static helpers: toFormatJson renders any object as indented JSON using a new pretty-printing
 * Gson on each call, and isLocationEnabled returns true when either the network or the GPS
 * location provider is on.
 */
package tellevan.com.dueros.util;

import android.content.Context;
import android.location.LocationManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class DemoUtils {

    public static String toFormatJson(Object obj) {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(obj);
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 网络定位
        boolean networkProvider =
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // GPS定位
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return networkProvider || gpsProvider;
    }
}
