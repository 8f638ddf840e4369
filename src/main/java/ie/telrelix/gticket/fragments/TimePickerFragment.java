/*
 * Shows the platform time picker preset to the current hour and minute, and forwards the chosen
 * time to the host activity tagged with the id given to newInstance. The id travels in the
 * arguments Bundle so it survives recreation. onCreateDialog reads it into timePickerID before the
 * picker can report.
 */
package ie.telrelix.gticket.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment
        implements TimePickerDialog.OnTimeSetListener {

    private static final String PICKER_ID = "pickerId";
    private TimePickerDialogListener listener;
    private int timePickerID;

    private Activity activity;

    public static TimePickerFragment newInstance(int pickerId) {

        Bundle args = new Bundle();
        args.putInt(PICKER_ID, pickerId);

        TimePickerFragment fragment = new TimePickerFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;

        try {
            // A host that does not implement TimePickerDialogListener gets a null listener. The
            // picker still opens, but onTimeSet then reports nothing.
            listener = (getActivity() instanceof TimePickerDialogListener) ? (TimePickerDialogListener) activity : null;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() +
                    " must implement TimePickerFragment.TimePickerDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        // HOUR_OF_DAY gives 0 to 23 whatever the display format, and the dialog's last argument
        // picks a 12- or 24-hour face to match the device setting.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Recover ID of the time picker display
        Bundle args = getArguments();
        // For example, newInstance(2) stores 2 here, and a later choice of 14:30 reaches the host
        // as onTimeSet(2, view, 14, 30). This lets one host tell several pickers apart.
        this.timePickerID = args.getInt(PICKER_ID);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(activity, this, hour, minute,
                DateFormat.is24HourFormat(activity));
    }


    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if (listener != null) {
            listener.onTimeSet(this.timePickerID, view, hourOfDay, minute);
        }
    }

    public interface TimePickerDialogListener {
        void onTimeSet(int pickerID, TimePicker view, int hourOfDay, int minute);
    }
}
