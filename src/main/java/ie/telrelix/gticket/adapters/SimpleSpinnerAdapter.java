/*
 * Spinner adapter that shows each item's toString in a single TextView. The same method draws both
 * the closed spinner and its drop-down list. spinner_item_simple is the default layout when none
 * is given.
 */
package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ie.telrelix.gticket.R;

import java.util.List;

public class SimpleSpinnerAdapter<T> extends ArrayAdapter<T> {

    private List<T> items;
    private LayoutInflater inflater;
    private int layoutResourceId;

    /**
     * Delegates to the full constructor with the spinner_item_simple layout.
     */
    public SimpleSpinnerAdapter(Context context, List<T> items) {
        this(context, R.layout.spinner_item_simple, items);
    }

    public SimpleSpinnerAdapter(Context context, int layoutResourceId, List<T> items) {
        super(context, layoutResourceId, items);
        this.items = items;
        this.layoutResourceId = layoutResourceId;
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

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Reuses convertView when one is given and inflates a new view otherwise. Both results are
     * cast to TextView, so the layout's root must be a TextView. The item comes from the
     * superclass getItem, which is backed by the same list this class counts.
     */
    private View getCustomView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        TextView textView;
        if (convertView == null) {
            textView = (TextView) inflater.inflate(layoutResourceId, parent, false);
        } else {
            textView = (TextView)convertView;
        }
        textView.setText(item.toString());

        return textView;
    }
}
