/*
 * Builds the tabbed main screen: onCreate wires the tab buttons to onClick, shows the first tab,
 * starts VersionManager's update check, registers a connectivity receiver and calls
 * DeviceRegister. selectTab creates each fragment lazily through createTab and switches tabs with
 * hide and show in one fragment transaction, so a tab keeps its views and state once added. The
 * receiver registered in onCreate is unregistered in onDestroy.
 */
package com.xd.keywifi;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.xd.common.util.AppUtils;
import com.xd.halowifi.R;
import com.xd.keywifi.connect.ConnectFragment;
import com.xd.keywifi.more.MoreFragment;
import com.xd.keywifi.more.update.VersionManager;
import com.xd.keywifi.news.FindFragment;
import com.xd.keywifi.view.BaseActivity;
import com.xd.keywifi.view.TabBarView;

/**
 * The main screen: a tab bar over the Connect, Game, Find and More tabs.
 */
public class Main extends BaseActivity implements View.OnClickListener {
    /**
     * Tab button ids in tab order; a position here is also the index into tabs and the case in
     * createTab.
     */
    private static final int[] TAB_IDS = {R.id.tab_connect, R.id.tab_game, R.id.tab_find, R.id.tab_more};

    TabBarView tabBar;
    Handler handler;
    Context appContext;
    boolean networkAvailable;
    private final Fragment[] tabs = new Fragment[TAB_IDS.length];
    /**
     * -1 means no tab is shown yet, so the first selectTab has nothing to hide.
     */
    private int currentTab = -1;
    private NetworkReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar = false;
        setContentView(R.layout.main);
        appContext = getApplicationContext();
        handler = new MainHandler(this);
        VersionManager.getInstance().init(this);
        VersionManager.getInstance().checkUpdate(false);
        networkAvailable = AppUtils.isNetworkAvailable(appContext);
        tabBar = (TabBarView) findViewById(R.id.tab_bar);
        tabBar.setBarDrawObserver(new MainBarDrawObserver(this));
        for (int id : TAB_IDS) {
            tabBar.findViewById(id).setOnClickListener(this);
        }
        selectTab(0);

        networkReceiver = new NetworkReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        DeviceRegister.getInstance().register();
        DeviceRegister.getInstance().updateIfChanged();
    }

    @Override
    public void onClick(View v) {
        // A click from a view whose id is not in TAB_IDS selects nothing.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    /**
     * Shows tab i, creating its fragment the first time; a tab without a fragment is skipped.
     */
    void selectTab(int i) {
        if (tabs[i] == null) {
            tabs[i] = createTab(i);
        }
        // Clicking the tab already shown does nothing; an index createTab has no fragment for
        // stays null and is retried on every call.
        if (tabs[i] == null || i == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding rather than removing keeps the previous fragment and its views alive for the next
        // switch.
        if (currentTab >= 0) {
            transaction.hide(tabs[currentTab]);
        }
        // A fragment is added to main_content only once; later selections just show it again.
        if (tabs[i].isAdded()) {
            transaction.show(tabs[i]);
        } else {
            transaction.add(R.id.main_content, tabs[i]);
        }
        // Lets the switch go through even after the activity has saved its state, at the cost of
        // that switch being lost if the state is restored.
        transaction.commitAllowingStateLoss();
        currentTab = i;
        // Marks only the chosen tab's button as selected, e.g. i = 2 selects tab_find and clears
        // the other three.
        for (int t = 0; t < TAB_IDS.length; t++) {
            tabBar.findViewById(TAB_IDS[t]).setSelected(t == i);
        }
    }

    private Fragment createTab(int i) {
        // Index 1 gets the find package's FindFragment, index 2 the news package's, which is also
        // told to show its startup ad before first display.
        switch (i) {
            case 0:
                return new ConnectFragment();
            case 1:
                return new com.xd.keywifi.find.FindFragment();
            case 2:
                FindFragment find = new FindFragment();
                find.showStartupAd();
                return find;
            case 3:
                return new MoreFragment();
            default:
                return null;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }
}
