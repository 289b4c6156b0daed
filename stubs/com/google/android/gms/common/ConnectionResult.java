// Stand-in for Google Play services' ConnectionResult, which no registry here serves. The
// stand-in LocationClient hands one to OnConnectionFailedListener when it cannot connect.
package com.google.android.gms.common;

public class ConnectionResult {
}
