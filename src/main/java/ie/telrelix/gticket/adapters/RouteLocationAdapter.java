/*
 * Shows route location names in a spinner, drawing the closed and drop-down views with the same
 * layout. The count hides the final location, and rows are bound from the same list ArrayAdapter
 * holds.
 */
package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.models.RouteLocation;

import java.util.List;

public class RouteLocationAdapter extends ArrayAdapter<RouteLocation> {

    private LayoutInflater inflater;
    private Context context;
    private List<RouteLocation> categories;

    public RouteLocationAdapter(Context context, List<RouteLocation> categories) {
        super(context,R.layout.spinner_item_route, categories);
        this.context=context;
        this.categories = categories;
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

    @Override
    public int getCount() {
        // With 3 locations, only positions 0 and 1 are offered.
        return super.getCount() - 1;
    }

    @Override
    public RouteLocation getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    private View getCustomView(int position, View convertView, ViewGroup parent) {


        // Inflated fresh on each call; convertView is ignored.
        View row = inflater.inflate(R.layout.spinner_item_route, parent, false);

        // Exceptions are printed and the row is returned without a name. A null entry also stays
        // blank.
        try {
            RouteLocation model = categories.get(position);

            if (model != null) {

                TextView textName = (TextView) row.findViewById(R.id.textName);
                textName.setText(model.getRouteName());


            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return row;
    }
}
