/*
 * Stand-in for the Facebook Android SDK 3.x login behaviours (com.facebook.SessionLoginBehavior): the stand-in
 * signs in the same way for each.
 */
package com.facebook;

public enum SessionLoginBehavior {
	SUPPRESS_SSO
}
