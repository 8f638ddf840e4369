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
import ie.telrelix.models.enums.AlertDialogType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class generates a two button dialog fragment.
 * A caller must implement the OnTwoButtonDialogClickListener interface.
 * The confirm button activates the onConfirmButtonClick() method.
 * The cancel button activates the onCancelButtonClick() method.
 */
public class TwoButtonsDialogFragment extends DialogFragment {
    /**
     * Two-button dialog that cannot be cancelled. The host activity must implement
     * OnTwoButtonDialogClickListener, or onAttach throws.
     */
    private static final Logger logger = LoggerFactory.getLogger(TwoButtonsDialogFragment.class);

    private OnTwoButtonDialogClickListener listener;

    public TwoButtonsDialogFragment() {
    }

    /**
     * Create a new instance of the 2 button dialog fragment, providing the title and message
     *
     * @param title a String containing the dialog title
     * @param message a String containing the dialog message
     * @param buttonNegative a String containing the Negative button label
     * @param buttonPositive a String containing the Positive button label
     */
    public static TwoButtonsDialogFragment newInstance(String title, String message, String buttonNegative, String buttonPositive) {
        TwoButtonsDialogFragment f = new TwoButtonsDialogFragment();

        // Supply input as an argument bundle
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("negativeButton", buttonNegative);
        args.putString("positiveButton", buttonPositive);
        // This overload always uses the INFORMATION layout.
        args.putSerializable("dialogtype", AlertDialogType.INFORMATION);
        f.setArguments(args);

        return f;
    }

    /**
     * Create a new instance of the 2 button dialog fragment, providing the title and message
     *
     * @param title a String containing the dialog title
     * @param message a String containing the dialog message
     * @param buttonNegative a String containing the Negative button label
     * @param buttonPositive a String containing the Positive button label
     * @param type the AlertDialogType
     */
    public static TwoButtonsDialogFragment newInstance(String title, String message,
                                                       String buttonNegative, String buttonPositive,
                                                       AlertDialogType type) {
        TwoButtonsDialogFragment f = new TwoButtonsDialogFragment();

        // Supply input as an argument bundle
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("negativeButton", buttonNegative);
        args.putString("positiveButton", buttonPositive);
        // Only INFORMATION, REVERSE, LIVETRACK_INFORMATION, ERROR and ALERT map to a layout in
        // onCreateView. A null type makes the switch there throw NullPointerException.
        args.putSerializable("dialogtype", type);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the OnTwoButtonDialogClickListener so we can send events to the host
            listener = (OnTwoButtonDialogClickListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement OnTwoButtonDialogClickListener");
        }
    }

    @Override
    public void onDetach() {
        // The host reference is kept only between attach and detach.
        super.onDetach();
        // Free the internal listener reference
        if (listener != null){ listener = null;}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle args = getArguments();

        // Get two button dialog fragment layout
        View vw;
        // All keys read here must match those written by both newInstance overloads.
        AlertDialogType dialogType = (AlertDialogType)args.getSerializable("dialogtype");

        // Each layout must contain the title, message and both button IDs looked up below, since
        // they are used without null checks.
        switch (dialogType){
            case INFORMATION:
                vw = inflater.inflate(R.layout.dialog_layout_twobuttons, container, false);
                break;
            case REVERSE:
                vw = inflater.inflate(R.layout.dialog_layout_twobuttons_reversed, container, false);
                break;
            case LIVETRACK_INFORMATION:
                vw = inflater.inflate(R.layout.dialog_livetrack_info, container, false);
                break;
            // ERROR deliberately falls through and shares ALERT's grey layout.
            case ERROR: //Same as ALERT
            case ALERT:
                vw = inflater.inflate(R.layout.dialog_layout_twobuttons_grey, container, false);
                break;
            default:
                vw = null;
                break;
        }


        // Hide the window title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Don't allow this dialog to be cancelled
        setCancelable(false);

        // Set dialog title and message
        TextView title = (TextView)vw.findViewById(R.id.text_two_buttons_fragment_dialog_title);
        TextView message = (TextView)vw.findViewById(R.id.text_two_buttons_fragment_dialog_message);
        title.setText(args.getString("title"));
        message.setText(args.getString("message"));

        // Setup the buttons
        Button cancelButton = (Button)vw.findViewById(R.id.button_two_buttons_fragment_negative);
        Button proceedButton = (Button)vw.findViewById(R.id.button_two_buttons_fragment_positive);
        // A null label from newInstance simply shows an empty button.
        cancelButton.setText(args.getString("negativeButton"));
        proceedButton.setText(args.getString("positiveButton"));

        // Cancel (negative) button clicked
        cancelButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Send result to host
                if (listener != null){ listener.onCancelButtonClick();}
                // dismiss() on the fragment also removes it from its FragmentManager, not just the
                // window.
                dismiss();
            }
        });

        // Proceed (confirm positive) button clicked
        proceedButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Send result to host
                if (listener != null){ listener.onConfirmButtonClick(); }
                // The host sees the confirmation before the dialog goes away.
                dismiss();
            }
        });

        return vw;
    }
}
