/*
 * Stand-in for Google Play services' exception (com.google.android.gms.common) thrown when the services need
 * an update; callers only catch it.
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
