/*
 * Exit result callbacks: success or fail, neither carrying any data.
 */
package cn.galsavo.core.handler;

public interface ExitHandler {

	void success();

	void fail();
}
