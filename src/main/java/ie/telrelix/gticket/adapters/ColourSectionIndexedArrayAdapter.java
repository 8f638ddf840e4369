package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ie.telrelix.gticket.models.PersonInfo;

import java.util.List;

/**
 * A SectionIndexedArrayAdapter whose person rows take the person's background colour (their
 * status colour, dark red when none is set). Rows of other items keep the row layout's own
 * colour.
 */
public class ColourSectionIndexedArrayAdapter<T> extends SectionIndexedArrayAdapter<T> {

    public ColourSectionIndexedArrayAdapter(Context context, int layoutResourceId, List<T> items) {
        super(context, layoutResourceId, items);
    }

    /**
     * Shows the given list instead of the current one; the adapter then reads that list.
     */
    public void changeData(List<T> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        T item = getItem(position);
        if (item instanceof PersonInfo) {
            row.setBackgroundColor(((PersonInfo) item).getBackgroundColour());
        }
        return row;
    }
}
