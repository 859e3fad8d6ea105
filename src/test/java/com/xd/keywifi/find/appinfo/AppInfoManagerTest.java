/*
 * Checks that AppInfoManager keeps a product's version name across close, and that AppInfo
 * equality lets equal products collapse in a HashSet.
 */
package com.xd.keywifi.find.appinfo;

import static org.junit.Assert.assertEquals;

import com.xd.keywifi.TestSupport;
import com.xd.keywifi.find.model.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class AppInfoManagerTest {
    /**
     * Builds an AppInfo with only the product id and apk name set.
     */
    private static AppInfo product(String productId, String apkName) {
        AppInfo app = new AppInfo();
        app.setProductId(productId);
        app.setApkName(apkName);
        return app;
    }

    @Test
    public void savedProductReadsBackItsVersionName() throws Exception {
        TestSupport.startApp();
        AppInfo app = product("v1", "com.example.v1");
        app.setVersionName("2.5.1");
        AppInfoManager.getInstance().saveOrUpdate(app);
        // Closes the manager before reading, so the value is read back after close.
        AppInfoManager.getInstance().close();
        assertEquals("2.5.1", AppInfoManager.getInstance().getAppInfoByProductId("v1").getVersionName());
    }

    @Test
    public void equalProductsAreOneEntryOfAHashSet() {
        // Two separately built equal products must count as one entry, and removing a third equal
        // one must empty the set.
        HashSet<AppInfo> set = new HashSet<AppInfo>(Arrays.asList(product("a", "com.example.a"), product("a", "com.example.a")));
        assertEquals(1, set.size());
        set.remove(product("a", "com.example.a"));
        assertEquals(0, set.size());
    }
}
