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
import ie.telrelix.gticket.contracts.OnOneButtonDialogClickListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One-button dialog showing the title and message passed to newInstance. It cannot be cancelled.
 * The host activity must implement OnOneButtonDialogClickListener, or onAttach throws.
 */
public class ShiftBreakDialog extends DialogFragment {
    private static final Logger logger = LoggerFactory.getLogger(ShiftBreakDialog.class);

    private OnOneButtonDialogClickListener listener;

    /**
     * The empty public constructor lets the framework re-create the fragment. Title and message
     * travel in the arguments bundle so they survive that.
     */
    public ShiftBreakDialog() {
    }

    public static ShiftBreakDialog newInstance(String title, String message) {
        ShiftBreakDialog f = new ShiftBreakDialog();

        // Supply title and message as arguments.
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreateView.
        args.putString("title", title);
        args.putString("message", message);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the OnOneButtonDialogClickListener so we can send events to the host
            listener = (OnOneButtonDialogClickListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement OnOneButtonDialogClickListener2");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Once detached, a click no longer reaches the former host.
        if (listener != null){ listener = null;}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle args = getArguments();

        // Get shift break dialog layout
        View v = inflater.inflate(R.layout.dialog_shift_break_end, container, false);

        // Hide the window title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Don't allow this dialog to be cancelled
        setCancelable(false);

        // Set dialog title and message
        TextView title = (TextView)v.findViewById(R.id.text_one_button_fragment_dialog_title);
        TextView message = (TextView)v.findViewById(R.id.text_one_button_fragment_dialog_message);
        title.setText(args.getString("title"));
        message.setText(args.getString("message"));

        // Setup the button
        Button proceedButton = (Button)v.findViewById(R.id.button_one_button_fragment_main);

        // Main button clicked
        proceedButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Send result to host

                if (listener != null){ listener.onAcceptButtonClick(); }

                // The host gets the callback before the dialog is dismissed.
                getDialog().dismiss();
            }

        });


        return v;
    }
}
