/*
 * Registers this device with the server over JSON-RPC, then sends its details again when they
 * differ from those last registered. register and updateIfChanged read the "register" preference
 * through UpdateManager and hand RegisterTask or UpdateTask to a background thread. Those tasks
 * call registerDevice or updateDevice and write the outcome back. registerDevice saves a snapshot
 * of the sent RegDeviceBean, which isInfoChanged later compares with a fresh bean. The single
 * instance comes from getInstance through DeviceRegisterHolder.
 */
package com.xd.keywifi;

import com.xd.common.bean.JsonrpcBean;
import com.xd.common.network.HttpConnectUtil;
import com.xd.common.util.AppUtils;
import com.xd.keywifi.bean.RegDeviceBean;
import com.xd.keywifi.config.ApiUrls;
import com.xd.keywifi.more.UpdateManager;
import com.xd.keywifi.more.VersionPrefKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRegister {
	DeviceRegister() {

	}

	public static DeviceRegister getInstance() {
		return DeviceRegisterHolder.INSTANCE.deviceRegister;
	}

	/**
	 * True when a fresh bean's device id, app id, version, channel, language, IMSI, OS version or
	 * OsSn differs from the snapshot saved by registerDevice, or when the push client id flag is
	 * set. IMEI and client id are saved but not compared here; a client id change shows only
	 * through that flag.
	 */
	private boolean isInfoChanged() {
		RegDeviceBean deviceBean = new RegDeviceBean();
		return !(deviceBean.getDeviceId()
				.equals(UpdateManager.getInstance().getString("reg_device_id")))
				|| (!deviceBean.getAppId().equals(
						UpdateManager.getInstance().getString("appId")))
				|| (!deviceBean.getAppVersion().equals(
						UpdateManager.getInstance().getString("appVersion")))
				|| (!deviceBean.getChannel().equals(
						UpdateManager.getInstance().getString("appChannel")))
				|| (!deviceBean.getLanguage().equals(
						UpdateManager.getInstance().getString("appLanguage")))
				|| (!deviceBean.getImsi().equals(
						UpdateManager.getInstance().getString("appImsi")))
				|| UpdateManager.getInstance().getBoolean(VersionPrefKeys.pushClientIdUpdateKey)
				|| (!deviceBean.getOsVersion().equals(
						UpdateManager.getInstance().getString("appOsVersion")))
				|| (!deviceBean.getOsSn().equals(UpdateManager.getInstance().getString("appOsSn")));
	}

	/**
	 * Skipped only when the preference is already "1"; a stored "0" means registration is tried
	 * again on each call.
	 */
	public void register() {
		if(!UpdateManager.getInstance().getString("register").equals("1")) {
			AppUtils.doBackGroudThread(new RegisterTask(this));
		}
		
	}

	/**
	 * Only a registered device can be updated; && short-circuits, so isInfoChanged never runs for
	 * an unregistered one.
	 */
	public void updateIfChanged() {
		if (UpdateManager.getInstance().getString("register")
				.equals("1") && isInfoChanged()) {
			AppUtils.doBackGroudThread(new UpdateTask(this));
		}
	}

	/**
	 * Description:和服务器按照Jsonrpc协议交互
	 * 
	 * @return result
	 */
	public String registerDevice() {
		// Stays null when offline, when the request or parsing fails, or when "result" is missing.
		// The snapshot is written only on "1".
		String result = null;
		if (AppUtils.isNetworkAvailable(App.getAppContext())) {
			RegDeviceBean deviceBean = new RegDeviceBean();
			JsonrpcBean jsonBean = new JsonrpcBean("device.reg", deviceBean);
			try {
				String json = HttpConnectUtil.sentPostBean(ApiUrls.DEVICE_REG_URL, jsonBean);
				JSONObject object = new JSONObject(json);
				result = object.getString("result");
				if (result != null && result.equals("1")) {
					UpdateManager.getInstance().putString(
							"reg_device_id",
							deviceBean.getDeviceId());
					UpdateManager.getInstance().putString(
							"appId", deviceBean.getAppId());
					UpdateManager.getInstance().putString(
							"appVersion",
							deviceBean.getAppVersion());
					UpdateManager.getInstance().putString(
							"appChannel", deviceBean.getChannel());
					UpdateManager.getInstance().putString(
							"appLanguage",
							deviceBean.getLanguage());
					UpdateManager.getInstance().putString(
							"appImei", deviceBean.getImei());
					UpdateManager.getInstance().putString(
							"appImsi", deviceBean.getImsi());
					UpdateManager.getInstance().putString(
							"appClientId",
							deviceBean.getClientId());
					UpdateManager.getInstance().putString(
							"appOsVersion",
							deviceBean.getOsVersion());
					UpdateManager.getInstance().putString(
							"appOsSn", deviceBean.getOsSn());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return result;

	}

	/**
	 * @description 更新信息
	 * @return 返回更新结果
	 */
	public String updateDevice() {
		String result = null;
		if (AppUtils.isNetworkAvailable(App.getAppContext())) {
			RegDeviceBean deviceBean = new RegDeviceBean();
			JsonrpcBean jsonBean = new JsonrpcBean("device.update", deviceBean);
			try {
				String json = HttpConnectUtil.sentPostBean(ApiUrls.DEVICE_UPDATE_URL, jsonBean);
				JSONObject object = new JSONObject(json);
				result = object.getString("result");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
