/*
 * Spinner adapter that lists enforcement locations by name. It keeps its own list reference, which
 * getCount, getItem and row building all read, so setListData can swap the whole set and tell the
 * spinner to redraw.
 */
package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.models.EnforcementLocation;

import java.util.List;

public class EnforcementLocationsSpinnerAdapter extends ArrayAdapter<EnforcementLocation> {

    private Context context;
    private List<EnforcementLocation> locations;
    private LayoutInflater inflater;

    public EnforcementLocationsSpinnerAdapter(Context context, List<EnforcementLocation> locations) {
        super(context, R.layout.spinner_item_location, locations);
        this.context = context;
        this.locations = locations;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces only this adapter's reference, not the list held by ArrayAdapter. That is enough
     * because the count, item and view methods here all read locations.
     */
    public void setListData(List<EnforcementLocation> set) {
        this.locations = set;
        notifyDataSetChanged();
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
     * A fresh row is built each time, ignoring convertView. A null entry yields a row with the
     * layout's default text.
     */
    private View getCustomView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.spinner_item_location, parent, false);

        EnforcementLocation location = locations.get(position);
        if (location != null) {
            TextView lblLocation = (TextView) view.findViewById(R.id.textLocationItem);
            lblLocation.setText(location.getLocationName());
        }

        return view;
    }

    /**
     * Overridden so that the count follows the list set by setListData rather than the one given
     * to the superclass.
     */
    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public EnforcementLocation getItem(int position) {
        return locations.get(position);
    }
}
