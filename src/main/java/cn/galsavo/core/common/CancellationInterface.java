/*
 * Callback whose finish PandaCenterView uses to close the centre and log out.
 */
package cn.galsavo.core.common;

public interface CancellationInterface {

	void finish();
}
