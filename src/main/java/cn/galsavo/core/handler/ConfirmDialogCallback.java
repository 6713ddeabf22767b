/*
 * Confirm and cancel outcomes of a confirmation dialog, neither taking arguments.
 */
package cn.galsavo.core.handler;

public interface ConfirmDialogCallback {

	void confirm();

	void cancel();
}
