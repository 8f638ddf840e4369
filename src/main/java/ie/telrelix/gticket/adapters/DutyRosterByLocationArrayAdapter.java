/*
 * List adapter for duty-roster counts per location. Each row shows the location name and the staff
 * on duty, required and missing as numbers. Rows are reused through a ViewHolder kept in the
 * view's tag, so child views are looked up only when a row is first inflated. The missing count
 * also sets the text and background colours of its own cell.
 */
package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.models.DutyRosterByRoleLocationInfo;

import java.util.List;

public class DutyRosterByLocationArrayAdapter extends ArrayAdapter<DutyRosterByRoleLocationInfo> {

    /**
     * Same list passed to the superclass; getCount reads its size directly.
     */
    private List<DutyRosterByRoleLocationInfo> items;
    private LayoutInflater inflater;
    private int resourceId;
    /**
     * The five colours are resolved once here rather than on every row bind.
     */
    private int whiteColour;
    private int blackColour;
    private int pinkColour;
    private int dodgerBlueColour;
    private int greenSaladColour;

    public DutyRosterByLocationArrayAdapter(Context ctx, int resourceId, List<DutyRosterByRoleLocationInfo> items) {
        super(ctx, resourceId, items);
        this.resourceId = resourceId;
        this.items = items;
        inflater = LayoutInflater.from(ctx);

        Resources resource = ctx.getResources();
        whiteColour = resource.getColor(R.color.white);
        blackColour = resource.getColor(R.color.black);
        pinkColour = resource.getColor(R.color.hotpink);
        dodgerBlueColour = resource.getColor(R.color.dodgerbluedark);
        greenSaladColour = resource.getColor(R.color.greensalad);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A row is inflated only when no recycled view is offered. Its four TextViews are then
        // stored in the tag for later reuse.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.textLocationName = (TextView) convertView.findViewById(R.id.text_duty_roster_info_by_location_location_name);
            holder.textStaffOnDuty = (TextView) convertView.findViewById(R.id.text_duty_roster_info_by_location_staff_present);
            holder.textStaffMissing = (TextView) convertView.findViewById(R.id.text_duty_roster_info_by_location_staff_missing);
            holder.textStaffExpected = (TextView) convertView.findViewById(R.id.text_duty_roster_info_by_location_staff_expected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DutyRosterByRoleLocationInfo obj = getItem(position);

        holder.textLocationName.setText(obj.getLocationName());
        // Counts pass through String.valueOf because TextView.setText with a bare int would treat
        // it as a string resource id.
        holder.textStaffOnDuty.setText(String.valueOf(obj.getStaffOnDuty()));
        holder.textStaffExpected.setText(String.valueOf(obj.getStaffRequired()));
        holder.textStaffMissing.setText(String.valueOf(obj.getStaffMissing()));

        //set missing staff colours
        if (obj.getStaffMissing() < 0) {
            holder.textStaffMissing.setTextColor(blackColour);
            holder.textStaffMissing.setBackgroundColor(pinkColour);
        } else if (obj.getStaffMissing() == 0) {
            holder.textStaffMissing.setTextColor(whiteColour);
            holder.textStaffMissing.setBackgroundColor(dodgerBlueColour);
        } else if (obj.getStaffMissing() > 0) {
            holder.textStaffMissing.setTextColor(blackColour);
            holder.textStaffMissing.setBackgroundColor(greenSaladColour);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Caches the row's four TextViews so that scrolling does not repeat findViewById.
     */
    private class ViewHolder {
        TextView textLocationName;
        TextView textStaffOnDuty;
        TextView textStaffMissing;
        TextView textStaffExpected;
    }


}
