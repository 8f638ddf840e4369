package ie.telrelix.gticket.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.contracts.OnOneButtonDialogClickListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One-button dialog that cannot be cancelled, using the dialog_shift_break layout. It sets no text
 * of its own. The host activity must implement OnOneButtonDialogClickListener.
 */
public class ShiftStartBreakDialog extends DialogFragment {
    private static final Logger logger = LoggerFactory.getLogger(ShiftStartBreakDialog.class);

    private OnOneButtonDialogClickListener listener;

    public ShiftStartBreakDialog() {
    }

    /**
     * No arguments bundle is set, because onCreateView reads none.
     */
    public static ShiftStartBreakDialog newInstance() {
        ShiftStartBreakDialog f = new ShiftStartBreakDialog();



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
                    + " must implement OnOneButtonDialogClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Once detached, a later click reaches no host.
        if (listener != null){ listener = null;}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Get shift break dialog layout
        View v = inflater.inflate(R.layout.dialog_shift_break, container, false);

        // Hide the window title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Don't allow this dialog to be cancelled
        setCancelable(false);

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
