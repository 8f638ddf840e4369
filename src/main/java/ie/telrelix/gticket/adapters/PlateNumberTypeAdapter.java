/*
 * Shows plate number styles in a spinner as a type name with a country flag. The row count comes
 * from the names array given to super. Each row is drawn from the sorted enabled styles that
 * PlateNumberStyles returned when the adapter was built.
 */
package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.models.PlateNumberStyle;
import ie.telrelix.gticket.models.PlateNumberStyles;

import java.util.ArrayList;

public class PlateNumberTypeAdapter extends ArrayAdapter<String> {

    private String[] plateTypeNames;
    /**
     * Position i of the names array is drawn from entry i here, so names must match this list in
     * length and order. A longer names array makes plateTypes.get throw.
     */
    private ArrayList<PlateNumberStyle> plateTypes;
    private LayoutInflater inflater;

    public PlateNumberTypeAdapter(Context context, int resource, String[] names) {
        super(context, resource, names);

        this.plateTypeNames = names;
        this.plateTypes = PlateNumberStyles.getInstance().getSortedEnabled();

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on each call; convertView is not reused.
        View row = inflater.inflate(R.layout.spinner_item_plate_type, parent, false);

        PlateNumberStyle type = plateTypes.get(position);

        TextView tv = (TextView) row.findViewById(R.id.textViewPlateNumberType);
        tv.setText(type.getTypeName());

        ImageView iv = (ImageView) row.findViewById(R.id.imagePlateNumberTypeFlag);
        iv.setImageResource(type.getCountryFlagResourceId());

        return row;
    }
}
