/*
 * Callback that receives a result code, a message and extra text.
 */
package com.soltaza.wrapper.listener;

public interface HJResultDispatchListener {

    void dispatchResult(int code, String msg, String extra);
}
