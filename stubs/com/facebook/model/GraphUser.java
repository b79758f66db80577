/*
 * Stand-in for the Facebook Android SDK 3.x Graph user (com.facebook.model.GraphUser).
 */
package com.facebook.model;

public interface GraphUser {

	String getId();
}
