/*
 * Role-data submission outcome: success or failure, with no details passed.
 */
package cn.galsavo.core.handler;

public interface SubmitGameRoleDataHandler {

	void onResultSuccess();

	void onResultFail();
}
