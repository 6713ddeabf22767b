/*
 * Login outcome: both success and failure get a description and user id.
 */
package cn.galsavo.core.handler;

public interface LoginHandler {

	void onResultSuccess(String resultDesc, String userId);

	void onResultFail(String resultDesc, String userId);
}
