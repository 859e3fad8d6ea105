/*
 * Static helpers for app-wide chores: converting dp and px, reformatting birthday strings, reading
 * the package version and manifest meta-data with fixed fallbacks, reporting device and OS
 * details, and checking the keyboard, network and foreground state. Two pieces of static state are
 * shared by every caller: one cached thread pool that runs background tasks, and a map that caches
 * SharedPreferences by file name. The device id is not built here; getDeviceId hands the work to
 * DevicesHelperUtils.
 */
package com.xd.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppUtils {

    private static final String APP_CHANNEL = "00.01080.00000";
    private static final String APP_ID = "funbox-android-app";
    /**
     * A cached pool creates threads as tasks arrive and reuses idle ones, and every
     * doBackGroudThread call shares this one pool.
     */
    public static ExecutorService mExecutor = Executors.newCachedThreadPool();
    /**
     * Input without a dash is read as yyyyMMdd and returned as yyyy-MM-dd, while input containing
     * a dash is returned unchanged; a null or too-short dashless input throws inside the try and
     * yields "".
     */
    public static String convertBirthDay(String birthDay){
        String cbirthday = "";
        try {
            if(birthDay.indexOf("-") == -1){
                cbirthday = birthDay.substring(0,4)+"-"+birthDay.substring(4,6)+"-"+birthDay.substring(6);
            } else {
                cbirthday = birthDay;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cbirthday;
    }
    /**
     * dp转 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10dp at
        // density 1.5 gives 15.5, which truncates to 15.
        return (int) (dpValue * scale + 0.5f);
    }


    public static void doBackGroudThread(Runnable r) {
        // The task runs later on the shared pool, and its result or exception never reaches the
        // caller.
        mExecutor.execute(r);
    }

    /**
     * 由出生日期计算年龄（仅按年份相减）
     */
    public static String doBirthday2Age(String birthDay) {
        String age = "0";
        String s = "0";
        // Only the first four characters are parsed, as the year, and subtracted from the current
        // calendar year; input shorter than five characters or with a non-numeric year gives "0".
        if (birthDay.length() >= 5) {
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            try {
                int y = Integer.valueOf(birthDay.substring(0, 4));
                s = "" + (year - y);
            } catch (NumberFormatException e) {
                s = "0";
                e.printStackTrace();
            }
            age = s;
        }
        return age;
    }

    /**
     * 获取appid
     */
    public static String getAppId() {
        return APP_ID;
    }

    /**
     * 获取应用版本号
     */
    public static String getAppVersion(Context mContext) {
        // If the package lookup throws, the fixed fallback string is returned instead of the real
        // versionName.
        try {
            // 获取包管理器
            PackageManager pm = mContext.getPackageManager();
            // 通过包名获取包的基本信息
            PackageInfo packageinfo = pm.getPackageInfo(
                    mContext.getPackageName(), 0);
            String version = packageinfo.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return "v0.8.0";
        }
    }

    /**
     * Same lookup as getAppVersion, but returns versionCode as a string, with "080" as the
     * fallback on failure.
     */
    public static String getAppVersionCode(Context mContext) {
        try {
            String versionCode = "";
            // 获取包管理器
            PackageManager pm = mContext.getPackageManager();
            // 通过包名获取包的基本信息
            PackageInfo packageinfo = pm.getPackageInfo(
                    mContext.getPackageName(), 0);
            versionCode = String.valueOf(packageinfo.versionCode);
            return versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return "080";
        }
    }

    /**
     * Removes every '-', reversing convertBirthDay: yyyy-MM-dd becomes yyyyMMdd.
     */
    public static String getBirthDay(String birthDay) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < birthDay.length(); i++) {
            char c = birthDay.charAt(i);
            if (c != '-') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * @param context
     *            Context对象
     * @return 渠道号（meta-data 中的 UMENG_CHANNEL），获取失败返回空字符串
     */
    public static String getChannel(Context context) {
        return getMetaStringData(context, "UMENG_CHANNEL");
    }

    public static String getDeviceId(Context mContext){
        return DevicesHelperUtils.getDeviceId(mContext);
    }
    public static String getIMSI(Context context){
        String imsi = "";
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception here, such as a denied permission, is swallowed and leaves imsi as "";
            // a null result is also turned into "" on return.
            imsi = manager.getSubscriberId();
        }catch (Exception e){

        }
        return imsi == null? "" : imsi;
    }
    /**
     * 获取应用程序版本编号
     */
    public static int getIntegerAppVersionCode(Context mContext) {
        try {
            // 获取包管理器
            PackageManager pm = mContext.getPackageManager();
            // 通过包名获取包的基本信息
            PackageInfo packageinfo = pm.getPackageInfo(
                    mContext.getPackageName(), 0);
            int versionCode = packageinfo.versionCode;
            return versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback matches the numeric form of getAppVersionCode's "080".
            return 80;
        }
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Description : 获取设备的mac地址
     */
    public static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // UnknownError is an Error, so callers catching only Exception will not catch it.
        if (wifiInfo == null)
            throw new UnknownError();
        return wifiInfo.getMacAddress();
    }

    public static String getMetaStringData(Context context, String name) {
        String data = "";
        try {
            Context appContext = context.getApplicationContext();
            ApplicationInfo info = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(),
                            PackageManager.GET_META_DATA);

            // Bundle.getString returns null for an absent key, so the caller can get null here;
            // with no meta-data at all, metaData is null, and the caught exception leaves "".
            data = info.metaData.getString(name);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * @return 返回机型ID
     */
    public static String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取操作系统的 android_id。
     * 
     * @param context
     *            Context 对象。
     * @return android_id（获取失败返回空字符串）。
     */
    public static String getOSSerial(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // Throwing here sends a null id through the catch, so null and failure both end as "".
            if (androidId == null) {
                throw new NullPointerException();
            }
        } catch (Exception ex) {
            androidId = "";
        }
        return androidId;
    }

    /**
     * @return 操作系统类型 Android
     */
    public static String getOSType() {
        return "Android";
    }

    /**
     * @return 返回操作系统版本号
     */
    public static String getOSVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * @return 返回product
     */
    public static String getProduct() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * 返回给定长度的随机字符串
     *
     * @param length
     *            字符串长度
     * @return 随机字符串
     */
    public static String getRandomString(int length) {

        // Each of the length positions draws independently from these 36 characters; a length of
        // zero or less returns "".
        final String str = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuffer sb = new StringBuffer();
        Random random = new Random();

        for (int i = 0; i < length; i++) {
            sb.append(str.charAt(random.nextInt(str.length())));
        }

        return sb.toString();
    }


    /**
     * Keyed by name only, so the instance from the first caller's context is returned to all later
     * callers for that name.
     */
    private static final Map sharedPreferencesMap = new HashMap();
    public static SharedPreferences getSharedPreferences(Context context, String name){
        // A null context returns null even when an instance for this name is already cached.
        if(context == null)
            return null;

        SharedPreferences prefs = (SharedPreferences) sharedPreferencesMap.get(name);
        if (prefs == null) {
            // Above SDK level 10 the file is opened with MODE_MULTI_PROCESS; otherwise
            // MODE_PRIVATE is used.
            if(android.os.Build.VERSION.SDK_INT > 10)
                prefs = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
            else
                prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            sharedPreferencesMap.put(name,prefs);
        }

        return prefs;

    }
    public static int getSystemVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 隐藏手机键盘
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Using the decor view's window token hides the keyboard whichever view in the window
            // holds focus.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }
    public static boolean isApplicationBroughtToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single top task is checked: true when its top activity belongs to another
        // package, and false when the list is empty.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }


    public static boolean isLogin(Context context) {
        return false;
    }

    /*
     * 手机是否已经联网 true 已联网 false 未联网
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean netstate = false;
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                // Stops at the first network in the CONNECTED state; a missing service or a null
                // list leaves the result false.
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        netstate = true;
                        break;
                    }
                }
            }
        }
        return netstate;
    }
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Mirrors dip2px: 15px at density 1.5 gives 10.5, which truncates to 10.
        return (int) (pxValue / scale + 0.5f);
    }

    public static final void sleepThreadSafely(long millis) {
        try {
            // An interrupt ends the sleep early and is only printed.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
