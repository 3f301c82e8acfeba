/*
 * Classifies the active connection reported by ConnectivityManager. getConnectionGeneration and
 * isFastConnection fetch the active NetworkInfo and pass its type and subtype to
 * getMobileGeneration or isFastMobileNetwork. Both classifiers also write the static currentType,
 * so it reflects whichever classification ran last. isConnected and isWifi only test the active
 * network's state and type, and leave currentType alone.
 */
package com.briretor.me.util.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Utility class providing information about the active network connection.
 */
public class NetworkUtils {

    /**
     * Starts as UNKNOWN. It is left unchanged when the type is neither wifi nor mobile, or when a
     * mobile subtype reaches the default branch.
     */
    private static NetworkType currentType = NetworkType.UNKNOWN;

    /**
     * Maps a connection type and subtype to a generation value and records the matching {@link NetworkType}.
     * Wifi yields 5; unknown mobile subtypes and other connection types yield 1.
     * 
     * @param type
     *            The connection type, as returned by {@link NetworkInfo#getType()}
     * @param subtype
     *            The mobile network type, as defined by {@link TelephonyManager}
     * @return The generation value.
     */
    public static int getMobileGeneration(int type, int subtype) {

        // The starting value of 1 covers types other than wifi and mobile, such as ethernet, and
        // any subtype not listed below.
        int generation = 1;

        if (type == ConnectivityManager.TYPE_WIFI) {
            generation = 5;
            currentType = NetworkType.Wifi;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            // Generation values do not follow the category: HSDPA is NW_3G with 4, EVDO_B is NW_3G
            // with 5, and LTE is NW_4G with 5, the same value as wifi.
            switch (subtype) {

            case TelephonyManager.NETWORK_TYPE_1xRTT:
                currentType = NetworkType.NW_2G;
                generation = 2;
                break;

            case TelephonyManager.NETWORK_TYPE_CDMA:
                currentType = NetworkType.NW_2G;
                generation = 2;
                break;

            case TelephonyManager.NETWORK_TYPE_EDGE:
                currentType = NetworkType.NW_2G;
                generation = 2;
                break;

            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                currentType = NetworkType.NW_3G;
                generation = 3;
                break;

            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                currentType = NetworkType.NW_3G;
                generation = 4;
                break;

            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                currentType = NetworkType.NW_3G;
                generation = 5;
                break;

            case TelephonyManager.NETWORK_TYPE_EHRPD:
                currentType = NetworkType.NW_3G;
                generation = 5;
                break;

            case TelephonyManager.NETWORK_TYPE_GPRS:
                currentType = NetworkType.NW_2G;
                generation = 2;
                break;

            case TelephonyManager.NETWORK_TYPE_HSDPA:
                currentType = NetworkType.NW_3G;
                generation = 4;
                break;

            case TelephonyManager.NETWORK_TYPE_HSPA:
                currentType = NetworkType.NW_3G;
                generation = 4;
                break;

            case TelephonyManager.NETWORK_TYPE_HSPAP:
                currentType = NetworkType.NW_3G;
                generation = 5;
                break;

            case TelephonyManager.NETWORK_TYPE_HSUPA:
                currentType = NetworkType.NW_3G;
                generation = 5;
                break;

            case TelephonyManager.NETWORK_TYPE_IDEN:
                currentType = NetworkType.NW_2G;
                generation = 1;
                break;

            case TelephonyManager.NETWORK_TYPE_LTE:
                currentType = NetworkType.NW_4G;
                generation = 5;
                break;

            case TelephonyManager.NETWORK_TYPE_UMTS:
                currentType = NetworkType.NW_3G;
                generation = 5;
                break;

            // An explicitly unknown subtype resets currentType to UNKNOWN but keeps generation 1.
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                currentType = NetworkType.UNKNOWN;
                break;

            // A subtype not listed here leaves currentType holding its previous value.
            default:
                generation = 1;
                break;
            }
        }
        return generation;
    }

    /**
     * Return the active {@link NetworkInfo}
     * 
     * @see {@link ConnectivityManager}#getActiveNetworkInfo.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which every caller in this class checks for.
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * 2G subtypes return false at once, and every listed 3G or 4G subtype is fast. Unknown or
     * unlisted subtypes, and types other than wifi or mobile, give false; for those types
     * currentType is not touched.
     */
    private static boolean isFastMobileNetwork(int type, int subtype) {

        boolean isFast = false;

        if (type == ConnectivityManager.TYPE_WIFI) {
            // Wifi is considered to be fast
            isFast = true;
            currentType = NetworkType.Wifi;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            switch (subtype) {

            case TelephonyManager.NETWORK_TYPE_1xRTT:
                currentType = NetworkType.NW_2G;
                return false;

            case TelephonyManager.NETWORK_TYPE_CDMA:
                currentType = NetworkType.NW_2G;
                return false;

            case TelephonyManager.NETWORK_TYPE_EDGE:
                currentType = NetworkType.NW_2G;
                return false;

            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                currentType = NetworkType.NW_3G;
                isFast = true;
                break;

            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                currentType = NetworkType.NW_3G;
                isFast = true;
                break;

            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                currentType = NetworkType.NW_3G;
                isFast = true;
                break;

            case TelephonyManager.NETWORK_TYPE_EHRPD:
                currentType = NetworkType.NW_3G;
                isFast = true;
                break;

            case TelephonyManager.NETWORK_TYPE_GPRS:
                currentType = NetworkType.NW_2G;
                return false;

            case TelephonyManager.NETWORK_TYPE_HSDPA:
                currentType = NetworkType.NW_3G;
                isFast = true;
                break;

            case TelephonyManager.NETWORK_TYPE_HSPA:
                currentType = NetworkType.NW_3G;
                isFast = true;
                break;

            case TelephonyManager.NETWORK_TYPE_HSPAP:
                currentType = NetworkType.NW_3G;
                isFast = true;
                break;

            case TelephonyManager.NETWORK_TYPE_HSUPA:
                currentType = NetworkType.NW_3G;
                isFast = true;
                break;

            case TelephonyManager.NETWORK_TYPE_IDEN:
                currentType = NetworkType.NW_2G;
                return false;

            case TelephonyManager.NETWORK_TYPE_LTE:
                currentType = NetworkType.NW_4G;
                isFast = true;
                break;

            case TelephonyManager.NETWORK_TYPE_UMTS:
                currentType = NetworkType.NW_3G;
                isFast = true;
                break;

            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                currentType = NetworkType.UNKNOWN;
                isFast = false;
                break;

            default:
                isFast = false;
                break;
            }
        }
        return isFast;
    }

    /**
     * Returns whether the device is connected to a network.
     */
    public static boolean isConnected(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);

        // A network that is present but still connecting gives false.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Returns whether provided device is connected to Wifi
     */
    public static boolean isWifi(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);

        // Needs both a connected state and the wifi type, so a wifi network that is still
        // connecting gives false.
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Returns whether the active connection is fast. Always true for wifi.
     */
    public static boolean isFastConnection(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);

        // Short-circuit order means isFastMobileNetwork, and its currentType update, only run for
        // a connected network.
        return networkInfo != null && networkInfo.isConnected() && isFastMobileNetwork(networkInfo.getType(), networkInfo.getSubtype());
    }

    /**
     * Returns the generation value of the active connection, or 1 when no network is active.
     */
    public static int getConnectionGeneration(Context context) {
        // Unlike isFastConnection, this does not check the connected state, so a network that is
        // present but not connected is still classified.
        NetworkInfo networkInfo = getActiveNetworkInfo(context);

        // Also updates currentType as a side effect, when a network is active.
        return networkInfo == null ? 1 : getMobileGeneration(networkInfo.getType(), networkInfo.getSubtype());
    }
}
