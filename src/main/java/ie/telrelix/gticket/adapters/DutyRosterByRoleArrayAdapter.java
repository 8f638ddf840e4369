/*
 * List adapter for duty-roster counts per role type. Each row shows the role title and the staff
 * on duty, required and missing as numbers. Rows are recycled through a ViewHolder stored in the
 * view tag, so child lookups happen only on first inflation. The sign of the missing count picks
 * the colours of that cell.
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

public class DutyRosterByRoleArrayAdapter extends ArrayAdapter<DutyRosterByRoleLocationInfo> {

    /**
     * Same list handed to the superclass; getCount returns its size directly.
     */
    private List<DutyRosterByRoleLocationInfo> items;
    private LayoutInflater inflater;
    private int resourceId;
    /**
     * Colour values are resolved from resources once, in the constructor, instead of per row.
     */
    private int whiteColour;
    private int blackColour;
    private int pinkColour;
    private int dodgerBlueColour;
    private int greenSaladColour;

    public DutyRosterByRoleArrayAdapter(Context context, int resourceId, List<DutyRosterByRoleLocationInfo> items) {
        super(context, resourceId, items);

        this.resourceId = resourceId;
        this.items = items;
        inflater = LayoutInflater.from(context);

        Resources resource = context.getResources();
        whiteColour = resource.getColor(R.color.white);
        blackColour = resource.getColor(R.color.black);
        pinkColour = resource.getColor(R.color.hotpink);
        dodgerBlueColour = resource.getColor(R.color.dodgerbluedark);
        greenSaladColour = resource.getColor(R.color.greensalad);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated only when the list offers no recycled view. Its TextViews are
        // cached in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.textRoleTypeName = (TextView) convertView.findViewById(R.id.text_duty_roster_info_by_role_role_title);
            holder.textStaffOnDuty = (TextView) convertView.findViewById(R.id.text_duty_roster_info_by_role_staff_present);
            holder.textStaffMissing = (TextView) convertView.findViewById(R.id.text_duty_roster_info_by_role_staff_missing);
            holder.textStaffExpected = (TextView) convertView.findViewById(R.id.text_duty_roster_info_by_role_staff_expected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DutyRosterByRoleLocationInfo obj = getItem(position);

        holder.textRoleTypeName.setText(obj.getRoleTypeName());
        // String.valueOf is needed because setText with a plain int looks up a string resource
        // with that id.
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
     * Holds the four TextViews of one row so that rebinding avoids repeated lookups.
     */
    private class ViewHolder {
        TextView textRoleTypeName;
        TextView textStaffOnDuty;
        TextView textStaffMissing;
        TextView textStaffExpected;
    }
}
