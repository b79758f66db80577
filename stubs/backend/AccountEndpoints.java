/*
 * Part of the stand-in backend (StandInBackend): the game backend's account endpoints.
 */
package backend;

class AccountEndpoints {

	static void register() {
	}
}
