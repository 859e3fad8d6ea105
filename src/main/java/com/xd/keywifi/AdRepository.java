/*
 * Fetches one slot's ad list from the server: it builds params with the slot and the device id,
 * posts them as a JSON-RPC request through HttpConnectUtil, takes the "result" field from the
 * reply and lets Gson read it as a list of AdResultBean. One shared instance serves all callers,
 * and the call blocks on network I/O, so it belongs off the UI thread.
 */
package com.xd.keywifi;

import com.google.gson.reflect.TypeToken;
import com.xd.common.bean.JsonrpcBean;
import com.xd.common.network.HttpConnectUtil;
import com.xd.common.network.JSONUtils;
import com.xd.common.util.AppUtils;
import com.xd.common.util.LogUtils;
import com.xd.keywifi.bean.AdResultBean;
import com.xd.keywifi.config.ApiUrls;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the server for the ads of one slot ("splash", "game") with JSON-RPC "ad.list".
 */
public class AdRepository {
    private static final AdRepository INSTANCE = new AdRepository();

    public static AdRepository getInstance() {
        return INSTANCE;
    }

    /**
     * @return the slot's ads, or null with no network or when the request fails
     */
    public List<AdResultBean> fetchAds(String slot) {
        if (!AppUtils.isNetworkAvailable(App.getAppContext())) {
            return null;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("slot", slot);
        params.put("deviceId", AppUtils.getDeviceId(App.getAppContext()));
        try {
            String response = HttpConnectUtil.sentPostBean(ApiUrls.AD_URL, new JsonrpcBean("ad.list", params));
            // getString throws when the reply has no "result" field, as in an error reply, and the
            // catch below turns that into null.
            String result = new JSONObject(response).getString("result");
            return (List<AdResultBean>) JSONUtils.fromJson(result, new TypeToken<List<AdResultBean>>() {
            });
        } catch (Exception e) {
            LogUtils.e("AdRepository", "fetch ads failed: " + e);
            return null;
        }
    }
}
