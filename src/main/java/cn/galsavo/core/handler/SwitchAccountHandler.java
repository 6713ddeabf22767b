/*
 * Account callbacks: switch to the given user id, or log out.
 */
package cn.galsavo.core.handler;

public interface SwitchAccountHandler {

	void switchAccount(String userId);

	void logout();
}
