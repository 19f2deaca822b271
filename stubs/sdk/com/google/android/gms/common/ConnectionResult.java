package com.google.android.gms.common;

/**
 * Stand-in for the device services library's ConnectionResult
 * (com.google.android.gms.common.ConnectionResult): the status codes of the availability check.
 */
public class ConnectionResult {
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
}
