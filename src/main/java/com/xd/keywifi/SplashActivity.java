/*
 * Shows a cached ad image at launch and refreshes that cache for the next launch. onCreate decodes
 * splash_image.png from internal storage only while the stored expiry time is still ahead, then
 * starts SplashImageLoader on a background thread and posts SplashToMainTask for two seconds
 * later. saveSplashImage, called from that loader, writes the bitmap as PNG and then records its
 * URL and expiry in the "splash" preferences.
 */
package com.xd.keywifi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.xd.common.util.AppUtils;
import com.xd.common.util.LogUtils;
import com.xd.halowifi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The launcher: shows the saved splash ad while it has not expired, fetches the next one in the
 * background, and opens Main after a short delay.
 */
public class SplashActivity extends Activity {
    static final String PREFS = "splash";
    static final String KEY_URL = "splash_url";
    static final String KEY_EXPIRED = "splash_expired_time";
    static final String FILE = "splash_image.png";
    static final long DELAY = 2000;

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        File image = new File(getFilesDir(), FILE);
        // A missing expiry reads as 0, so on a first start, or after expiry, the ImageView keeps
        // whatever the layout gave it.
        if (prefs.getLong(KEY_EXPIRED, 0) > System.currentTimeMillis() && image.exists()) {
            ((ImageView) findViewById(R.id.iv_splash)).setImageBitmap(BitmapFactory.decodeFile(image.getPath()));
        }
        AppUtils.doBackGroudThread(new SplashImageLoader(this));
        handler.postDelayed(new SplashToMainTask(this), DELAY);
    }

    /**
     * Called on the image loader's thread: keeps the image for the next start, until expiredTime.
     */
    void saveSplashImage(String url, Bitmap bitmap, long expiredTime) {
        File image = new File(getFilesDir(), FILE);
        try {
            FileOutputStream out = new FileOutputStream(image);
            // PNG is lossless and ignores the quality argument.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // Preferences are updated only after the image is written and closed; an IOException
            // skips them and leaves the previous values.
            getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(KEY_URL, url)
                .putLong(KEY_EXPIRED, expiredTime).commit();
        } catch (IOException e) {
            LogUtils.e("SplashActivity", "save splash image failed: " + e);
        }
    }
}
