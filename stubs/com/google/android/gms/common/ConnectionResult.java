// Stand-in for Google Play services' result codes (a device service that is not here).
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
