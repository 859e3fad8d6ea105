/*
 * Fetches app-store data through JSON-RPC 2.0 POST requests, stores each product as a row of the
 * app_info SQLite table, and keeps loaded products in an in-memory cache keyed by product id.
 * getInstance creates the single manager and opens the database. close shuts the database and
 * drops the instance, so the next getInstance reopens it. Fetched lists and details go through
 * saveOrUpdate, which merges them with the stored row, writes columns built by buildContentValues,
 * refreshes the cache and notifies registered ContentObservers when a download id or status
 * changes. A static map of non-system installed packages, filled by loadInstalledPackages, backs
 * the installation checks.
 */
package com.xd.keywifi.find.appinfo;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.xd.common.network.HttpConnectUtil;
import com.xd.common.network.JSONUtils;
import com.xd.common.util.AppUtils;
import com.xd.common.util.LogUtils;
import com.xd.keywifi.App;
import com.xd.keywifi.config.ApiUrls;
import com.xd.keywifi.find.download.DownloadTaskLookup;
import com.xd.keywifi.find.download.info.DownloadInfo;
import com.xd.keywifi.find.model.AppInfo;
import com.xd.keywifi.find.model.RankedItem;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoManager {

	/**
	 * Set lazily by getInstance and reset to null by close.
	 */
	private static AppInfoManager instance;

	/**
	 * Guards the check-and-create step in getInstance.
	 */
	private static final Object lock = new Object();

	/**
	 * Product id to AppInfo, filled by getAppInfoByProductId and saveOrUpdate and emptied by
	 * close; a cached object takes precedence over the database row in buildAppInfo and
	 * getAppInfoByProductId.
	 */
	private final Map<String, AppInfo> appCache = new HashMap<String, AppInfo>();

	/**
	 * Observers called by notifyObservers; addObserver never adds null or an observer twice.
	 */
	private Vector<ContentObserver> observers = new Vector<ContentObserver>();

	/**
	 * Package name to PackageInfo for non-system apps only; being static, it outlives close and
	 * stays empty until loadInstalledPackages runs.
	 */
	private static HashMap<String, PackageInfo> installedPackages = new HashMap<String, PackageInfo>();

	private SQLiteDatabase db = null;

	private AppInfoManager(Context context) {
		// Uses the application context, not the argument; the first getWritableDatabase call
		// creates or upgrades app_info.db through AppInfoDbHelper.
		db = new AppInfoDbHelper(App.getAppContext()).getWritableDatabase();
	}

	public static AppInfoManager getInstance() {
		synchronized (lock) {
			// The first call, and the first call after close, builds the manager and so opens the
			// database on the caller's thread.
			if (instance == null) {
				instance = new AppInfoManager(App.getAppContext());
			}

		}

		return instance;
	}

	/**
	 * Builds a new DownloadTaskLookup on each call and asks it for the download with this row id.
	 */
	public static DownloadInfo getDownloadTask(long rowId) {
		return new DownloadTaskLookup(App.getAppContext()).getDownloadInfo(rowId);
	}

	/**
	 * pkgName must be in the installed map, which holds only non-system apps after
	 * loadInstalledPackages; otherwise get returns null and reading versionCode throws
	 * NullPointerException.
	 */
	public static boolean isInstalledVersionBelow(String pkgName, int version) {
		return getInstalledPackages().get(pkgName).versionCode < version;
	}

	/**
	 * Counts from 1 to 999 print as they are; thousands and millions are truncated, not rounded,
	 * and get a K+ or M+ suffix; zero and negative counts give an empty string. Example: 532 gives
	 * 532, 12,345 gives 12 K+, 3,400,000 gives 3 M+.
	 */
	public static String formatDownloadCount(long downloadCount) {
		StringBuffer buffer = new StringBuffer();
		// Default-locale NumberFormat, so grouping follows the device locale, for example 1,250 M+
		// for 1,250,000,000.
		NumberFormat nf = NumberFormat.getInstance();

		if (0L < downloadCount && downloadCount < 1000L) {
			Object[] objs = new Object[1];
			objs[0] = Integer.valueOf((int) downloadCount);
			buffer.append(nf.format(objs[0]));
		} else if (downloadCount >= 1000L && downloadCount < 1000000L) {
			Object[] objs = new Object[1];
			// The cast applies before the division, which is harmless because the count is below
			// 1,000,000 here; 999,999 gives 999 K+.
			objs[0] = Integer.valueOf((int) downloadCount / 1000);
			buffer.append(nf.format(objs[0])).append(" K+");
		} else if (downloadCount >= 1000000L) {
			Object[] objs = new Object[1];
			objs[0] = Integer.valueOf((int) (downloadCount / 1000000L));
			buffer.append(nf.format(objs[0])).append(" M+");
		}

		return buffer.toString();
	}

	/**
	 * Reflects only the last loadInstalledPackages run and is false for system apps.
	 */
	public static boolean isInstalled(String packageName) {
		return installedPackages.containsKey(packageName);
	}

	/**
	 * Returns the shared static field itself, so callers see later reloads.
	 */
	public static HashMap<String, PackageInfo> getInstalledPackages() {
		return installedPackages;
	}

	public static void loadInstalledPackages() {
		if (installedPackages == null) {
			installedPackages = new HashMap();
		}
		// Clearing first drops packages that were uninstalled since the last run.
		installedPackages.clear(); // 先清空缓存

		synchronized (installedPackages) {
			List<PackageInfo> pkgs = App.getAppContext().getPackageManager()
					.getInstalledPackages(0);
			for (PackageInfo pkg : pkgs) {
				// Apps flagged FLAG_SYSTEM are skipped.
				if (((pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
					continue;
				}

				LogUtils.i("AppInfoManager", "app packname is >>>  "
						+ pkg.packageName + "  <<<");
				installedPackages.put(pkg.packageName, pkg);
			}
		}
	}

	/**
	 * The cursor must sit on a row built with the columns projection, since fields are read by
	 * position. appType, versionCode and shortIntro come from the version_code, short_intro and
	 * app_type positions, the same pairing buildContentValues writes, so the two methods must
	 * change together. If the product id is cached, the cached object is returned and the rest of
	 * the row is ignored.
	 */
	public AppInfo buildAppInfo(Cursor c) {
		AppInfo info = null;

		String productId = c.getString(1);
		if (appCache.containsKey(productId)) {
			info = appCache.get(productId);
		} else {
			info = new AppInfo();
			info.setRowId(c.getInt(0));
			info.setProductId(productId);
			info.setRank(c.getInt(2));
			info.setName(c.getString(3));
			info.setIconUrl(c.getString(4));
			info.setDownloadUrl(c.getString(5));
			info.setDownloadCount(c.getLong(6));
			info.setApkName(c.getString(7));
			info.setAppType(c.getInt(8));
			info.setVersionName(c.getString(9));
			info.setAuthor(c.getString(10));
			info.setScore(c.getInt(11));
			info.setVersionCode(c.getString(12));
			info.setCompleteIntro(c.getString(13));
			info.setUpdateTime(c.getString(14));
			info.setProductVersion(c.getString(15));
			info.setFileSize(c.getLong(16));
			info.setStatus(c.getInt(17));
			info.setIntroUrls(c.getString(18));
			info.setLocalId(c.getLong(19));
			info.setIsNotifyInstall(c.getInt(20));
			info.setViewId(c.getString(21));
			info.setShortIntro(c.getString(22));
		}

		return info;
	}

	/**
	 * Checks the cache first; on a miss it builds from the first matching row and caches it, and
	 * it returns null when no row has this product id.
	 */
	public AppInfo getAppInfoByProductId(String productId) {
		AppInfo info = null;

		info = appCache.get(productId);

		if (info == null) {
			Cursor c = db.query("app_info", columns, "product_id=?",
					new String[] { productId }, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					info = buildAppInfo(c);
					appCache.put(productId, info);
				}
				c.close();
			}
		}

		return info;
	}

	/**
	 * Projection order that the indexes in buildAppInfo rely on; the query methods return cursors
	 * in this order, so their rows can be passed to buildAppInfo.
	 */
	public static final String[] columns = { "_id", "product_id", "rank",
			"name", "icon_url", "download_url", "download_count", "apk_name",
			"version_code", "version_name", "author", "score", "short_intro",
			"complete_intro", "update_time", "product_version", "file_size",
			"status", "intro_urls", "local_id", "is_notify_install",
			"view_id", "app_type" };

	/**
	 * Uses a default page size of 12 rows.
	 */
	public List fetchProductList(int offset, RankedItem item) throws IOException, JSONException {
		return fetchProductList(offset, item, 12);
	}
	
	/**
	 * 获取视图下的商品列表
	 * 
	 * @param offset
	 *            起始位置
	 * @param rankedItem
	 *            所属视图，同时接收总数
	 * @param rowCount
	 *            每页条数
	 * @throws JSONException
	 * @throws IOException
	 */
	public List fetchProductList(int offset, RankedItem rankedItem, int rowCount) throws IOException, JSONException {
		// Stays empty when the response or its productList is empty.
		List<AppInfo> products = new ArrayList<AppInfo>();

		JSONObject params = new JSONObject();
		params.put("deviceId", AppUtils.getDeviceId(App.getAppContext()));
		params.put("appId", AppUtils.getAppId());
		params.put("appVersion", AppUtils.getAppVersion(App.getAppContext()));
		params.put("channel", AppUtils.getChannel(App.getAppContext()));
		params.put("offset", offset);
		// The ranked item's title is sent as the view id, and assignViewId tags the results with
		// the same value.
		params.put("viewId", rankedItem.getTitle());
		params.put("rowCount", rowCount);

		JSONObject requestParams = new JSONObject();
		requestParams.put("id", AppUtils.getRandomString(11));
		requestParams.put("method", "appstore.view.product.list");
		requestParams.put("jsonrpc", "2.0");
		requestParams.put("params", params);
		// The backslashes that org.json writes before '/' are removed from the serialized JSON-RPC
		// 2.0 envelope; other escapes stay.
		String body = requestParams.toString().replace("\\/", "/");

		String response = HttpConnectUtil.sentPost(ApiUrls.productListUrl, body);
		if (!TextUtils.isEmpty(response)) {
			// A response without a result object or without totalCount throws JSONException to the
			// caller.
			JSONObject result = new JSONObject(response).getJSONObject("result");
			// The total is stored on the ranked item even when productList turns out empty.
			rankedItem.setCount(result.getInt("totalCount"));
			
			String string = result.optString("productList");
			if (!TextUtils.isEmpty(string)) {
				// ProductListType supplies the element type, so the list holds AppInfo objects.
				products = (List) JSONUtils.fromJson(string, new ProductListType(this));
				// Saves each product before returning the list; each save also caches the product
				// and may notify observers.
				assignViewId(products, rankedItem.getTitle());
			}
		}

		return products;
	}

	public void addObserver(ContentObserver observer) {
		if ((observer != null) && (!observers.contains(observer))) {
			observers.add(observer);
		}
	}

	/**
	 * 获取商品详情
	 * 
	 * @param appInfo
	 *            要补全详情的应用对象
	 */
	public void fetchProductDetail(AppInfo appInfo) {
		// Request and parsing errors are printed and swallowed, so the caller cannot tell a failed
		// fetch from a successful one.
		try {
			JSONObject params = new JSONObject();
			params.put("deviceId", AppUtils.getDeviceId(App.getAppContext()));
			params.put("appId", AppUtils.getAppId());
			params.put("appVersion", AppUtils.getAppVersion(App.getAppContext()));
			params.put("channel", AppUtils.getChannel(App.getAppContext()));
			params.put("productId", appInfo.getProductId());

			JSONObject requestParams = new JSONObject();
			requestParams.put("id", AppUtils.getRandomString(11));
			requestParams.put("method", "appstore.product.detail");
			requestParams.put("jsonrpc", "2.0");
			requestParams.put("params", params);
			String body = requestParams.toString().replace("\\/", "/");

			String response = HttpConnectUtil.sentPost(ApiUrls.productDetailUrl, body);
			if (!TextUtils.isEmpty(response)) {
				JSONObject result = new JSONObject(response).getJSONObject("result");
				// optString and optLong turn missing keys into empty strings and 0;
				// buildContentValues then leaves out update_time and file_size, so those stored
				// values are kept.
				appInfo.setCompleteIntro(result.optString("completeIntro"));
				appInfo.setUpdateTime(result.optString("updateTime"));
				appInfo.setProductVersion(result.optString("productVersion"));
				appInfo.setFileSize(result.optLong("size"));
				appInfo.setAuthor(result.optString("author"));
				appInfo.setIntroUrls(result.optString("introUrls"));
			}
			// Runs even when the response is empty and saves the fields appInfo already had.
			saveOrUpdate(appInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 为商品分配所属视图并保存
	 */
	public void assignViewId(List<AppInfo> list, String viewId) {
		// Each element is saved in turn, so n products cost n lookups and n writes.
		int size = list.size();
		for (int i = 0; i < size; i++) {
			list.get(i).setViewId(viewId);
			saveOrUpdate(list.get(i));
		}
	}

	/**
	 * The database is closed, so this object must not be used again; getInstance then builds a
	 * fresh manager, and observers registered here are not carried over.
	 */
	public void close() {
		db.close();
		appCache.clear();
		instance = null;
	}

	public void removeObserver(ContentObserver observer) {
		if (observer != null) {
			observers.remove(observer);
		}
	}

	/**
	 * A null appInfo is only logged. The product id is the key: the lookup reads the first row
	 * with that id, and the update matches every row with it.
	 */
	public void saveOrUpdate(AppInfo appInfo) {
		boolean doNotify = false;

		if (appInfo == null) {
			LogUtils.e("AppInfoManager", ">>>>>>saveOrUpdateAppInfo but the info is null<<<<<<<");
		} else {
			Cursor cursor = db.query("app_info", new String[] { "_id",
					"local_id", "status" }, "product_id=?",
					new String[] { appInfo.getProductId() }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// An existing row is left untouched, and the object is not cached, when the
					// incoming object has no local id, status 0, no complete intro and no author,
					// so a bare summary never overwrites a stored row.
					if ((appInfo.getLocalId() == 0L)
							&& (appInfo.getStatus() == 0)
							&& (TextUtils.isEmpty(appInfo.getCompleteIntro()))
							&& (TextUtils.isEmpty(appInfo.getAuthor()))) {
						cursor.close();
						return;
					}

					long localId = cursor.getLong(1);
					int dbStatus = cursor.getInt(2);
					// An object without a local id takes the stored id, and the stored status if
					// its own is 0, so a refetched entry keeps its download link.
					if ((appInfo.getLocalId() == 0L) && (localId > 0L)) {
						appInfo.setLocalId(localId);
						if (appInfo.getStatus() == 0) {
							appInfo.setStatus(dbStatus);
						}
					}

					ContentValues values = buildContentValues(appInfo);
					// Counts as success only when exactly one row changed.
					boolean success = db.update("app_info", values,
							"product_id=?",
							new String[] { appInfo.getProductId() }) == 1;

					LogUtils.i("AppInfoManager",
							">>>>> update <<<<<<\n" + appInfo.toString()
									+ (success ? "\n----- success -----"
											: "\n----- faile -----"));

					// 获得本地下载id、状态变为200或由0变为其他状态时通知观察者
					if ((success)
							&& ((((appInfo.getLocalId() > 0L) && (localId == 0L))) || (((appInfo
									.getStatus() == 200) && (dbStatus != 200))) || (((dbStatus == 0) && (appInfo
									.getStatus() != 0))))) {
						// Example: stored local_id 0 and status 0, incoming localId 57 and status
						// 1; the update succeeds and the first condition holds, so observers are
						// notified.
						doNotify = true;
					}
				} else {
					// 本地没有记录，直接插入
					ContentValues values = buildContentValues(appInfo);
					// Inserts never notify. A failed insert returns -1 and is only logged, and the
					// object is still cached below.
					long newId = db.insert("app_info", null, values);

					LogUtils.i("AppInfoManager",
							">>>>> insert <<<<<<\n" + appInfo.toString()
									+ (newId != -1 ? "\n----- success -----"
											: "\n----- faile -----"));
				}

				cursor.close();
				// Caches after either path, so later lookups return this object; the early return
				// above and a null cursor skip caching.
				cacheAppInfo(appInfo);
				// Observers run on the calling thread, after the cursor is closed.
				if (doNotify)
					notifyObservers();
			}
		}
	}

	/**
	 * 组装要插入或更新的ContentValues
	 * 
	 * @param appInfo
	 *            应用对象
	 */
	public ContentValues buildContentValues(AppInfo appInfo) {
		ContentValues values = new ContentValues();

		values.put("product_id", appInfo.getProductId());
		values.put("rank", appInfo.getRank());
		values.put("name", appInfo.getName());
		values.put("icon_url", appInfo.getIconUrl());
		values.put("download_url", appInfo.getDownloadUrl());
		values.put("download_count", appInfo.getDownloadCount());
		values.put("apk_name", appInfo.getApkName());
		values.put("version_code", appInfo.getAppType());
		values.put("version_name", appInfo.getVersionName());
		values.put("author", appInfo.getAuthor());
		values.put("score", appInfo.getScore());
		values.put("short_intro", appInfo.getVersionCode());
		values.put("complete_intro", appInfo.getCompleteIntro());
		if (!TextUtils.isEmpty(appInfo.getUpdateTime()))
			values.put("update_time", appInfo.getUpdateTime());
		values.put("product_version", appInfo.getProductVersion());
		if (appInfo.getFileSize() > 0L)
			values.put("file_size", appInfo.getFileSize());
		// status and locId only feed the log line below.
		int status = 0;
		if (appInfo.getStatus() > status) {
			status = appInfo.getStatus();
			values.put("status", appInfo.getStatus());
		} else if (appInfo.getStatus() == -1)
			values.put("status", Integer.valueOf(0));
		values.put("intro_urls", appInfo.getIntroUrls());
		long locId = 0L;
		if (appInfo.getLocalId() > 0L) {
			locId = appInfo.getLocalId();
			values.put("local_id", Long.valueOf(appInfo.getLocalId()));
		} else if (appInfo.getLocalId() == -1L)
			values.put("local_id", Integer.valueOf(0));
		LogUtils.d("AppInfoManager", ">>>>>> save the Appinfo \n ---- "
				+ appInfo.getName() + " ----\n   locId = " + locId
				+ "\n   status = " + status);
		values.put("product_id", appInfo.getProductId());
		if (appInfo.getIsNotifyInstall() != 0) {
			values.put("is_notify_install", appInfo.getIsNotifyInstall());
		}
		if (!TextUtils.isEmpty(appInfo.getViewId())) {
			values.put("view_id", appInfo.getViewId());
		}
		values.put("app_type", appInfo.getShortIntro());
		// Each save stamps the current time in milliseconds.
		values.put("timestamp", System.currentTimeMillis());

		return values;
	}

	/**
	 * Rows that have a download id but a status other than 200, newest local id first; the caller
	 * owns the cursor and must close it.
	 */
	public synchronized Cursor queryNotFinished() {
		return db.query("app_info", columns, "status<>? AND " + "local_id>?",
				new String[] { String.valueOf(200), String.valueOf(0) }, null,
				null, "local_id DESC");
	}

	/**
	 * Rows with status 200 and a download id, newest first; the caller closes the cursor.
	 */
	public Cursor queryInstalled() {
		return db.query("app_info", columns,
				"status=? AND " + "local_id>0",
				new String[] { "200" }, null, null, "local_id DESC");
	}

	public void cacheAppInfo(AppInfo appInfo) {
		// Replaces any earlier object for the same product id.
		appCache.put(appInfo.getProductId(), appInfo);
	}

	/**
	 * 获取视图列表
	 * 
	 * @throws IOException
	 * @throws JSONException
	 */
	public List fetchViewList() throws IOException, JSONException {
		// Null, not an empty list, is returned when the response is empty.
		List result = null;

		JSONObject params = new JSONObject();
		params.put("deviceId", AppUtils.getDeviceId(App.getAppContext()));
		params.put("appId", AppUtils.getAppId());
		params.put("appVersion", AppUtils.getAppVersion(App.getAppContext()));
		params.put("channel", AppUtils.getChannel(App.getAppContext()));
		params.put("funboxId", "YOUR_FUNBOX_ID");
		params.put("merchantId", "YOUR_MERCHANT_ID");
		params.put("language", AppUtils.getLanguage());

		JSONObject requestParams = new JSONObject();
		requestParams.put("id", AppUtils.getRandomString(11));
		requestParams.put("method", "appstore.view.list");
		requestParams.put("jsonrpc", "2.0");
		requestParams.put("params", params);
		String body = requestParams.toString().replace("\\/", "/");

		String response = HttpConnectUtil.sentPost(ApiUrls.viewListUrl, body);
		if (!TextUtils.isEmpty(response)) {
			JSONObject jresult = new JSONObject(response)
					.getJSONObject("result");
			String string = jresult.optString("viewList");
			result = (List) JSONUtils.fromJson(string, new ViewListType(this));
			// Natural-order sorting needs the parsed RankedItem objects to be Comparable, and
			// callers receive the sorted order.
			Collections.sort(result);
		}

		return result;
	}

	/**
	 * Calls onChange(true) directly on each observer in the current thread, not through the
	 * observer's handler.
	 */
	public void notifyObservers() {
		Iterator<ContentObserver> iterator = observers.iterator();
		while (iterator.hasNext()) {
			ContentObserver observer = iterator.next();
			observer.onChange(true);
		}
	}
}
