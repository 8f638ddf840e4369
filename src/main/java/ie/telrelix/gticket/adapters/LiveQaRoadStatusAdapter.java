/*
 * Shows road status names in a spinner, using one row layout for both the closed view and the
 * drop-down. Every entry of the given list is shown, and rows are bound from the same list
 * ArrayAdapter holds.
 */
package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.models.RoadStatus;

import java.util.List;

public class LiveQaRoadStatusAdapter extends ArrayAdapter<RoadStatus> {

    private LayoutInflater inflater;
    private Context context;

    private List<RoadStatus> roadStatuses;


    public LiveQaRoadStatusAdapter(Context context, List<RoadStatus> objects) {
        // Rows never use the layout passed to super. Both view methods go through getCustomView,
        // which inflates spinner_layout_tdf_status.
        super(context, R.layout.spinner_item_person_role, objects);

        this.context = context;
        this.roadStatuses = objects;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public RoadStatus getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);

    }

    private View getCustomView(int position, View convertView, ViewGroup parent) {


        // Each call inflates a fresh row and ignores convertView.
        View row = inflater.inflate(R.layout.spinner_layout_tdf_status, parent, false);

        // Exceptions such as an out-of-range position are printed, and the row comes back with no
        // status text set. A null entry likewise stays blank.
        try {
            RoadStatus model = roadStatuses.get(position);

            if (model != null) {

                TextView txtStatus = (TextView) row.findViewById(R.id.textStatus);
                txtStatus.setText(model.getStatusName());


            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return row;
    }

    @Override
    public int getCount() {
        // Counts every status in the list, including the last.
        return super.getCount();
    }
}
