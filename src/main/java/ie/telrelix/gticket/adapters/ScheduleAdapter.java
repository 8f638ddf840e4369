/*
 * Shows vehicle schedule entries as numbered rows that hold the route name. The class is generic,
 * but getView casts each item to VehicleScheduleInfo. refresh swaps in a new list, and getCount
 * and getItem read that list in place of the one given to the constructor.
 */
package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.models.VehicleScheduleInfo;

import java.text.SimpleDateFormat;
import java.util.List;

public class ScheduleAdapter<T> extends ArrayAdapter<T> {

    private Context context;
    private int layoutResourceId;
    private List<T> schedules = null;
    private LayoutInflater layoutInflater;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * Output pattern: day of month, short month name, then 24-hour time.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("d-MMM HH:mm");

    public ScheduleAdapter(Context context, int layoutResourceId, List<T> objects) {
        super(context, layoutResourceId, objects);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.schedules = objects;

    }

    /**
     * getCount and getItem both read schedules, so after refresh they follow the new list while
     * the superclass still holds the original one.
     */
    @Override
    public int getCount() {
        return schedules.size();
    }

    @Override
    public T getItem(int position) {
        if (schedules == null) return null;
        return schedules.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = layoutInflater.inflate(layoutResourceId, parent, false);
        final ViewHolder vholder = new ViewHolder();
        vholder.textRouteName = (TextView) row.findViewById(R.id.textRouteName);
        vholder.textPosition= (TextView) row.findViewById(R.id.textPosition);


        row.setTag(vholder);
        // The cast sits outside the try, so an element that is not a VehicleScheduleInfo throws
        // ClassCastException out of getView.
        VehicleScheduleInfo queue = (VehicleScheduleInfo) getItem(position);

        try {
            // The label is one-based, so position 0 shows "1.".
            vholder.textPosition.setText(String.valueOf(position+1)+".");
            String rStart =sdf.format(queue.getRoutePlanStart());
            String rEnd=sdf.format(queue.getRoutePlanEnd());
            vholder.textRouteName.setText(queue.getRouteName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return row;
    }

    /**
     * Keeps the caller's list by reference and redraws, so later changes to that list show on the
     * next redraw.
     */
    public void refresh(List<T> list) {
        schedules = list;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView textRouteName;
        TextView textPosition;
        TextView textPlan;
    }


}
