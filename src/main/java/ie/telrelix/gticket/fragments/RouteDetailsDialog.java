/*
 * Shows a non-cancelable two-button dialog with a route's plan start, plan end and planned
 * duration, then reports the user's choice to the host activity. newInstance stores the two
 * timestamp strings as arguments. onCreateView reads them back, reformats both dates, computes the
 * duration and builds one styled block of gray bold labels and white bold values. Both buttons
 * notify the OnTwoButtonDialogClickListener that onAttach requires of the activity, then dismiss
 * the dialog.
 */
package ie.telrelix.gticket.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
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

import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.contracts.OnTwoButtonDialogClickListener;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RouteDetailsDialog extends DialogFragment {

    private static final Logger logger = LoggerFactory.getLogger(RouteDetailsDialog.class);
    private OnTwoButtonDialogClickListener listener;
    private TextView textViewDetails;

    /**
     * Input form of both arguments; parsing with it must succeed for the detail lines to appear.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Display form: day, short month name, then 24-hour time, with the month name taken from the
     * default locale.
     */
    private SimpleDateFormat sdfmonth = new SimpleDateFormat("dd-MMM HH:mm");

    /**
     * planStart and planEnd are stored under "PlanStart" and "PlanEnd", both in the
     * "yyyy-MM-dd HH:mm:ss" form dateFormat parses. onCreateView reads them back under the same keys.
     */
    public static RouteDetailsDialog newInstance(String planStart, String planEnd) {
        RouteDetailsDialog fragment = new RouteDetailsDialog();
        Bundle args = new Bundle();

        args.putString("PlanStart", planStart);
        args.putString("PlanEnd", planEnd);

        fragment.setArguments(args);

        return fragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Attaching fails with a message if the activity does not implement the two-button
            // interface.
            listener = (OnTwoButtonDialogClickListener) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnTwoButtonDialogClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Once detached, button clicks skip the callback but still dismiss.
        if (listener != null)
            listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Get arguments
        Bundle args = getArguments();

        View view = inflater.inflate(R.layout.dailog_route_details, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancel off, back and outside taps do not close the dialog; only the two buttons do.
        this.setCancelable(false);
        textViewDetails = (TextView) view.findViewById(R.id.textDetails);

        SpannableStringBuilder biggerText = new SpannableStringBuilder();

        String planStart = args.getString("PlanStart");
        String planEnd = args.getString("PlanEnd");
        SpannableString head = new SpannableString("PLAN START: ");
        head.setSpan(new StyleSpan(Typeface.BOLD), 0, head.length(), 0);
        head.setSpan(new ForegroundColorSpan(Color.GRAY), 0, head.length(), 0);

        Date dt = new Date();

        // Lines are appended in order, so a failure part way keeps what was already added. A bad
        // end value shows only the start line, and a bad start value shows nothing.
        try {

            dt = dateFormat.parse(planStart);
            String res_pstart = sdfmonth.format(dt);

            SpannableString text = new SpannableString(res_pstart);
            text.setSpan(new StyleSpan(Typeface.BOLD), 0, res_pstart.length(), 0);
            text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, res_pstart.length(), 0);

            biggerText.append(head).append(text).append("\n");

            head = new SpannableString("PLAN END: ");
            head.setSpan(new StyleSpan(Typeface.BOLD), 0, head.length(), 0);
            head.setSpan(new ForegroundColorSpan(Color.GRAY), 0, head.length(), 0);

            dt = new Date();

            dt = dateFormat.parse(planEnd);
            String res_pend = sdfmonth.format(dt);

            text = new SpannableString(res_pend);
            text.setSpan(new StyleSpan(Typeface.BOLD), 0, res_pend.length(), 0);
            text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, res_pend.length(), 0);

            biggerText.append(head).append(text).append("\n");

            head = new SpannableString("PLAN DURATION: ");
            head.setSpan(new StyleSpan(Typeface.BOLD), 0, head.length(), 0);
            head.setSpan(new ForegroundColorSpan(Color.GRAY), 0, head.length(), 0);
            // If TimeHelper yields null for either value, getDuration shows "UNKNOWN".
            String res_duration = getDuration(TimeHelper.getTimeStamp(planStart), TimeHelper.getTimeStamp(planEnd));
            text = new SpannableString(res_duration);
            text.setSpan(new StyleSpan(Typeface.BOLD), 0, res_duration.length(), 0);
            text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, res_duration.length(), 0);

            biggerText.append(head).append(text);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Assign the SpannableStringBuilder object to TextView
        textViewDetails.setText(biggerText, TextView.BufferType.SPANNABLE);

        Button btnCancel = (Button) view.findViewById(R.id.button_two_buttons_fragment_negative);
        Button btnConfirm = (Button) view.findViewById(R.id.button_two_buttons_fragment_positive);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Each button calls its own callback only while a listener is set, and both always
                // dismiss.
                if (listener != null) {
                    listener.onCancelButtonClick();
                }
                dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (listener != null) {
                    listener.onConfirmButtonClick();
                }
                dismiss();
            }
        });

        return view;
    }

    private String getDurationString(int seconds) {

        int hours = seconds / 3600;
        int minutes = ((seconds % 3600) / 60);
        int secs = (seconds % 60);

        return twoDigitString(hours) + ":" + twoDigitString(minutes);
    }

    private String twoDigitString(int number) {

        if (number == 0) {
            return "00";
        }

        if (number / 10 == 0) {
            return "0" + number;
        }
        return String.valueOf(number);
    }


    /**
     * Counts whole minutes between the two timestamps and drops any partial minute. For example,
     * 125 minutes 40 seconds apart gives 125 minutes, shown as "2:05". Hours are not padded, so 26
     * hours shows as "26:00".
     */
    public static String getDuration(Timestamp starts, Timestamp ends) {
        if(starts == null || ends ==null) {
            return "UNKNOWN";
        }
        // 1000 ms times 60 gives 60000 ms per minute.
        final long MILLISECONDS_PER_MINUTE = 1000 * 60;
        long milis1 = starts.getTime();
        long milis2 = ends.getTime();
        long diff = milis2 - milis1;
        long minutes = diff / MILLISECONDS_PER_MINUTE;
        int hours = (int) (minutes / 60);
        int minutesLeft = (int) (minutes % 60);
        return String.valueOf(hours) + ":" + String.format("%02d",minutesLeft);
    }


}
