package cn.galsavo.core.handler;

public interface UserInfoHandler {

	/** data is the whole reply of the user centre. */
	void onResultSuccess(String resultDesc, String data);

	void onResultFail(String resultDesc);
}
