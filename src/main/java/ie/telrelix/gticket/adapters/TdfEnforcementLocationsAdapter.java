/*
 * Lists enforcement locations as numbered rows with the location name, using one builder for both
 * the spinner face and the drop-down. A row whose road-closure status is non-zero is coloured
 * green.
 */
package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.models.TdfEnforcementLocation;

import java.util.List;

public class TdfEnforcementLocationsAdapter extends ArrayAdapter<TdfEnforcementLocation> {

    private List<TdfEnforcementLocation> _listTdfEnforcementLocation;
    private LayoutInflater inflater;
    private Context context;

    public TdfEnforcementLocationsAdapter(Context context, List<TdfEnforcementLocation> items) {
        super(context, R.layout.row_zones_item, items);
        this.context = context;
        this._listTdfEnforcementLocation = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
     * row_zones_item is inflated fresh on every call, so the layout's text colours stand unless
     * the status check below changes them. The item is read by position from the field list.
     */
    private View getCustomView(int position, View convertView, ViewGroup parent) {
        View row = inflater.inflate(R.layout.row_zones_item, parent, false);
        TdfEnforcementLocation item = _listTdfEnforcementLocation.get(position);

        TextView sectorNo = (TextView)(row.findViewById(R.id.sector_No));
        // The number is one-based, so position 0 shows "1.".
        sectorNo.setText(String.valueOf(position + 1)+".");
        TextView sectorName = (TextView)(row.findViewById(R.id.sector_Name));
        sectorName.setText(item.getLocationName());
        // Any non-zero status, positive or negative, turns both the number and the name green;
        // zero keeps the layout colour.
        if (item.getRoadClosureStatus() != 0){
            sectorNo.setTextColor(context.getResources().getColor(R.color.green));
            sectorName.setTextColor(context.getResources().getColor(R.color.green));
        }
        return row;
    }
}
