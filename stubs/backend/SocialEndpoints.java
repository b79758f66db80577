/*
 * Part of the stand-in backend (StandInBackend): the sign-in services' token, user and share endpoints.
 */
package backend;

class SocialEndpoints {

	static void register() {
	}
}
