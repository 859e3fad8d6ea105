/*
 * Produces a device identifier and keeps copies in three stores: a SharedPreferences file, the
 * user dictionary, and a file on external storage named by the IMEI. getAndSaveDevice_id tries the
 * preferences first, then the dictionary, then the file. Failing those, it builds a random UUID
 * joined to the hex IMEI, then calls saveDevice_id. An id found in the preferences or dictionary
 * is only rewritten to the file. An id read from the file, or newly built, goes to the preferences
 * and dictionary, and a newly built one also goes to the file when storage is mounted.
 */
package com.xd.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.provider.UserDictionary;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Locale;
import java.util.UUID;

public class DevicesHelperUtils {
	private static final String TAG = "DevicesHelperUtils";

	public static final String DEVICE_CONFIG = "halo_device_config";
	public static final String DEVICE_UNIQUE_ID = "halo_device_unique_id";
	public static final int DEVICE_UNIQUE_ID_MAX_LENGTH = 64;
	/**
	 * Computed once at class load from the external storage directory.
	 */
	public static final String UUID_BACKUP_PATH = Environment
			.getExternalStorageDirectory().toString()
			+ "/data/";

	@SuppressLint("NewApi")
	private static void addUUID2UserDictionary(Context context, String uuid) {
		// Above SDK 16 the word's locale is built from DEVICE_UNIQUE_ID, the same value
		// getUUIDFromUserDictionary filters on when reading it back.
		if (Build.VERSION.SDK_INT > 16) {
			UserDictionary.Words.addWord(context, uuid, 64, null, new Locale(
					DEVICE_UNIQUE_ID));
		} else {
			UserDictionary.Words.addWord(context, uuid, 64, 1);
		}
		Log.i(TAG, "DEVICE_UNIQUE_ID write = " + uuid);
	}

	public static String getAndSaveDevice_id(Context context) {

		String device_id = getSharedPreferences(context, DEVICE_CONFIG,
				Context.MODE_PRIVATE).getString(DEVICE_UNIQUE_ID, "");

		// The dictionary is consulted only when the preferences hold no id.
		if (TextUtils.isEmpty(device_id)) {
			device_id = getUUIDFromUserDictionary(context);
		}

		boolean create = false;
		File file = getDevice_ID_SDFileObj(context);
		if (TextUtils.isEmpty(device_id)) {
			// sdk card is ready!
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				try {
					// A missing file is created empty and marks the id for generation; an existing
					// file is read instead.
					if (!file.exists()) {
						// 创建父类文件夹
						file.getParentFile().mkdirs();
						file.createNewFile();
						create = true;
					} else {
						device_id = getDevice_idFromSD(context);
						LogUtils.d(TAG, "getDevice_idFromSD(), device_id="
								+ device_id);
						int length = 0;
						if (device_id != null) {
							length = device_id.length();
						}
						LogUtils.d(TAG, "getDevice_idFromSD() length="
								+ length);

						// An empty id or one longer than 64 characters is regenerated; a normal id
						// is a 36-character UUID, a dash and up to 13 hex digits for a 15-digit
						// IMEI, so at most 50 characters.
						if (device_id == null
								|| device_id.equals("")
								|| device_id.length() > DEVICE_UNIQUE_ID_MAX_LENGTH) {
							create = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					create = true;
				}
				if (create) {
					String uuid = UUID.randomUUID().toString();
					String imei = getHexIMEI(context);
					// When the IMEI cannot be read or parsed, the hex part is "", so the id ends
					// with a dash.
					device_id = uuid + "-" + imei;
				}
			}
			// sdk card is not ready!
			else {
				String uuid = UUID.randomUUID().toString();
				String imei = getHexIMEI(context);

				device_id = uuid + "-" + imei;
				LogUtils.d(TAG, "CREATE, UUID=" + device_id);
			}
			// Writes to the preferences and dictionary; the file is written only when create is
			// true, which never holds on the unmounted branch.
			saveDevice_id(true, create, device_id, file, context);
		} else {
			// An id from the preferences or dictionary is not written back to them, only to the
			// file.
			saveDevice_id(false, true, device_id, file, context);
		}
		return device_id;
	}

	public static String getDeviceId(Context context) {
		return getAndSaveDevice_id(context.getApplicationContext());
	}

	public static File getDevice_ID_SDFileObj(Context context) {
		return new File(
				UUID_BACKUP_PATH + "com.halodigit.halo/" + getIMEI(context));
	}

	public static String getDevice_idFromSD(Context context) {
		String result = "";
		FileInputStream fis = null;
		try {
			File file = getDevice_ID_SDFileObj(context);
			fis = new FileInputStream(file);
			byte[] buffer = new byte[128];
			int len = 0;
			StringBuffer sb = new StringBuffer();
			// Reads 128-byte chunks and decodes each with the platform default charset.
			while ((len = fis.read(buffer)) != -1) {
				String text = new String(buffer, 0, len);
				sb.append(text);
			}
			result = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		return result;
	}

	private static String getHexIMEI(Context context) {
		String hexIMEI = "";
		try {
			// Parses the IMEI as a decimal number and renders it in base 16; null or non-digit
			// input throws and leaves "".
			hexIMEI = new BigInteger(getIMEI(context), 10).toString(16);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hexIMEI;
	}
	
	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		return imei;
	}


    public static SharedPreferences getSharedPreferences(Context context, String name, int mode){
        // The mode is picked by SDK level, with MODE_MULTI_PROCESS above level 10.
        if(android.os.Build.VERSION.SDK_INT > 10)
            return context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
        else
            return context.getSharedPreferences(name, Context.MODE_PRIVATE);

    }
	private static String getUUIDFromUserDictionary(Context context) {
		String uuid = "";
		String[] projection = new String[] { UserDictionary.Words._ID,
				UserDictionary.Words.WORD };
		Cursor c = null;
		try {
			// Newer API levels match the DEVICE_UNIQUE_ID locale written by
			// addUUID2UserDictionary; older levels match the default locale's string.
			if (Build.VERSION.SDK_INT > 16) {
				c = context.getContentResolver().query(
						UserDictionary.Words.CONTENT_URI,
						projection,
						UserDictionary.Words.LOCALE + "=?",
						new String[] { DEVICE_UNIQUE_ID }, null);
			} else {
				c = context.getContentResolver().query(
						UserDictionary.Words.CONTENT_URI,
						projection,
						UserDictionary.Words.LOCALE + "=?",
						new String[] { Locale.getDefault().toString() }, null);
			}

			if (c != null) {
				// When several rows match, the word from the last row wins.
				while (c.moveToNext()) {
					uuid = c.getString(c
							.getColumnIndex(UserDictionary.Words.WORD));
				}
			}
		} catch (Exception e) {
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		LogUtils.i(TAG, "DEVICE_UNIQUE_ID read = " + uuid);
		return uuid;
	}

	private static void saveDevice_id(boolean save2shared, final boolean saveSD,
			final String device_id, final File file, Context context) {
		LogUtils.d(TAG, "saveDevice_id = save2shared" + save2shared);

		if (save2shared) {
			LogUtils.d(TAG, "saveDevice_id = device_id" + device_id);
			// commit writes synchronously, so the preference is stored before the dictionary entry
			// is added.
			getSharedPreferences(context, DEVICE_CONFIG,
					Context.MODE_PRIVATE).edit()
					.putString(DEVICE_UNIQUE_ID, device_id).commit();
			addUUID2UserDictionary(context, device_id);
		}

		if (saveSD) {
			// 在后台线程中把设备ID备份到SD卡文件
			new Thread() {
				@Override
				public void run() {
					FileOutputStream fos = null;
					try {
						// 创建父类文件夹
						if (!file.exists()) {
							file.getParentFile().mkdirs();
							file.createNewFile();
						}
						fos = new FileOutputStream(file);
						fos.write(device_id.getBytes());
					} catch (Exception e) {

					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {

							}
						}
					}
				}
			}.start();
		}

	}
}
