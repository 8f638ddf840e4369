/*
 * Shows three action bar tabs, Phone, Wi-Fi and Battery, each backed by a TabListener given a tag
 * and a status fragment class. onCreate builds the tabs first and only then restores the tab index
 * that onSaveInstanceState stored under the key "tab", falling back to the first tab.
 */
package ie.telrelix.gticket.activity.info;

import android.app.ActionBar;
import android.app.ActionBar.Tab;
import android.os.Bundle;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.fragments.PhoneStatusBatteryFragment;
import ie.telrelix.gticket.fragments.PhoneStatusTelephonyFragment;
import ie.telrelix.gticket.fragments.PhoneStatusWiFiFragment;
import ie.telrelix.gticket.widgets.TabListener;

/**
 * Allows the user to view the status of the phones battery, telephony and Wi-Fi.
 *
 */
public class PhoneInfo extends GActivity {
    private ActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_info);

        setupUI();

        // Restoring has to come after setupUI, because the tabs must already exist before an index
        // can be selected.
        if (savedInstanceState != null) {
            actionBar.setSelectedNavigationItem(savedInstanceState.getInt("tab", 0));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Tab indexes follow the order tabs are added in setupUI: 0 Phone, 1 Wi-Fi, 2 Battery.
        outState.putInt("tab", getActionBar().getSelectedNavigationIndex());
    }

    private void setupUI() {
        // Kept in a field so onCreate can select the restored tab once setupUI returns.
        actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        Tab phoneTab = actionBar.newTab()
                .setText("Phone")
                .setTabListener(new TabListener<>(this, "phonestatus", PhoneStatusTelephonyFragment.class));
        actionBar.addTab(phoneTab);

        Tab wifiTab = actionBar.newTab()
                .setText("Wi-Fi")
                .setTabListener(new TabListener<>(this, "wifistatus", PhoneStatusWiFiFragment.class));
        actionBar.addTab(wifiTab);

        Tab battTab = actionBar.newTab()
                .setText("Battery")
                .setTabListener(new TabListener<>(this, "batterystatus", PhoneStatusBatteryFragment.class));
        actionBar.addTab(battTab);
    }

}
