/*
 * Shows an untitled dialog that the user cannot cancel, with a title, a message and a single
 * button whose layout depends on an AlertDialogType passed in the arguments. newInstance packs the
 * title, message, button text and type into the arguments bundle, and onCreateView reads them back
 * to inflate and fill the view. The host activity must implement OnOneButtonDialogClickListener;
 * onAttach captures it and the button calls it before dismissing the dialog. While the dialog is
 * shown, updateProgress and updateMessage change views through fields kept from onCreateView.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.contracts.OnOneButtonDialogClickListener;
import ie.telrelix.models.enums.AlertDialogType;

public class OneButtonDialogFragment extends DialogFragment
{
    /**
     * Set in onAttach and cleared in onDetach, so a click after detach reaches no listener.
     */
    private OnOneButtonDialogClickListener listener;
    private TextView txtMessage;
    private ProgressBar progressbar;
    private AVLoadingIndicatorView loadingIndicator;

    public static OneButtonDialogFragment newInstance(String title, String message, String buttonText)
    {
        // Defaults to INFORMATION, which inflates the plain one-button layout.
        return OneButtonDialogFragment.newInstance(title, message, buttonText, AlertDialogType.INFORMATION);
    }

    public static OneButtonDialogFragment newInstance(String title, String message, String buttonText, AlertDialogType alertType)
    {
        OneButtonDialogFragment frg = new OneButtonDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("message", message);
        arguments.putString("buttonText", buttonText);
        // The type is stored as a Serializable, and onCreateView casts it back and switches on it.
        arguments.putSerializable("dialogtype", alertType);
        frg.setArguments(arguments);
        return frg;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host without the interface fails this cast, and the error is rethrown with the
            // activity named in the message.
            this.listener = (OnOneButtonDialogClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnOneButtonDialogClickListener");
        }
    }

    @Override
    public void onDetach(){
        super.onDetach();
        if (this.listener != null) {
            listener = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = null;
        Bundle arguments = this.getArguments();
        final AlertDialogType dialogType = (AlertDialogType) arguments.getSerializable("dialogtype");
        progressbar = null;
        // ALERT and ERROR share the grey layout, while PROGRESS and PROGRESS_ANIMATED reuse the
        // INFORMATION layout and also show a bar or an animated indicator.
        switch (dialogType)
        {
            case INFORMATION:
                view = inflater.inflate(R.layout.dialog_layout_onebutton, container, false);
                break;

            case ALERT:
            case ERROR:
                view = inflater.inflate(R.layout.dialog_layout_onebutton_grey, container, false);
                break;

            case AC_CONFIRM:
                view = inflater.inflate(R.layout.dialog_layout_onebutton_activeconnex, container, false);
                break;

            case PROGRESS:
                view = inflater.inflate(R.layout.dialog_layout_onebutton, container, false);
                progressbar = (ProgressBar)view.findViewById(R.id.progress_horizontal_blue);
                progressbar.setVisibility(View.VISIBLE);
                progressbar.setProgress(35);
                break;

            case PROGRESS_ANIMATED:
                view = inflater.inflate(R.layout.dialog_layout_onebutton, container, false);
                loadingIndicator = (AVLoadingIndicatorView)view.findViewById(R.id.indicator_horizontal_blue);
                loadingIndicator.setVisibility(View.VISIBLE);
                break;
        }

        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses do not close the dialog, so it closes through the button, close() or a
        // direct dismiss.
        this.setCancelable(false);
        TextView txtTitle = (TextView) view.findViewById(R.id.text_one_button_fragment_dialog_title);
        this.txtMessage = (TextView) view.findViewById(R.id.text_one_button_fragment_dialog_message);
        txtTitle.setText(arguments.getString("title"));
        txtMessage.setText(arguments.getString("message"));

        // Only PROGRESS keeps a progress bar reference, which is looked up again here and starts
        // at 0. For every other type progressbar is null, so updateProgress does nothing.
        if(dialogType == AlertDialogType.PROGRESS)
        {
            progressbar = (ProgressBar)view.findViewById(R.id.progressbar_splash_progress);
            if (progressbar != null) {
                progressbar.setVisibility(View.VISIBLE);
                progressbar.setProgress(0);
            }
        }
        else
        {
            progressbar = null;
        }

        Button button = (Button) view.findViewById(R.id.button_one_button_fragment_main);
        button.setText(arguments.getString("buttonText"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss, so it runs while the dialog is still
                // open.
                if (listener != null) {
                    listener.onAcceptButtonClick();
                }

                if (OneButtonDialogFragment.this.getDialog() != null) {
                    OneButtonDialogFragment.this.getDialog().dismiss();
                }
            }
        });

        return view;
    }

    /**
     * This has an effect only for PROGRESS dialogs after onCreateView has run; for example,
     * updateProgress(50) sets the bar to 50.
     */
    public void updateProgress(int progress)
    {
        if (progressbar != null) {
            progressbar.setProgress(progress);
        }
    }

    /**
     * Does nothing until onCreateView has set txtMessage.
     */
    public void updateMessage(String message)
    {
        if (txtMessage != null) {
            txtMessage.setText(message);
        }
    }

    public void close()
    {
        // Dismisses only while the fragment is visible, so a call before the dialog shows or after
        // it has closed has no effect.
        if(this.isVisible())
        this.getDialog().dismiss();
    }
}
