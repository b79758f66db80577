/*
 * Stand-in for Google Play services' exception (com.google.android.gms.common) thrown when the services are
 * missing; callers only catch it.
 */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
