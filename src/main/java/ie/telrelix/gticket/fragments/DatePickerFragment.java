/*
 * Opens a date dialog preset to today's date and sends the chosen date to the hosting activity.
 */
package ie.telrelix.gticket.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment{
    private static final String TAG="DatePickerFragment";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c=Calendar.getInstance();
        int year=c.get(Calendar.YEAR);
        int month=c.get(Calendar.MONTH);
        int day=c.get(Calendar.DAY_OF_MONTH);

        // The activity is cast to the date listener, so a host that does not implement it fails
        // with a ClassCastException.
        return new DatePickerDialog(getActivity(),(DatePickerDialog.OnDateSetListener)getActivity(),year,month,day);
    }

}
