/*
 * Stand-in for Google AdWords automated usage reporting (com.google.ads.conversiontracking): records the
 * conversion id in AdWordsConversionReporter.events.
 */
package com.google.ads.conversiontracking;

import android.content.Context;

public class AdWordsAutomatedUsageReporter {

	public static void enableAutomatedUsageReporting(Context context, String conversionId) {
		AdWordsConversionReporter.events.add("usageReporting " + conversionId);
	}
}
