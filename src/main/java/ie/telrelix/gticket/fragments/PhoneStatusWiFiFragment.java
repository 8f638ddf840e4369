/*
 * Lists nearby Wi-Fi access points and offers a switch that turns Wi-Fi on or off. onAttach gets
 * the WifiManager, turns Wi-Fi on if it is off and creates the receiver. onResume registers that
 * receiver for scan-result broadcasts and starts a scan, and onPause unregisters it. Each
 * scan-results broadcast rebuilds the list of AccessPoint items from the latest results and puts a
 * new adapter into the list view.
 */
package ie.telrelix.gticket.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.adapters.OneLineArrayAdapter;
import ie.telrelix.gticket.objectmodels.AccessPoint;

import java.util.ArrayList;
import java.util.List;

public class PhoneStatusWiFiFragment extends Fragment {

    private OneLineArrayAdapter<AccessPoint> adapter;
    private WifiManager wifiManager;
    private WifiReceiver wifiReceiver;
    private ListView listWiFiNetworks;
    private List<AccessPoint> accessPoints;
    private Switch switchTurnWiFiOnOff;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched on when the fragment attaches, before onResume starts any scan.
        if (!wifiManager.isWifiEnabled())
            wifiManager.setWifiEnabled(true);

        wifiReceiver = new WifiReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and unregistered on every pause, so results are handled only
        // while the fragment is in the foreground.
        getActivity().registerReceiver(wifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        wifiManager.startScan();
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(wifiReceiver);
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_phone_status_wifi, container, false);
        switchTurnWiFiOnOff = (Switch) rootView.findViewById(R.id.switch_wifi_status);
        listWiFiNetworks = (ListView) rootView.findViewById(R.id.list_ssid_wifi_status);

        switchTurnWiFiOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Looks the manager up again on each toggle; checked turns Wi-Fi on, unchecked
                // turns it off.
                WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                wifiManager.setWifiEnabled(isChecked);
            }
        });
        return rootView;
    }

    private class WifiReceiver extends BroadcastReceiver {

        public void onReceive(Context c, Intent intent) {
            // Other actions are ignored. A null result list leaves the previous list and adapter
            // on screen; otherwise a fresh list replaces accessPoints, with one AccessPoint per
            // ScanResult in the order returned, and a new adapter replaces the old one.
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                List<ScanResult> unformattedNetworkList = wifiManager.getScanResults();
                if (unformattedNetworkList != null) {
                    accessPoints = new ArrayList<>();

                    for (ScanResult scanningResult : unformattedNetworkList) {
                        AccessPoint newAccessPoint = new AccessPoint(scanningResult);
                        accessPoints.add(newAccessPoint);
                    }

                    adapter = new OneLineArrayAdapter<>(PhoneStatusWiFiFragment.this
                            .getActivity(), R.layout.list_item_darkred_generic, accessPoints);
                    listWiFiNetworks.setAdapter(adapter);
                }
            }
        }
    }
}
