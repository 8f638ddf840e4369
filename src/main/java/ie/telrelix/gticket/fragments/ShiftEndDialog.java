/*
 * Shows a summary of the finished shift that cannot be cancelled and has no title, and reports its
 * single button press to the host activity. onAttach casts the host to
 * OnOneButtonDialogClickListener and keeps it until onDetach clears it. onCreateView inflates the
 * layout, fills the details text from getShiftDetails and wires the button to call
 * onAcceptButtonClick before dismissing. getShiftDetails reads the shift start and end times from
 * PreferencesHelper and gets the duration text from TimeHelper. It adds a break row only when both
 * break times are stored, taking the break length from GApplication.getDuration.
 */
package ie.telrelix.gticket.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import ie.telrelix.clientlib.TimeHelper;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.contracts.OnOneButtonDialogClickListener;
import ie.telrelix.gticket.data.PreferencesHelper;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShiftEndDialog extends DialogFragment {
    private static final Logger logger = LoggerFactory.getLogger(ShiftEndDialog.class);

    private OnOneButtonDialogClickListener listener;
    private SimpleDateFormat dateFormat;
    private TextView textViewDetails;


    /**
     * The framework recreates fragments through this public no-argument constructor, so setup
     * belongs here or in lifecycle methods rather than in other constructors.
     */
    public ShiftEndDialog() {

        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * No argument Bundle is set, so nothing is carried across recreation. All displayed content is
     * read fresh from preferences each time onCreateView runs.
     */
    public static ShiftEndDialog newInstance() {
        ShiftEndDialog f = new ShiftEndDialog();
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        // A host that does not implement the listener fails here at attach time with a
        // ClassCastException naming the activity, instead of failing later on a click.
        super.onAttach(activity);

        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the OnOneButtonDialogClickListener so we can send events to the host
            listener = (OnOneButtonDialogClickListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement OnOneButtonDialogClickListener3");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // After detach the listener is null, so a late click only dismisses the dialog; the null
        // check in onClick relies on this.
        if (listener != null){ listener = null;}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Get shift end dialog layout
        View v = inflater.inflate(R.layout.dailog_shift_end, container, false);

        // Hide the window title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Don't allow this dialog to be cancelled
        setCancelable(false);

        //Set shift info

        try {
            // If building the summary throws, the details stay empty; the button below is wired
            // either way.
            SpannableStringBuilder sb = getShiftDetails();

            // The field is assigned only after getShiftDetails returns, so it stays null whenever
            // building the summary throws.
            textViewDetails = (TextView) v.findViewById(R.id.textDetails);
            // SPANNABLE keeps the bold and colour spans attached to the text instead of flattening
            // it to a plain string.
            textViewDetails.setText( sb, TextView.BufferType.SPANNABLE);
        } catch (Exception ex) {
            // The failure is only printed, and the dialog still shows with the details view left
            // as inflated.
            ex.printStackTrace();
        }

        Button proceedButton = (Button)v.findViewById(R.id.button_one_button_fragment_main);

        // Main button clicked
        proceedButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Send result to host

                if (listener != null){ listener.onAcceptButtonClick(); }

                // The host's callback runs first, while the dialog is still showing, and the
                // dismiss follows.
                getDialog().dismiss();
            }

        });

        return v;
    }

    @NonNull
    private SpannableStringBuilder getShiftDetails() {
        // Each row is a label styled bold and gray, then a value styled bold and white, then a
        // newline. The result reads like "Started: <start>", "Finished: <end>", "Duration:
        // <diff>", with an optional "Break Time: <len>" row.
        SpannableStringBuilder sb = new SpannableStringBuilder();

    //==========================Started======================================================
        SpannableString content1Label = new SpannableString("Started: ");
        // The span runs from 0 to the label length, 9 for "Started: ", so it covers the whole
        // label. The flags value of 0 adds no extra span behaviour.
        content1Label.setSpan(new StyleSpan(Typeface.BOLD), 0, "Started: ".length(), 0);
        content1Label.setSpan(new ForegroundColorSpan(Color.GRAY), 0, "Started: ".length(), 0);

        // The Timestamp is kept only for the duration arithmetic below. The displayed text comes
        // from the separate string getter.
        Timestamp shiftStartTime =  PreferencesHelper.getShiftStartTime();
        String time = PreferencesHelper.getShiftStartTimeString();
        SpannableString content1Time = new SpannableString(time);
        content1Time.setSpan(new StyleSpan(Typeface.BOLD), 0, time.length(), 0);
        content1Time.setSpan(new ForegroundColorSpan(Color.WHITE), 0, time.length(), 0);


        sb.append(content1Label).append(content1Time).append("\n");

    //==========================Finished======================================================
        SpannableString endShiftLabel = new SpannableString("Finished: ");
        endShiftLabel.setSpan(new StyleSpan(Typeface.BOLD), 0, "Finished: ".length(), 0);
        endShiftLabel.setSpan(new ForegroundColorSpan(Color.GRAY), 0, "Finished: ".length(), 0);

        Timestamp shiftEndTime =  PreferencesHelper.getShiftEndTime();
        String time2 = PreferencesHelper.getShiftEndTimeString();

        SpannableString endShift = new SpannableString(time2);
        endShift.setSpan(new StyleSpan(Typeface.BOLD), 0, time2.length(), 0);
        endShift.setSpan(new ForegroundColorSpan(Color.WHITE), 0, time2.length(), 0);


        sb.append(endShiftLabel).append(endShift).append("\n");

    //==========================Duration======================================================
        SpannableString durationLabel = new SpannableString("Duration: ");
        durationLabel.setSpan(new StyleSpan(Typeface.BOLD), 0, "Duration: ".length(), 0);
        durationLabel.setSpan(new ForegroundColorSpan(Color.GRAY), 0, "Duration: ".length(), 0);

        System.out.println("shiftStartTime: "+ shiftStartTime);
        System.out.println("endshift: "+ shiftEndTime);
        // If either shift time is missing from preferences, getTime throws here and onCreateView
        // catches it, leaving the details empty.
        long startShiftTime = shiftStartTime.getTime();
        long endShiftTime = shiftEndTime.getTime();

        // Both values are epoch milliseconds from Timestamp.getTime, and TimeHelper turns the
        // start and end pair into the displayed duration text.
        String timeDiff =  TimeHelper.getHumanReadableDifference(startShiftTime, endShiftTime);

        SpannableString durationTime= new SpannableString(timeDiff);
        durationTime.setSpan(new StyleSpan(Typeface.BOLD), 0, timeDiff.length(), 0);
        durationTime.setSpan(new ForegroundColorSpan(Color.WHITE), 0, timeDiff.length(), 0);


        sb.append(durationLabel).append(durationTime).append("\n");

    //==========================Break Time======================================================
        if(PreferencesHelper.getBreakEndTime() != null && PreferencesHelper.getBreakStartTime() != null){
            SpannableString breakLabel = new SpannableString("Break Time: ");
            breakLabel.setSpan(new StyleSpan(Typeface.BOLD), 0, "Break Time: ".length(), 0);
            breakLabel.setSpan(new ForegroundColorSpan(Color.GRAY), 0, "Break Time: ".length(), 0);

            long breakDuration = GApplication.getDuration();
            String breakDurationStr = TimeHelper.getHumanReadableDifference2(breakDuration);

            SpannableString breakTime= new SpannableString(breakDurationStr);
            breakTime.setSpan(new StyleSpan(Typeface.BOLD), 0, breakDurationStr.length(), 0);
            breakTime.setSpan(new ForegroundColorSpan(Color.WHITE), 0, breakDurationStr.length(), 0);


            // This last row gets no trailing newline, so the text ends without a blank line.
            sb.append(breakLabel).append(breakTime);
        }
        return  sb;
    }
}
