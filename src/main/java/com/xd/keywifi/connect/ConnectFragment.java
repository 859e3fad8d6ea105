/*
 * Shows the Wi-Fi scan list grouped into open and secured sections, a button that turns Wi-Fi on
 * or off, and a speed test. A receiver registered in onCreateView and unregistered in
 * onDestroyView redraws on Wi-Fi state changes and scan results; showWifiState sets the switch
 * label and asks for a scan, and showScanResults rebuilds the list from WifiManager. The speed
 * test runs through NetworkSpeedTester with SpeedTestCallback, which writes to speedView and
 * speedStatusText and calls finishSpeedTest.
 */
package com.xd.keywifi.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.xd.halowifi.R;
import com.xd.keywifi.connect.a.ApAdapter;
import com.xd.keywifi.connect.b.NetworkSpeedTester;
import com.xd.keywifi.connect.c.AccessPoint;
import com.xd.keywifi.view.ActionBarView;
import com.xd.keywifi.view.BaseFragment;
import com.xd.keywifi.view.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The Connect tab: the Wi-Fi networks in sections (open, then secured), a Wi-Fi switch, and a
 * speed test.
 */
public class ConnectFragment extends BaseFragment {
    WifiManager wifiManager;
    /**
     * speedView and speedStatusText are package-private because SpeedTestCallback writes them from
     * its UI-thread tasks.
     */
    SpeedView speedView;
    TextView speedStatusText;
    private Button speedButton;
    private Button wifiSwitch;
    private SwipeRefreshLayout refreshLayout;
    private ApAdapter adapter;
    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The only other registered action is scan results, which redraws the list.
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                showWifiState();
            } else {
                showScanResults();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout_ parameters in the XML are not applied.
        View rootView = inflater.inflate(R.layout.fragment_connect, null);
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ActionBarView actionBar = (ActionBarView) rootView.findViewById(R.id.actionbar);
        actionBar.setNavigationMode(2);
        actionBar.setTitle(getString(R.string.tab_connect));
        actionBar.setMoreButton(null);

        speedView = (SpeedView) rootView.findViewById(R.id.speed_view);
        speedStatusText = (TextView) rootView.findViewById(R.id.speed_status);
        speedButton = (Button) rootView.findViewById(R.id.speed_test);
        speedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSpeedTest();
            }
        });
        wifiSwitch = (Button) rootView.findViewById(R.id.wifi_switch);
        wifiSwitch.setOnClickListener(new WifiToggleListener(this));
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.ap_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));
        adapter = new ApAdapter(getActivity());
        ((PinnedSectionListView) rootView.findViewById(R.id.ap_list)).setAdapter(adapter);

        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Registering before showWifiState ensures that the results of a scan started there come
        // back through wifiReceiver.
        getActivity().registerReceiver(wifiReceiver, filter);
        showWifiState();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Must pair with the registration in onCreateView; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(wifiReceiver);
        super.onDestroyView();
    }

    /** Asks for a scan and shows the results known so far; refresh ends a pull. */
    void scanWifi(boolean refresh) {
        // A scan is requested only while Wi-Fi is on; its results arrive later through
        // wifiReceiver, so the redraw below shows the previous scan.
        if (wifiManager.isWifiEnabled()) {
            wifiManager.startScan();
        }
        showScanResults();
    }

    private void showWifiState() {
        boolean enabled = wifiManager.isWifiEnabled();
        wifiSwitch.setText(enabled ? R.string.wifi_turn_off : R.string.wifi_turn_on);
        if (enabled) {
            scanWifi(false);
        } else {
            showScanResults();
        }
    }

    private void showScanResults() {
        List<AccessPoint> open = new ArrayList<AccessPoint>();
        List<AccessPoint> secured = new ArrayList<AccessPoint>();
        // With Wi-Fi off, or with no results, both lists stay empty and the adapter gets no rows
        // and no headers.
        if (wifiManager.isWifiEnabled() && wifiManager.getScanResults() != null) {
            for (ScanResult result : wifiManager.getScanResults()) {
                AccessPoint ap = AccessPoint.network(result);
                (MobileDataUtils.getSecurityType(ap.getCapabilities()) == 3 ? open : secured).add(ap);
            }
        }
        List<AccessPoint> items = new ArrayList<AccessPoint>();
        // A header is added only for a non-empty section, and open rows always come before secured
        // ones.
        if (!open.isEmpty()) {
            items.add(AccessPoint.header(getString(R.string.wifi_section_open)));
            items.addAll(open);
        }
        if (!secured.isEmpty()) {
            items.add(AccessPoint.header(getString(R.string.wifi_section_secured)));
            items.addAll(secured);
        }
        adapter.setItems(items);
        // Ends any pull-to-refresh spinner on every redraw.
        refreshLayout.setRefreshing(false);
    }

    private void startSpeedTest() {
        // The button stays disabled until finishSpeedTest, which SpeedTestCallback calls once a
        // valid average arrives.
        speedButton.setEnabled(false);
        speedStatusText.setVisibility(View.VISIBLE);
        NetworkSpeedTester tester = NetworkSpeedTester.getInstance();
        // The listener is set before start so that the first events reach this fragment.
        tester.setMeterListener(new SpeedTestCallback(this));
        tester.start();
    }

    void finishSpeedTest() {
        speedButton.setEnabled(true);
    }
}
