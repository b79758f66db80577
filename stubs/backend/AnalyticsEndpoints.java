/*
 * Part of the stand-in backend (StandInBackend): the analytics collector (config, detectIpList, upload).
 */
package backend;

class AnalyticsEndpoints {

	static void register() {
	}
}
