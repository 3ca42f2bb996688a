package com.bm.https;

import android.os.Handler;
import android.os.Looper;

import com.bm.app.App;
import com.bm.entity.UserInfo;
import com.bm.volley.ServiceResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 接口请求：每个接口一个方法，以表单 POST 提交，结果在主线程回调
 */
public class PostRequestService {

	/** 服务器地址设置（如 http://127.0.0.1:8088），设置后替换所有请求地址的协议、主机和端口 */
	public static final String SERVER_PROPERTY = "wltxl.server";

	/** 按 wltxl.server 设置换掉地址的协议、主机和端口 */
	public static String toServerUrl(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		try {
			URL u = new URL(url);
			return server.replaceAll("/+$", "") + u.getFile();
		} catch (MalformedURLException e) {
			return url;
		}
	}

	/** 物流线路搜索（关键字、出发城市、到达城市） */
	public void searchResult(String url, ServiceResponseCallback callback, int what, String keyWord,
			String startCityId, String endCityId, String pageNumber) {
		httpPost(url, callback, what, params("keyWord", keyWord, "startCityId", startCityId,
				"endCityId", endCityId, "pageNumber", pageNumber));
	}

	/** 物流线路搜索（关键字） */
	public void searchLogistics(String url, ServiceResponseCallback callback, int what, String keyWord,
			String pageNumber) {
		httpPost(url, callback, what, params("keyWord", keyWord, "pageNumber", pageNumber));
	}

	public void getLogisticsDetail(String url, ServiceResponseCallback callback, int what, String logisticsId) {
		httpPost(url, callback, what, params("logisticsId", logisticsId));
	}

	public void collection(String url, ServiceResponseCallback callback, int what, String logisticsId) {
		httpPost(url, callback, what, params("logisticsId", logisticsId));
	}

	public void delCollection(String url, ServiceResponseCallback callback, int what, String logisticsId) {
		httpPost(url, callback, what, params("logisticsId", logisticsId));
	}

	public void getCollectionList(String url, ServiceResponseCallback callback, int what, String pageNumber) {
		httpPost(url, callback, what, params("pageNumber", pageNumber));
	}

	public void getUserLogisticsList(String url, ServiceResponseCallback callback, int what, String pageNumber) {
		httpPost(url, callback, what, params("pageNumber", pageNumber));
	}

	public void deleteLogistics(String url, ServiceResponseCallback callback, int what, String logisticsId) {
		httpPost(url, callback, what, params("logisticsId", logisticsId));
	}

	public void getMyMessage(String url, ServiceResponseCallback callback, int what, String pageNumber) {
		httpPost(url, callback, what, params("pageNumber", pageNumber));
	}

	public void readNotice(String url, ServiceResponseCallback callback, int what, String userId,
			String messageId) {
		httpPost(url, callback, what, params("userId", userId, "messageId", messageId));
	}

	public void getMyOrderList(String url, ServiceResponseCallback callback, int what, String pageNumber) {
		httpPost(url, callback, what, params("pageNumber", pageNumber));
	}

	public void login(String url, ServiceResponseCallback callback, int what, String mobileNumber,
			String password) {
		httpPost(url, callback, what, params("mobileNumber", mobileNumber, "password", password));
	}

	public void regist(String url, ServiceResponseCallback callback, int what, String mobileNumber,
			String password, String authCode) {
		httpPost(url, callback, what, params("mobileNumber", mobileNumber, "password", password,
				"authCode", authCode));
	}

	public void getAuthCode(String url, ServiceResponseCallback callback, int what, String mobileNumber) {
		httpPost(url, callback, what, params("mobileNumber", mobileNumber));
	}

	public void findPassword(String url, ServiceResponseCallback callback, int what, String mobileNumber,
			String newPassword, String authCode, String token) {
		httpPost(url, callback, what, params("mobileNumber", mobileNumber, "newPassword", newPassword,
				"authCode", authCode, "token", token));
	}

	public void loginByQQ(String url, ServiceResponseCallback callback, int what, String openId,
			String userName, String userIcon) {
		httpPost(url, callback, what, params("openId", openId, "userName", userName, "userIcon", userIcon));
	}

	public void loginByWechat(String url, ServiceResponseCallback callback, int what, String openId,
			String userName, String userIcon) {
		httpPost(url, callback, what, params("openId", openId, "userName", userName, "userIcon", userIcon));
	}

	public void changePwd(String url, ServiceResponseCallback callback, int what, String oldPassword,
			String newPassword) {
		httpPost(url, callback, what, params("oldPassword", oldPassword, "newPassword", newPassword));
	}

	public void submitComment(String url, ServiceResponseCallback callback, int what, String content,
			String score) {
		httpPost(url, callback, what, params("content", content, "score", score));
	}

	public void submitFeedBack(String url, ServiceResponseCallback callback, int what, String content) {
		httpPost(url, callback, what, params("content", content));
	}

	/** 关于我们、帮助中心、注册协议 */
	public void getAppSettingsInfo(String url, ServiceResponseCallback callback, int what) {
		httpPost(url, callback, what, params());
	}

	private static Map<String, String> params(String... keyValues) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	/**
	 * 在后台线程以表单 POST（UTF-8）提交，登录后带上 userId；返回 {"status","msg","data"}，
	 * status 为 1 时回调 done(msg, what, data)，否则回调 error(msg)
	 */
	public void httpPost(final String url, final ServiceResponseCallback callback, final int what,
			Map<String, String> params) {
		final Map<String, String> form = new LinkedHashMap<String, String>(params);
		UserInfo user = App.getInstance().getUserData();
		if (user != null && !form.containsKey("userId")) {
			form.put("userId", user.userId);
		}
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				String answer;
				try {
					answer = post(toServerUrl(url), form);
				} catch (IOException e) {
					answer = null;
				}
				final String body = answer;
				main.post(new Runnable() {
					@Override
					public void run() {
						answer(body, callback, what);
					}
				});
			}
		}.start();
	}

	private static void answer(String body, ServiceResponseCallback callback, int what) {
		if (body == null) {
			callback.error("网络连接失败，请稍后重试");
			return;
		}
		try {
			JSONObject json = new JSONObject(body);
			String msg = json.optString("msg", null);
			if ("1".equals(json.optString("status"))) {
				callback.done(msg, what, json.isNull("data") ? null : json.get("data").toString());
			} else {
				callback.error(msg);
			}
		} catch (JSONException e) {
			callback.error("服务器返回数据有误");
		}
	}

	private static String post(String url, Map<String, String> form) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : form.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(15000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try {
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
