/*
 * Part of the stand-in backend (StandInBackend): the game backend's unionConfig, ticket and web pages.
 */
package backend;

class HubEndpoints {

	static void register() {
	}
}
