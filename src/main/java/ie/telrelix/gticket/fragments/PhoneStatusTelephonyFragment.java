/*
 * Shows a one-time snapshot of phone and SIM details and a live GSM signal-strength bar. onCreate
 * fetches the TelephonyManager from the host activity, and onCreateView then needs it to fill a
 * PhoneStatus from its getters, add network and phone type strings from TelephonyHelper, and print
 * the result. A PhoneStateListener is subscribed to the events in phoneEvents on each resume and
 * unsubscribed on each pause and on destroy. Of its callbacks, only the signal-strength one
 * changes the screen, by moving the progress bar.
 */
package ie.telrelix.gticket.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import ie.telrelix.clientlib.telephony.PhoneStatus;
import ie.telrelix.clientlib.telephony.TelephonyHelper;
import ie.telrelix.gticket.R;

public class PhoneStatusTelephonyFragment extends Fragment {

    private static final String TAG = PhoneStatusTelephonyFragment.class.getSimpleName();
    /**
     * Written once by displayTelephonyInfo; the listener callbacks do not update it.
     */
    private TextView textViewPhoneStatus;
    private TelephonyManager telephonyManager;


    // Telephone events
    // PhoneStateListener.LISTEN_CALL_FORWARDING_INDICATOR
    // PhoneStateListener.LISTEN_CALL_STATE
    // PhoneStateListener.LISTEN_CELL_LOCATION
    // PhoneStateListener.LISTEN_DATA_ACTIVITY
    // PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
    // PhoneStateListener.LISTEN_SERVICE_STATE
    // PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
    private int phoneEvents = 505;
    /**
     * Set by the signal-strength callback to a percentage from 0 to 100.
     */
    private ProgressBar progressBarPhoneSignalStrength;

    private PhoneStateListener phoneListener = new PhoneStateListener() {

        // Every service state falls to the default branch and goes on to the base class, so
        // nothing is shown for it.
        public void onServiceStateChanged(ServiceState serviceState) {
            switch (serviceState.getState()) {
                default:
                    super.onServiceStateChanged(serviceState);
                    break;
            }
        }

        //get the phone call state
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only the ringing state replaces the "UNKNOWN" label, adding the incoming number;
            // idle and off-hook leave it as it is, and the base class is called for every state.
            String callState = "UNKNOWN";

            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    callState = "Ringing (" + incomingNumber + ") ";
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);

        }

        // As with service state, each value falls to the default branch and is passed to the base
        // class.
        public void onDataConnectionStateChanged(int state) {
            //get the Data Connection State
            switch (state) {
                default:
                    super.onDataConnectionStateChanged(state);
                    break;
            }
        }

        public void onDataActivity(int direction) {
            //get the Data Activity direction
            switch (direction) {
                default:
                    super.onDataActivity(direction);
                    break;
            }
        }

        // Fires on each strength change while subscribed, which is only between onResume and
        // onPause.
        public void onSignalStrengthsChanged(SignalStrength sStrength) {
            sStrength.getGsmSignalStrength();
            // GSM strength is an ASU value from 0 to 31, scaled to a percentage and truncated.
            // Example: 15 / 31 * 100 = 48.38, shown as 48.
            // A value of 99 means the strength is unknown and is shown as 0.
            int asu = sStrength.getGsmSignalStrength();
            int perCent = asu == 99 ? 0 : (int)((float)(asu) / 31.0 * 100);
            progressBarPhoneSignalStrength.setProgress(perCent);
            super.onSignalStrengthsChanged(sStrength);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before onCreateView, which reads the device details through this manager as
        // soon as the view is built.
        telephonyManager = (TelephonyManager) getActivity().getSystemService(getActivity().TELEPHONY_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_phone_status_telephony, container, false);

        textViewPhoneStatus = (TextView) rootView.findViewById(R.id.textViewPhoneStatus);
        progressBarPhoneSignalStrength = (ProgressBar) rootView.findViewById(R.id.progressBarPhoneSignalStrength);

        // Runs once per view creation, so the details shown are those at that moment.
        displayTelephonyInfo();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        startListening();
    }
    @Override
    public void onPause() {
        super.onPause();
        stopListening();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the listener after the last unsubscribe makes any later call see null and skip
        // stopListening.
        if (phoneListener != null) {
            stopListening();
            phoneListener = null;
        }
    }

    /**
     * Copies eight values from the TelephonyManager getters into a PhoneStatus, adds the network
     * and phone type strings, and shows the object's string form as the text.
     */
    private void displayTelephonyInfo() {
        PhoneStatus phoneStatus = new PhoneStatus();
        phoneStatus.setDeviceId(telephonyManager.getDeviceId());
        phoneStatus.setPhoneNumber(telephonyManager.getLine1Number());
        phoneStatus.setSoftwareVersion(telephonyManager.getDeviceSoftwareVersion());
        phoneStatus.setOperatorName(telephonyManager.getNetworkOperatorName());
        phoneStatus.setSimCountryCode(telephonyManager.getSimCountryIso());
        phoneStatus.setSimOperator(telephonyManager.getSimOperator());
        phoneStatus.setSimSerial(telephonyManager.getSimSerialNumber());
        phoneStatus.setSubscriberID(telephonyManager.getSubscriberId());

        String mobileNetworkType = TelephonyHelper.getNetworkType(telephonyManager);
        String phoneType = TelephonyHelper.getPhoneType(telephonyManager);

        phoneStatus.setMobileNetworkType(mobileNetworkType);
        phoneStatus.setPhoneType(phoneType);

        textViewPhoneStatus.setText(phoneStatus.toString());
    }

    private void startListening() {
        // Turn on the telephone event notifications.
        Log.d(TAG, "Started listening for Telephone events");
        // The callbacks above fire only for events included in this mask.
        telephonyManager.listen(phoneListener, phoneEvents);

    }

    private void stopListening() {
        Log.d(TAG, "Stopped listening for Telephone events");
        // A mask of 0 subscribes to no events, which removes the listener from all notifications.
        telephonyManager.listen(phoneListener, 0);
    }
}
