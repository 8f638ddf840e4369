/*
 * Lists route names, inflating a fresh row for each position and attaching a ViewHolder as its
 * tag. Count and items come from the list given to the constructor.
 */
package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.models.RouteInfo;

import java.util.List;

public class RouteInfoAdapter extends ArrayAdapter<RouteInfo> {

    private Context context;
    private int layoutResourceId;
    private List<RouteInfo> routes = null;
    private LayoutInflater layoutInflater;

    public RouteInfoAdapter(Context context, int layoutResourceId, List<RouteInfo> routes) {

        super(context, layoutResourceId, routes);

        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.routes = routes;

    }

    @Override
    public int getCount() {
        // Reads the list size directly, so routes must be non-null.
        return routes.size();
    }

    @Override
    public RouteInfo getItem(int position) {
        if(routes == null) {
            return null;
        }

        return routes.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is never reused, so each call inflates a row and builds a new holder.
        View row = layoutInflater.inflate(layoutResourceId, parent, false);

        ViewHolder holder = new ViewHolder();

        holder.textName = (TextView) row.findViewById(R.id.textName);


        row.setTag(holder);


        RouteInfo route = getItem(position);

        // A null route throws on getRouteName. The exception is printed and the row is returned
        // without a name.
        try {
            holder.textName.setText(route.getRouteName());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return row;

    }

    static class ViewHolder {

        TextView textName;
    }
}
