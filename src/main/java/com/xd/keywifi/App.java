/*
 * Sets up process-wide state when the app starts: it keeps the application context in a static
 * field for getAppContext, hands it to UpdateManager, and initializes the ImageLoader singleton
 * once.
 */
package com.xd.keywifi;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xd.keywifi.more.UpdateManager;

/**
 * The application: holds its context for the classes that have none, and sets up the preference
 * store and the image loader (with HttpPostLoader, which also fetches images by POST).
 */
public class App extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getAppContext returns null until this line runs, so the request beans, which read it in
        // their field initializers, need this done first.
        appContext = getApplicationContext();
        UpdateManager.setContext(appContext);
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(appContext)
            .imageDownloader(new HttpPostLoader(appContext)).build());
    }
}
