/*
 * Shows the organisation's enforcement events from the local data source as a list, stores the
 * chosen event in preferences, and moves on to the zones screen once that event's data has been
 * re-synced. Picking a different event clears the zone, location and session choices, asks the
 * replication manager for an "UPDATE_EVENT" resync and shows a cancellable progress dialog. The
 * sync receiver, registered from onStart to onStop, then calls back eventUpdateComplete or
 * syncComplete. Before leaving for the zones screen it reschedules the server sync job,
 * unregisters the receiver and sends the server a snapshot of device, network, battery and
 * location state. A phone-state listener keeps the latest signal strength for that snapshot.
 */
package ie.telrelix.gticket.activity;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.gestures.SwipeDetection;
import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitError;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitResponse;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.direction.GoogleMapUtils;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.adapters.OneLineArrayAdapter;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.GListActivity;
import ie.telrelix.gticket.contracts.OnOneButtonDialogClickListener;
import ie.telrelix.gticket.contracts.OnTwoButtonDialogClickListener;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.fragments.OneButtonDialogFragment;
import ie.telrelix.gticket.fragments.TwoButtonsDialogFragment;
import ie.telrelix.gticket.locationupdates.Session;
import ie.telrelix.gticket.objectmodels.HandheldEventAdditionalNotes;
import ie.telrelix.gticket.objectmodels.HandheldEventInfo;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.receivers.SyncModeBroadcastReceiver;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.gticket.services.firebase.FirebaseNetworkManager;
import ie.telrelix.gticket.services.retrofit.RetrofitClient;
import ie.telrelix.gticket.services.retrofit.RetrofitHelper;
import ie.telrelix.gticket.updates.AppsService;
import ie.telrelix.gticket.utility.Utils;
import ie.telrelix.gticket.widgets.ToastManager;
import ie.telrelix.models.EnforcementEvent;
import ie.telrelix.models.enums.AlertDialogType;
import ie.telrelix.models.webapi.HandheldDetail;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as swipe handler, dialog button listener and sync observer, so user gestures, dialog
 * buttons and replication results all arrive on this one instance.
 */
public class EnforcementEventsActivity extends GListActivity implements SwipeDetection, OnOneButtonDialogClickListener, OnTwoButtonDialogClickListener, SyncModeBroadcastReceiver.ISyncObserver {

    // Logger
    private static final Logger logger = LoggerFactory.getLogger(EnforcementEventsActivity.class);

    // Variables
    private OneLineArrayAdapter<EnforcementEvent> adapter;
    /**
     * Read once in onCreate; it is both the key of the server update call and the id inside the
     * HandheldDetail sent with it.
     */
    private String handheldId;
    /**
     * Rows from the last refreshList; click positions and the stored selected index are used as
     * indices into this list.
     */
    private List<EnforcementEvent> events;

    // ReSyncDialog
    private OneButtonDialogFragment resyncDialog;

    // Sync Receiver
    private SyncModeBroadcastReceiver syncReceiver;

    // OrganisationID
    private int organisationId = -1;

    /**
     * Used only to read the sticky battery broadcast in getHandheldDetail; on its first delivery
     * it unregisters itself, so it does not keep listening.
     */
    BroadcastReceiver batteryReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // remove the battery listener
            context.unregisterReceiver(batteryReceiver);
        }
    };

    MyPhoneStateListener mPhoneStatelistener;
    /**
     * Last value computed by MyPhoneStateListener, 0 until the first callback; it is copied into
     * the handheld detail.
     */
    int mSignalStrength = 0;
    private TelephonyManager mTelephonyManager;

    // Lifecycle Methods
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_list);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Set the handheld ID
        this.handheldId = PreferencesHelper.getHandheldID();
        // The logged-in user's organisation wins, otherwise the configured one; it filters the
        // event list and is sent in the handheld detail.
        organisationId = GApplication.getCurrentUser() != null ? GApplication.getCurrentUser().getOrganisationId() : GApplication.getConfigOrganisationID();

        // Register Network Listener
        mPhoneStatelistener = new MyPhoneStateListener();
        // The listener is registered here and removed in onDestroy; getHandheldDetail also reads
        // SIM, line and network data through this manager.
        mTelephonyManager = (TelephonyManager) EnforcementEventsActivity.this.getSystemService(EnforcementEventsActivity.this.TELEPHONY_SERVICE);
        /* Listen for the signal strength. */
        mTelephonyManager.listen(mPhoneStatelistener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        // Reset the values linked to the Enforcement Event selected
        PreferencesHelper.setEnforcementZoneName(null);
        // Every stored choice is cleared on creation, so scrollToSelection highlights nothing
        // until a click, or a list with a single event, sets the index again.
        PreferencesHelper.setEnforcementZoneId(-1);
        PreferencesHelper.setEnforcementLocationName(null);
        PreferencesHelper.setEnforcementLocationId(-1);
        PreferencesHelper.setEnforcementEventId(-1);
        PreferencesHelper.setEnforcementEventsSelectedIndex(-1);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The list is reloaded on every resume; with exactly one event refreshList selects it and
        // starts a resync each time.
        refreshList(null);
        // Runs after refreshList because the adapter has just been replaced and has lost its
        // highlight.
        scrollToSelection();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Paired with onStop, so replication broadcasts reach this screen only while it is
        // visible.
        registerReceivers();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        unregisterReceivers();

        // With the receiver gone, no completion can close the progress dialog, so it is closed
        // here.
        closeResyncDialog();
    }

    @Override
    public void onDestroy()
    {
        // Stop listening for the signal strength
        mTelephonyManager.listen(mPhoneStatelistener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    // Callback called when back button clicked (Android)
    @Override
    public void onBackPressed()
    {
        // Backing out while the progress dialog shows also cancels the resync and clears the
        // stored event before leaving.
        if(resyncDialog != null && resyncDialog.isVisible())
        {
            cancelReplicationResync();
        }

        super.onBackPressed();
    }

    // ListView callback
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        adapter.setSelectedIndex(position);
        PreferencesHelper.setEnforcementEventsSelectedIndex(position);
        EnforcementEvent event = events.get(position);
        // A row other than the stored event resets everything below it and starts an update;
        // navigation then happens in eventUpdateComplete. A click on the stored event goes
        // straight on without a new update.
        if(event.getEventID() != PreferencesHelper.getEnforcementEventId())
        {
            PreferencesHelper.setEnforcementEventId(event.getEventID());
            PreferencesHelper.setEnforcementEventName(event.getName());

            // Zone and location choices belong to the previously stored event, so they are
            // cleared.
            PreferencesHelper.setEnforcementZoneId(-1);
            PreferencesHelper.setEnforcementLocationId(-1);

            PreferencesHelper.setEnforcementZoneName(null);
            PreferencesHelper.setEnforcementLocationName(null);

            PreferencesHelper.setEnforcementZoneSelectedIndex(-1);
            PreferencesHelper.setEnforcementLocationSelectedIndex(-1);

            // Reset the Conference Session Id
            PreferencesHelper.setConferenceSessionId(-1);

            requestEventUpdate(event);
        }
        else
        {
            // Only reached when the row's id equals the stored id, so an event whose id is -1 is
            // logged but never opens the zones screen.
            if(PreferencesHelper.getEnforcementEventId() != -1)
            {
                goToEnforcementZones();
            }

            // Add handheld event
            addHandheldEvent();
        }
    }

    /**
     * Saves an EVENT_SELECTED record to the local database with the stored event id and name; no
     * replication upload is requested here.
     */
    private void addHandheldEvent()
    {
        // Create handheld event info
        HandheldEventAdditionalNotes notes = new HandheldEventAdditionalNotes(MobileEventDesc.EVENT_SELECTED);
        notes.setEventID(PreferencesHelper.getEnforcementEventId());
        notes.setEventName(PreferencesHelper.getEnforcementEventName());

        // For an event named Main Hall the message reads: Event 'Main Hall' Selected.
        String message = "Event '" + PreferencesHelper.getEnforcementEventName() + "' Selected";
        HandheldEventInfo info = new HandheldEventInfoFactory().createEventInfo(MobileEventDesc.EVENT_SELECTED, message, notes);
        info.saveToDatabase();
    }

    // Refresh list view
    public void refreshList(View v)
    {
        //  Get a list of events from the database
        events = GApplication.getDataSource().getEvents(organisationId, null,  null);

        // Populate the list view with the event names
        adapter = new OneLineArrayAdapter<EnforcementEvent>(this, R.layout.list_item_darkred_generic, events);
        adapter.setNotifyOnChange(true);
        setListAdapter(adapter);

        // With exactly one event it is selected automatically: index 0, id and name are stored,
        // the choice is logged, and the update whose completion opens the zones screen is started.
        // Zero or several events wait for a click.
        if (events.size() == 1)
        {
            adapter.setSelectedIndex(0);
            PreferencesHelper.setEnforcementEventsSelectedIndex(0);

            EnforcementEvent event = events.get(0);
            PreferencesHelper.setEnforcementEventId(event.getEventID());
            PreferencesHelper.setEnforcementEventName(event.getName());

            // Add handheld event
            addHandheldEvent();

            requestEventUpdate(event);
        }
    }

    // Methods
    private void requestEventUpdate(EnforcementEvent event)
    {
        // Without a connection no resync is requested and no dialog is shown, but the stored
        // selection remains, so a left swipe can still proceed to zones.
        if (!NetworkHelper.connectedToWiFiOrMobileNetwork(this))
        {
            ToastManager.showWarning(this, "You are not connected to the internet! Event details cannot be updated so may be wrong. Please get online first.");
            return;
        }

        // Start re-syncing
        ReplicationManager.getInstance().requestResync("UPDATE_EVENT", event.getEventID());

        // Show progress dialog
        resyncDialog = OneButtonDialogFragment.newInstance("One Moment", "Updating details for \"" + event.getName() + "\"", "CANCEL", AlertDialogType.PROGRESS_ANIMATED);
        resyncDialog.show(getFragmentManager(), "resyncDialog");
    }

    // Gestures
    @Override
    public void swipeLeft(View v)
    {
        // Moves on without any resync, but only when the list has rows and a selected index is
        // stored.
        if(events.size() == 0)
        {
            ToastManager.showError(this, getString(R.string.event_information_missing_error));
        }
        else
        {
            if(PreferencesHelper.getEnforcementEventSelectedIndex() == -1)
            {
                ToastManager.showError(this, "Please select an event");
            }
            else
            {
                goToEnforcementZones();
            }
        }
    }

    @Override
    public void swipeRight(View v)
    {
        // Returns to the main menu and finishes, so this screen is not left on the back stack.
        Intent backIntent = new Intent(this, MainMenuActivity.class);
        startActivity(backIntent);
        finish();
        overrideTransitionReverse();
    }

    // Dialog Buttons
    @Override
    public void onAcceptButtonClick()
    {
        // Both the one-button and the two-button cancel paths end the same way: dialog closed,
        // selection cleared, resync cancelled.
        cancelReplicationResync();
    }

    @Override
    public void onCancelButtonClick()
    {
        cancelReplicationResync();
    }

    @Override
    public void onConfirmButtonClick()
    {
        // Retry after a failed replication asks again for the stored event id, not for a list row.
        ReplicationManager.getInstance().requestResync("UPDATE_EVENT", PreferencesHelper.getEnforcementEventId());
    }

    // Scrolling
    private void scrollToSelection()
    {
        // Scrolls so the stored row sits 100 pixels below the top, animated over 1000 ms; an index
        // of -1 means nothing is highlighted.
        if (events.size() > 0)
        {
            int selectedIndex = PreferencesHelper.getEnforcementEventSelectedIndex();
            if (selectedIndex != -1)
            {
                adapter.setSelectedIndex(selectedIndex);
                getListView().smoothScrollToPositionFromTop(selectedIndex, 100, 1000);
            }
        }
    }

    /*
     *
     * Activity Navigation
     *
     */
    private void syncDataWithServer()
    {
        // Cancel the job
        FirebaseNetworkManager.cancel();

        // Schedule job
        FirebaseNetworkManager.scheduleJob(this);
    }

    /**
     * The steps run before startActivity: the receivers are dropped first, so a late sync
     * broadcast does not call back into the finishing activity. unregisterReceivers also nulls
     * syncReceiver, so the later onStop call does nothing.
     */
    private void goToEnforcementZones()
    {
        // Sync the data with the server
        syncDataWithServer();

        // Unregister the receivers
        unregisterReceivers();

        // Send update to the server
        updateHandheldDetails();

        // Create intent
        Intent intent = new Intent(this, EnforcementZonesActivity.class);
        startActivity(intent);
        finish();
        overrideTransition();
    }

    /*
     *
     * Receiver Methods
     *
     */

    // Register the receivers
    private void registerReceivers()
    {
        // All three replication results go to one SyncModeBroadcastReceiver, which turns them into
        // the observer callbacks below.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("ie.telrelix.liveqa.serviceresult.REPLICATION_COMPLETE");
        iFilter.addAction("ie.telrelix.liveqa.serviceresult.REPLICATION_UPDATE");
        iFilter.addAction("ie.telrelix.liveqa.serviceresult.REPLICATION_FAIL");

        // After unregisterReceivers the field is null, so the next onStart creates a new receiver.
        if(syncReceiver == null)
        {
            syncReceiver = new SyncModeBroadcastReceiver(this, "UPDATE_EVENT");
        }

        registerReceiver(syncReceiver, iFilter);
    }

    // Unregister the receivers
    private void unregisterReceivers()
    {
        if(syncReceiver != null)
        {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the finally block still clears the field, and the exception still
            // propagates.
            try
            {
                unregisterReceiver(syncReceiver);
            }
            finally
            {
                syncReceiver = null;
            }
        }
    }

    /**
     * Progress and message updates are not shown; the dialog keeps its fixed text.
     */
    @Override
    public void updateProgress(int totalTables)
    {

    }

    @Override
    public void updateMessage(String message)
    {

    }

    // Broadcast Receiver Callback
    @Override
    public void syncComplete(boolean wasSuccessful)
    {
        // A failure offers Cancel and Retry; Retry arrives at onConfirmButtonClick and requests
        // the update again. A success does nothing here, because eventUpdateComplete handles
        // navigation.
        if(wasSuccessful == false)
        {
            TwoButtonsDialogFragment
                    .newInstance("Replication Issue", getString(R.string.dialog_replication_retry_connecting), getString(R.string.cancel),
                            getString(R.string.retry), AlertDialogType.ALERT).show(getFragmentManager(), "replicationFailedDialog");
        }
    }

    @Override
    public void eventUpdateComplete()
    {
        // The dialog is closed first. The code navigates only while a selected index is stored, so
        // after a cancel, which resets the index to -1, a late completion does not open the zones
        // screen.
        closeResyncDialog();

        if(events != null && events.size() > 0)
        {
            int selectedIndex = PreferencesHelper.getEnforcementEventSelectedIndex();
            if (selectedIndex != -1)
            {
                // Navigate to zones screen when event updated
                goToEnforcementZones();
            }
        }
    }

    // Close the resync dialog
    private void closeResyncDialog()
    {
        if (resyncDialog != null)
        {
            // If dismiss throws, only the message is printed and resyncDialog keeps its reference,
            // so a later call tries to dismiss it again.
            try
            {
                // Close the dialog
                resyncDialog.dismiss();
                resyncDialog = null;
            }
            catch (Exception e)
            {
                System.out.println(e.getMessage());
            }
        }
    }

    // Cancel sync
    private void cancelReplicationResync()
    {
        // Close the resync dialog
        closeResyncDialog();

        // Reset the selected index
        PreferencesHelper.setEnforcementEventsSelectedIndex(-1);
        // Clearing the stored id means that clicking the same row again counts as a new choice and
        // starts a new update.
        PreferencesHelper.setEnforcementEventId(-1);
        adapter.setSelectedIndex(-1);

        // Cancel the sync process
        ReplicationManager.getInstance().cancelResync("UPDATE_EVENT");
    }

    /*
     *
     * Server Interaction Methods
     *
     */

    // Update handheld details on server
    private void updateHandheldDetails()
    {
        // Start apps service
        startService(new Intent(this, AppsService.class));

        // Get an up to date handheld detail
        HandheldDetail details = getHandheldDetail();

        // Update handheld on the server
        Call<RetrofitResponse> existingTicketCall = RetrofitClient.activeConnexServices().updateHandheldDetails(handheldId, details);
        RetrofitHelper.enqueue(existingTicketCall, 1, new Callback<RetrofitResponse>() {
            @Override
            public void onResponse(Call<RetrofitResponse> call, Response<RetrofitResponse> response)
            {
                if (response.isSuccessful())
                {
                    logger.info("Updated HH details on the server");
                }
                else
                {
                    try
                    {
                        RetrofitError error = RetrofitHelper.parseError(response);
                        if(error != null && error.errorMessage() != null)
                        {
                            logger.error(error.errorMessage());
                        }
                    }
                    catch (Exception ex)
                    {
                        logger.error(ex.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<RetrofitResponse> call, Throwable t)
            {
            }
        });
    }

    /**
     * Builds a snapshot of device state. Any exception stops filling at that point, and the partly
     * filled detail is still returned, so later fields such as battery, location and signal can be
     * unset.
     */
    public HandheldDetail getHandheldDetail()
    {
        HandheldDetail hhDetails = new HandheldDetail(this.handheldId);
        try
        {
            hhDetails.setOrganisationID(organisationId);
            // The user ID is only set when there is a current user.
            if (GApplication.getCurrentUser() != null)
                hhDetails.setHHUserID(GApplication.getCurrentUser().getUserId());
            hhDetails.setSoftwareName("QA");
            hhDetails.setSoftwareVersion("2.20.23");
            // The location id is always sent as -1, while the event id comes from the stored
            // selection.
            hhDetails.setLocationID(-1);
            hhDetails.setEventID(PreferencesHelper.getEnforcementEventId());
            hhDetails.setDeviceHardwareSerial(android.os.Build.SERIAL);
            hhDetails.setDeviceModel(android.os.Build.MODEL);
            hhDetails.setOSVersion(String.valueOf(android.os.Build.VERSION.RELEASE));
            hhDetails.setDeviceOSType("android");
            hhDetails.setDeviceDescription(android.os.Build.MANUFACTURER);

            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) this.getSystemService(this.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            hhDetails.setDeviceMemoryAvailable(Utils.getTotalMemory(this));
            hhDetails.setDeviceMemoryUsed(Utils.getBusyMemory(this));
            hhDetails.setPhoneIMEINumber(HardwareHelper.getDeviceUUID(getApplicationContext()));
            // A null SIM serial becomes "UNKNOWN", and a null line number becomes "N/A" below.
            hhDetails.setPhoneSIMSerialNumber(mTelephonyManager.getSimSerialNumber() != null ? mTelephonyManager.getSimSerialNumber() : "UNKNOWN");

            if (mTelephonyManager.getLine1Number() != null)
                hhDetails.setPhoneNumber(mTelephonyManager.getLine1Number());
            else
                hhDetails.setPhoneNumber("N/A");

            hhDetails.setPhoneOperatorName(mTelephonyManager.getNetworkOperatorName());
            hhDetails.setPhoneNetworkType(Utils.getNetwokType(this.mTelephonyManager));
            hhDetails.setPhoneIsOnRoaming(mTelephonyManager.isNetworkRoaming());

            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            // getDefaultAdapter returns null when the device has no Bluetooth; the Bluetooth
            // fields are then left unset.
            if (bluetoothAdapter != null)
            {
                hhDetails.setBluetoothEnabled(bluetoothAdapter.isEnabled());
                hhDetails.setBluetoothDiscoverable(bluetoothAdapter.isDiscovering());
                hhDetails.setBluetoothAddress(bluetoothAdapter.getAddress());
            }

            // WiFi Info
            Context context = this.getApplicationContext();
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wm.getConnectionInfo();

            // If Wi-Fi is on / connected to, populate the detail
            if (wm.isWifiEnabled() && wifiInfo != null)
            {
                hhDetails.setMACAddress(wifiInfo.getMacAddress());
                hhDetails.setIPAddress(Utils.getIPAddress(true));
                hhDetails.setWiFiEncryptionMethod(Utils.getWifiEncryptionName(this));

                // If connected to an access point, get the Wi-Fi network name, SSID and the strength
                NetworkInfo.DetailedState detailedState = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
                // The network name and strength are added only while connected or obtaining an
                // address; calculateSignalLevel with 5 levels returns a value from 0 to 4.
                if (detailedState == NetworkInfo.DetailedState.CONNECTED || detailedState == NetworkInfo.DetailedState.OBTAINING_IPADDR)
                {
                    hhDetails.setWiFiNetworkName(wifiInfo.getSSID());
                    hhDetails.setWiFiStrength(WifiManager.calculateSignalLevel(wm.getConnectionInfo().getRssi(), 5));
                }
            }

            // NFC Detection - only available in SDK 9+
            NfcAdapter nfcAdapter = null;
            // GINGERBREAD is API level 9, the first with NFC classes; a null adapter, whether from
            // an older API or a device without NFC, is sent as disabled.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            {
                NfcManager manager = (NfcManager) this.getSystemService(Context.NFC_SERVICE);
                nfcAdapter = manager.getDefaultAdapter();
            }

            if (nfcAdapter == null)
            {
                hhDetails.setNFCEnabled(false);
            }
            else
            {
                hhDetails.setNFCEnabled(nfcAdapter.isEnabled());
            }

            // Registering for the sticky ACTION_BATTERY_CHANGED returns the current battery intent
            // at once; batteryReceiver then removes itself when it is first delivered.
            Intent batteryStatus = this.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int chargingStatus = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            // EXTRA_LEVEL is sent raw, not divided by EXTRA_SCALE, and defaults to 0 if missing.
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

            // A full battery is reported as charging, the same as an actively charging one.
            boolean isCharging = chargingStatus == BatteryManager.BATTERY_STATUS_CHARGING || chargingStatus == BatteryManager.BATTERY_STATUS_FULL;
            String batteryChargeType = Utils.getBatteryPlugged(batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0));

            hhDetails.setBatteryPluggedType(batteryChargeType);
            hhDetails.setBatteryCharging(isCharging);
            hhDetails.setBatteryLevel(level);

            // Location fields are filled only when the session has a current fix; the satellite
            // count is always 0.
            if (Session.getCurrentLocationInfo() != null)
            {
                Location loc = Session.getCurrentLocationInfo();
                hhDetails.setLocationLatitude( (float) loc.getLatitude());
                hhDetails.setLocationLongitude( (float) loc.getLongitude());
                hhDetails.setLocationAccuracy( loc.getAccuracy());
                hhDetails.setLocationDirection(String.valueOf(getCurrentBearing()));
                hhDetails.setLocationSpeed( (int) loc.getSpeed());
                hhDetails.setNumberOfSatellites(0);
            }
            hhDetails.setPhoneSignalStrenth(mSignalStrength);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return hhDetails;
    }

    /**
     * Called only after a current location was found. It gives the bearing from the previous
     * position to the current one, or 0 when there is no previous position.
     */
    private float getCurrentBearing()
    {
        LatLng currentPosition = new LatLng(Session.getCurrentLocationInfo().getLatitude(), Session.getCurrentLocationInfo().getLongitude());

        if(Session.getPreviousLocationInfo() != null)
        {
            LatLng previousPosition = new LatLng(Session.getPreviousLatitude(), Session.getPreviousLongitude());
            return (float) GoogleMapUtils.bearingBetweenLatLngs(previousPosition, currentPosition);
        }

        return 0;
    }

    /**
     * Turns GSM ASU into dBm as 2 × asu − 113, so 20 gives −73. A reading of 99, which means
     * unknown, is stored unchanged, and for non-GSM signals the CDMA dBm value is used directly.
     */
    class MyPhoneStateListener extends PhoneStateListener {

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);

            if (signalStrength.isGsm()) {
                if (signalStrength.getGsmSignalStrength() != 99) {
                    mSignalStrength = signalStrength.getGsmSignalStrength() * 2 - 113;
                } else {
                    mSignalStrength = signalStrength.getGsmSignalStrength();
                }
            } else {
                mSignalStrength = signalStrength.getCdmaDbm();
            }
        }
    }
}
