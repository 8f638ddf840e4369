package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ie.telrelix.gticket.R;

import java.util.List;

/**
 * One line per item showing its toString(). The row at the selected index gets the selected
 * colour as its background: light red unless the caller gives another colour.
 */
public class OneLineArrayAdapter<T> extends ArrayAdapter<T> {

    private int layoutResourceId;
    private LayoutInflater inflater;
    /**
     * -1 means nothing is selected, so no row is highlighted.
     */
    private int selectedIndex = -1;
    private int selectedColour;

    public OneLineArrayAdapter(Context context, int layoutResourceId, List<T> items) {
        this(context, layoutResourceId, items, context.getResources().getColor(R.color.lightred));
    }

    public OneLineArrayAdapter(Context context, int layoutResourceId, List<T> items, int selectedColour) {
        super(context, layoutResourceId, items);
        this.layoutResourceId = layoutResourceId;
        this.selectedColour = selectedColour;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Redraws so the highlight moves to the new index. Pass -1 to clear it.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    /**
     * The row layout's root must be a TextView. A fresh row is inflated on every call, so only the
     * selected row ever carries the highlight background.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) inflater.inflate(layoutResourceId, parent, false);
        row.setText(getItem(position).toString());
        if (position == selectedIndex) {
            row.setBackgroundColor(selectedColour);
        }
        return row;
    }
}
