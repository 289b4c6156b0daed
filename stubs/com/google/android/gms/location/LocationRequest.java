// Stand-in for Google Play services' LocationRequest, which no registry here serves. It keeps the
// values the app sets; the stand-in LocationClient asks the GPS provider at the fastest interval.
package com.google.android.gms.location;

public class LocationRequest {
	public static final int PRIORITY_HIGH_ACCURACY = 100;

	private int priority;
	private long interval;
	private long fastestInterval;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	public LocationRequest setInterval(long millis) {
		this.interval = millis;
		return this;
	}

	public LocationRequest setFastestInterval(long millis) {
		this.fastestInterval = millis;
		return this;
	}

	public long getFastestInterval() {
		return fastestInterval;
	}
}
