/*
 * Reports the device's active network as one of three codes and turns that code into a status
 * message, using ConnectivityManager's active network info.
 */
package app.prefs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {


        public static  int TYPE_WIFI = 1;
        public static  int TYPE_MOBILE = 2;
        public static  int TYPE_NONE = 0;

        /**
         * Wi-Fi maps to TYPE_WIFI and mobile to TYPE_MOBILE. No active network, or an active one
         * of any other type such as Ethernet, leaves the starting value TYPE_NONE.
         */
        public static  int getConnectivityType(Context context) {
            int conn = TYPE_NONE;
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    conn = TYPE_WIFI;
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    conn = TYPE_MOBILE;
                }
            } else {
                conn = TYPE_NONE;
            }
            return conn;
        }

        /**
         * Each code from getConnectivityType has its own message; for example, no network gives
         * "Not connected to Internet". A code outside the three would leave status null.
         */
        public static  String getConnectivityMessage(Context context) {
            int conn = NetworkUtils.getConnectivityType(context);
            String status = null;
            if (conn == NetworkUtils.TYPE_WIFI) {
                status = "Wifi enabled";
            } else if (conn == NetworkUtils.TYPE_MOBILE) {
                status = "Mobile data enabled";
            } else if (conn == NetworkUtils.TYPE_NONE) {
                status = "Not connected to Internet";
            }
            return status;
        }

    }
