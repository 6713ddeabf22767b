/*
 * Logout outcome: success carries the user id, failure only a description.
 */
package cn.galsavo.core.handler;

public interface LogoutHandler {

	void onResultSuccess(String resultDesc, String userId);

	void onResultFail(String resultDesc);
}
