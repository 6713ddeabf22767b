/*
 * Two outcomes, finish and cancel, that an implementer handles for its caller.
 */
package cn.galsavo.core.handler;

public interface BindForPayHandler {

	void finish();

	void cancel();
}
