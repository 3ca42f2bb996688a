package com.bm.volley;

/**
 * 接口请求回调
 */
public interface ServiceResponseCallback {
	/**
	 * 请求成功（status 为 1）
	 *
	 * @param what 请求码
	 * @param jsonData 返回的 data，JSON 文本
	 */
	void done(String msg, int what, String jsonData);

	/** 请求失败，或返回的 status 不为 1 */
	void error(String msg);
}
