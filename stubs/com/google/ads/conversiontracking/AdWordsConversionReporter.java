/*
 * Stand-in for Google AdWords conversion tracking (com.google.ads.conversiontracking), not served for this
 * build. It reports nothing: the conversions, usage reporting and install referrers it is given are recorded in
 * `events`, in order.
 */
package com.google.ads.conversiontracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdWordsConversionReporter {

	/** What the SDK was given during this run, e.g. "conversion 123 label 1.00 false". */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public static void reportWithConversionId(Context context, String conversionId, String label, String value,
			boolean repeatable) {
		events.add("conversion " + conversionId + " " + label + " " + value + " " + repeatable);
	}
}
