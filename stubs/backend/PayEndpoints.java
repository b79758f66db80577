/*
 * Part of the stand-in backend (StandInBackend): the game backend's payment endpoints.
 */
package backend;

class PayEndpoints {

	static void register() {
	}
}
