/*
 * Extends BaseActivity with screen brightness tied to charging, a session reset, horizontal swipe
 * navigation and a one-button error dialog. While the activity is resumed, a receiver copies power
 * connect and disconnect events into GApplication's power flag, and each onResume sets the system
 * and window brightness from that flag. resetSystem clears saved selections, user and shift data
 * in PreferencesHelper and the session state held in GApplication. onTouch records where a touch
 * starts and, on release, either opens an activity for a long horizontal swipe or passes the event
 * to touchEvents.
 */
package ie.telrelix.gticket.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import ie.telrelix.clientlib.enums.ApplicationStatus;
import ie.telrelix.clientlib.gestures.SwipeDetection;
import ie.telrelix.clientlib.localisation.LocaleHelper;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.fragments.OneButtonDialogFragment;
import ie.telrelix.gticket.fragments.TwoButtonsDialogFragment;
import ie.telrelix.models.enums.AlertDialogType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GActivity extends BaseActivity implements View.OnTouchListener {

    private static final Logger logger = LoggerFactory.getLogger(GActivity.class);

    /**
     * Non-null only between onResume and onPause; it also serves as the marker that keeps the
     * receiver from being registered or unregistered twice.
     */
    private PowerStateChangedReceiver powerBroadcastReceiver;
    /**
     * Touch-down and release coordinates in view pixels, kept between the two events of one
     * gesture.
     */
    private float downX, upX;
    private float downY, upY;
    /**
     * Horizontal travel in pixels that a release must exceed to count as a swipe.
     */
    private static final int MIN_DISTANCE = 100;
    /**
     * Swipe targets; a null target turns that direction off and lets the release go on to
     * touchEvents.
     */
    private Class activityRight;
    private Class activityLeft;
    private SwipeDetection activity;

    /**
     * Static, so clearing it stops touchEvents forwarding in every GActivity, not only this one.
     */
    public static boolean touchFlag = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (powerBroadcastReceiver == null) {
            powerBroadcastReceiver = new PowerStateChangedReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);

            // Paired with unregisterReceiver in onPause, so power changes are only heard while
            // this activity is in the foreground.
            registerReceiver(powerBroadcastReceiver, filter);
        }
        // Brightness follows the flag as it stands at resume; a power change while resumed updates
        // the flag but not the screen until the next onResume.
        setBrightness();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (powerBroadcastReceiver != null) {
            unregisterReceiver(powerBroadcastReceiver);
            powerBroadcastReceiver = null;
        }
    }

    private void setBrightness() {
        try {
            logger.debug("PowerFlag: " +GApplication.getIsPowerOn() );
            if (GApplication.getIsPowerOn()) {
                // On power, automatic mode is turned off and system brightness is set to the
                // maximum of 255.
                android.provider.Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                android.provider.Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
                // The value is read back rather than assumed, then scaled to the window's 0 to 1
                // range: 255 gives 1.0.
                int curBrightnessValue = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.screenBrightness = (float) curBrightnessValue / (float) 255;
                getWindow().setAttributes(lp);
            } else {
                android.provider.Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                // On battery it drops to 20, which the window receives as 20 / 255, about 0.08.
                android.provider.Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 20);
                int curBrightnessValue = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.screenBrightness = (float) curBrightnessValue / (float) 255;
                getWindow().setAttributes(lp);
            }
        } catch (Exception e) {
            // Writing system settings can throw, for example SecurityException without
            // write-settings permission; the trace is printed and the window brightness stays
            // unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Returns stored state to logged-out defaults: names and times become null, ids and indexes
     * become NO_DATA, the printer is marked untested and the application is stopped.
     */
    protected void resetSystem() {
        PreferencesHelper.setEnforcementEventName(null);
        PreferencesHelper.setEnforcementEventId(NO_DATA);
        PreferencesHelper.setEnforcementEventsSelectedIndex(NO_DATA);

        PreferencesHelper.setEnforcementZoneName(null);
        PreferencesHelper.setEnforcementZoneId(NO_DATA);
        PreferencesHelper.setEnforcementZoneSelectedIndex(NO_DATA);

        PreferencesHelper.setEnforcementLocationName(null);
        PreferencesHelper.setEnforcementLocationId(NO_DATA);
        PreferencesHelper.setEnforcementLocationSelectedIndex(NO_DATA);

        PreferencesHelper.setLocationPositionName(null);
        PreferencesHelper.setLocationPositionId(NO_DATA);
        PreferencesHelper.setLocationPositionSelectedIndex(NO_DATA);

        //Ticket Location and Zone
        PreferencesHelper.setTicketEnforcementZoneName(null);
        PreferencesHelper.setTicketEnforcementZoneId(NO_DATA);
        PreferencesHelper.setTicketEnforcementZoneSelectedIndex(NO_DATA);

        PreferencesHelper.setTicketEnforcementLocationName(null);
        PreferencesHelper.setTicketEnforcementLocationId(NO_DATA);
        PreferencesHelper.setTicketEnforcementLocationSelectedIndex(NO_DATA);


        //For Patrol Beat Use
        PreferencesHelper.setPatrolBeatName(null);
        PreferencesHelper.setPatrolBeatID(NO_DATA);
        PreferencesHelper.setPatrolBeatSelectedIndex(NO_DATA);


        PreferencesHelper.setUserOrganisationID(NO_DATA);
        PreferencesHelper.setUserID(NO_DATA);

        PreferencesHelper.setPrinterTested(false);
        PreferencesHelper.setSelectedVehicle(null);

        PreferencesHelper.setBreakStartTime(null);
        PreferencesHelper.setEndBreakTime(null);
        PreferencesHelper.setShiftStartTime(null);
        PreferencesHelper.setShiftStartTimeString(null);
        PreferencesHelper.setShiftEndTime(null);
        PreferencesHelper.setShiftEndTimeString(null);

        // After the preferences, the in-memory session held by GApplication is cleared, ending
        // with the status set to APPLICATION_STOPPED.
        GApplication.setCurrentUser(null);
        GApplication.setDataSource(null);
        GApplication.setAllowedAppModes(null);
        GApplication.setDuration(0);
        GApplication.setPreviousDutyId(0);
        GApplication.is_schedule(false);
        GApplication.setScheduleRouteInfo(null);
        GApplication.setShiftStatus(0);
        GApplication.setAppStatus(ApplicationStatus.APPLICATION_STOPPED);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Events other than down and up, such as moves, fall through to return false.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning true on down claims the gesture, so the matching up event is delivered
                // here.
                return true;

            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();
                // A positive deltaX means the finger moved left. Example: down at 300 and up at
                // 150 gives 150, past MIN_DISTANCE, so activityRight opens; up at 450 gives -150
                // and opens activityLeft.
                float deltaX = downX - upX;
                float deltaY = downY - upY;
                if (Math.abs(deltaX) > MIN_DISTANCE) {
                    // left or right
                    if (deltaX < 0 && activityLeft != null) {
                        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
                        GApplication.getActivity().startActivity(new Intent(GApplication.getActivity(), activityLeft));
                        return true;
                    }
                    if (deltaX > 0 && activityRight != null) {
                        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
                        GApplication.getActivity().startActivity(new Intent(GApplication.getActivity(), activityRight));
                        return true;
                    }
                }
                // Reached for short or vertical moves and for swipes with no target; the up event
                // still returns false afterwards.
                if (touchFlag)
                    touchEvents(v, event);
        }

        return false;
    }

    /**
     * Empty hook; subclasses override it to handle releases that are not taken as swipes.
     */
    public void touchEvents(View v, MotionEvent event) {
        // for any kind of touch event
    }

    protected void stopRecurringUpdates() {
        // Delegates to the application object, so scheduling stops for the whole app.
        GApplication.getInstance().stopAllScheduling();
    }

    protected void showErrorDialog(String title, String message, String tag) {
        try {
            // A single OK button with the ALERT type; an IllegalStateException from show drops the
            // dialog quietly.
            OneButtonDialogFragment alertDialog = OneButtonDialogFragment.newInstance(title, message, getString(R.string.ok), AlertDialogType.ALERT);
            alertDialog.show(getFragmentManager(), tag);
        } catch (IllegalStateException e) {
            // the dialog cannot be shown in the current state
        }
    }

    @Override
    protected void showRetryDialog(String title, String message, String tag) {
        try {
            TwoButtonsDialogFragment alertDialog = TwoButtonsDialogFragment.newInstance(title, message, getString(R.string.cancel), getString(R.string.retry), AlertDialogType.ALERT);
            alertDialog.show(getFragmentManager(), tag);
        } catch (IllegalStateException e) {
            // the dialog cannot be shown in the current state
        }
    }
    @Override
    public void overrideTransition() {
        // Repeats BaseActivity's mirroring: the right-named animations for left-to-right locales,
        // the left-named ones otherwise.
        if(!LocaleHelper.isRtl(GApplication.getLocale())) {
            overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
        }else{
            overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
        }
    }

    @Override
    public void overrideTransitionReverse()
    {
        if(!LocaleHelper.isRtl(GApplication.getLocale())) {
            overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
        }else{
            overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
        }
    }

    @Override
    public void overrideTransitionUp()
    {
        overridePendingTransition(R.anim.slide_activity_in_up, R.anim.slide_activity_out_up);
    }

    @Override
    public void overrideTransitionDown()
    {
        overridePendingTransition(R.anim.slide_activity_in_down, R.anim.slide_activity_out_down);
    }

    /**
     * Only updates the shared power flag; it does not change brightness itself.
     */
    private class PowerStateChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Other actions are ignored; the filter admits only the two power actions.
            if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
                logger.debug("POWER_CONNECTED");
                GApplication.setIsPowerOn(true);
            } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                logger.debug("POWER_DISCONNECTED");
                GApplication.setIsPowerOn(false);
            }
        }
    }

}
