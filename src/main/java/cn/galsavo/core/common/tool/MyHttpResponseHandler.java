package cn.galsavo.core.common.tool;

import cn.galsavo.volley.VolleyError;

/**
 * The reply of a MyHttpClient request, delivered on the main thread.
 */
public interface MyHttpResponseHandler {

	void onSuccess(String response);

	void onFailure(VolleyError error, String errMsg);
}
