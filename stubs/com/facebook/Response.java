/*
 * Stand-in for the Facebook Android SDK 3.x Graph API response (com.facebook.Response): it holds the reply's text.
 */
package com.facebook;

public class Response {

	final String body;

	Response(String body) {
		this.body = body;
	}
}
