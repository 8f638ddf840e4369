/*
 * Lists vehicles by description and marks one selected position. setSelectedIndex stores the index
 * and redraws. getView then paints that row's text field with the light-red colour read from
 * resources in the constructor.
 */
package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.models.VehicleInfo;

import java.util.List;

public class VehicleAdapter extends ArrayAdapter<VehicleInfo> {

    private Context context;
    private int layoutResourceId;
    private List<VehicleInfo> vehicles = null;
    /**
     * -1 means nothing is selected; other values are list positions.
     */
    private int selectedIndex=-1;
    private LayoutInflater layoutInflater;
    private int highlightColour;

    public VehicleAdapter(Context context, int layoutResourceId, List<VehicleInfo> objects) {
        super(context, layoutResourceId, objects);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.vehicles = objects;
        // The colour is resolved once at construction and reused for every highlighted row.
        this.highlightColour = context.getResources().getColor(R.color.lightred);
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    /**
     * For example, setSelectedIndex(2) redraws with the third row highlighted. Passing -1 clears
     * the highlight, because every row is re-inflated without it.
     */
    public void setSelectedIndex(int index){
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return vehicles.size();
    }

    @Override
    public VehicleInfo getItem(int position) {
        if (vehicles == null) return null;
        return vehicles.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Fresh inflation means a row that lost the selection drops its highlight without an
        // explicit reset.
        View row = layoutInflater.inflate(layoutResourceId, parent, false);
        final ViewHolder vholder = new ViewHolder();
        vholder.rowTextDetailsGeneric = (TextView) row.findViewById(R.id.rowTextDetailsGeneric);
        row.setTag(vholder);
        VehicleInfo vehicleInfo = getItem(position);

        try
        {
            vholder.rowTextDetailsGeneric.setText(vehicleInfo.getVehicleDesc());
            // Only the text view's background is coloured, not the whole row. An index past the
            // end of the list matches no row.
            if (selectedIndex != -1 && selectedIndex == position) {
                vholder.rowTextDetailsGeneric.setBackgroundColor(highlightColour);
            }
        }
        catch (Exception e)
        {
            // Exceptions while filling are printed, and the row is still returned.
            e.printStackTrace();
        }
        return row;
    }

    static class ViewHolder {
        TextView rowTextDetailsGeneric;
    }
}
