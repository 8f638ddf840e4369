/*
 * Spinner adapter that shows a fixed array of operation names, one per row. The closed spinner and
 * its drop-down use the same layout.
 */
package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ie.telrelix.gticket.R;

public class DutyRosterOperationsSpinnerAdapter extends ArrayAdapter<String> {

    private Context context;
    private String[] operations;
    private LayoutInflater inflater;

    public DutyRosterOperationsSpinnerAdapter(Context context, String[] operations) {
        super(context, R.layout.spinner_item_duty_operations, operations);
        this.context = context;
        this.operations = operations;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Inflates a fresh row on each call instead of reusing convertView, then writes
     * operations[position] into it. The position must lie within the array given to the
     * constructor.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.spinner_item_duty_operations, parent, false);

        TextView lblOperation = (TextView) view.findViewById(R.id.textViewDutyOperationCsp);
        lblOperation.setText(operations[position]);

        return view;
    }
}
