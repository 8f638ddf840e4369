/*
 * Shows a fixed, non-cancelable confirmation dialog from its layout and reports the user's choice
 * to the host activity. onAttach requires the activity to implement
 * OnTwoButtonDialogClickListener. The negative button calls onCancelButtonClick and the positive
 * one calls onConfirmButtonClick, and each then dismisses the dialog.
 */
package ie.telrelix.gticket.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.contracts.OnTwoButtonDialogClickListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScheduleStartDialog extends DialogFragment {

    private static final Logger logger = LoggerFactory.getLogger(ScheduleStartDialog.class);
    private OnTwoButtonDialogClickListener listener;
    private TextView textViewDetails;

    /**
     * Sets no arguments; all text comes from the layout.
     */
    public static ScheduleStartDialog newInstance() {
        ScheduleStartDialog fragment = new ScheduleStartDialog();

        return fragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Attaching fails with a message if the host activity does not implement the callback
            // interface.
            listener = (OnTwoButtonDialogClickListener) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnTwoButtonDialogClickListener2");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // After detach, clicks only dismiss the dialog.
        if (listener != null)
            listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Get arguments
        Bundle args = getArguments();

        View view = inflater.inflate(R.layout.dailog_shift_start, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps are ignored, so the dialog closes only through one of the two
        // buttons.
        this.setCancelable(false);

        Button btnCancel = (Button) view.findViewById(R.id.button_two_buttons_fragment_negative);
        Button btnConfirm = (Button) view.findViewById(R.id.button_two_buttons_fragment_positive);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The callback runs before dismiss, and only while a listener is set.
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
}
