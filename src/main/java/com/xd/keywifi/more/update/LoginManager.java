/*
 * Reads stored login data from the default shared preferences and binds the connected Wi-Fi access
 * point to a merchant through JSON-RPC posts. tryBindCurrentMerchant drives the flow. It gets a
 * funbox id from fetchFunboxResult, sends it with the BSSID and the login label through
 * bindMerchant, and retries with doubling sleeps until the reply has result "1". A static set
 * remembers which BSSIDs were already tried in this process.
 */
package com.xd.keywifi.more.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.xd.common.bean.JsonrpcBean;
import com.xd.common.network.HttpConnectUtil;
import com.xd.common.util.LogUtils;
import com.xd.keywifi.App;
import com.xd.keywifi.config.ApiUrls;
import com.xd.keywifi.bean.MerchantBindBean;
import com.xd.keywifi.more.model.ParamHolder;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {
	/**
	 * Each BSSID is added before its first bind attempt, so it is tried in only one round per
	 * process, even when every attempt fails.
	 */
	private static Set boundBssids = new HashSet();

	private static String tag = LoginManager.class.getSimpleName();

	public static ParamHolder getLoginData() {
		Context context = App.getAppContext();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		// "login_data" holds the Gson form of a ParamHolder. An empty or absent value yields null.
		String loginData = prefs.getString("login_data", "");
		ParamHolder holder = null;
		if (!TextUtils.isEmpty(loginData)) {
			Gson gson = new Gson();
			holder = gson.fromJson(loginData,
					ParamHolder.class);
		}

		return holder;
	}

	public static String bindMerchant(String bssid, String userLabel,
			String funboxResult) {
		MerchantBindBean bindBean = new MerchantBindBean(bssid, userLabel, funboxResult);
		JsonrpcBean jsonBean = new JsonrpcBean(
				"device.user.merchant.bind", bindBean);
		// Any exception during the post is swallowed, so callers get an empty string on failure as
		// well as on an empty reply.
		String response = "";
		try {
			response = HttpConnectUtil.sentPostBean(ApiUrls.merchantBindUrl,
					jsonBean);
		} catch (Exception e) {
		}

		return response;
	}

	/**
	 * Blocks the calling thread in sleeps that add up to several minutes when every attempt fails.
	 */
	public static void tryBindCurrentMerchant(boolean autoLogin) {
		Context context = App.getAppContext();
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		WifiInfo info = wifiManager.getConnectionInfo();
		ParamHolder loginData = getLoginData();
		if (info != null && !TextUtils.isEmpty(info.getBSSID())
				&& !boundBssids.contains(info.getBSSID())) {
			boundBssids.add(info.getBSSID());
			int maxLoopTimes = 4;
			long sleepTime = 30;
			for (int i = 0; i < maxLoopTimes; i++) {
				String funboxIdResult = fetchFunboxResult();
				// With no stored login, an empty label is sent.
				String result = bindMerchant(info.getBSSID(),
						(loginData == null) ? "" : loginData.getLabel(),
						funboxIdResult);
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject jsonData = new JSONObject(result);
						String resultState = jsonData.optString("result");
						if ("1".equals(resultState)) {
							LogUtils.v(tag, ">>>>>> bind merchant success.");
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The delay doubles before each sleep, so the waits are 60, 120, 240 and 480
				// seconds, and the loop also sleeps after its fourth failed attempt.
				sleepTime = sleepTime << 1;
				try {
					TimeUnit.SECONDS.sleep(sleepTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static boolean isLoggedIn() {
		Context context = App.getAppContext();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		String loginInfo = prefs.getString("login_data", "");

		// Counts as logged in whenever "login_data" is non-empty. The content is not parsed.
		return !TextUtils.isEmpty(loginInfo);
	}

	public static String fetchFunboxResult() {
		String result = requestFunboxId();
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject root = new JSONObject(result);
				String checkState = root.optString("result");
				// The value of "result" is returned as the funbox id. A missing field, malformed
				// JSON or no response gives "".
				if (!TextUtils.isEmpty(checkState)) {
					return root.optString("result");
				}

			} catch (JSONException e) {
			}
		}

		return "";
	}

	public static String requestFunboxId() {
		// Stays null when the post throws, and fetchFunboxResult treats that like an empty reply.
		String response = null;
		try {
			JsonrpcBean jsonBean = new JsonrpcBean("funbox.id",
					null);
			response = HttpConnectUtil.sentPostBean(
					"http://wifi.vendor.example/console-ap/jsonrpc/funbox.id", jsonBean);
		} catch (Exception e) {
		}

		return response;
	}
}
