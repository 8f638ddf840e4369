/*
 * Grid adapter that shows each GridViewItem's title and bitmap in a cell built from the layout id
 * given at construction. Cells are reused through a ViewHolder kept in the view tag.
 */
package ie.telrelix.gticket.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ie.telrelix.clientlib.graphics.GridViewItem;
import ie.telrelix.gticket.R;

import java.util.ArrayList;

public class GridViewAdapter extends ArrayAdapter<GridViewItem> {
    private Context context;
    private int layoutResourceId;
    ArrayList<GridViewItem> data = new ArrayList<GridViewItem>();
    private LayoutInflater layoutInflater;

    public GridViewAdapter(Context context, int layoutResourceId, ArrayList<GridViewItem> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.data = data;
        // The context must be an Activity; any other Context fails this cast with a
        // ClassCastException.
        layoutInflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        // Only a missing convertView triggers inflation and child lookups. Otherwise the cached
        // holder is reused.
        if (convertView == null) {
            row = layoutInflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) row.findViewById(R.id.titleGridViewItem);
            holder.image = (ImageView) row.findViewById(R.id.imageGridViewItem);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // Items come from data, the same list passed to the superclass, so position matches the
        // superclass count.
        GridViewItem item = data.get(position);
        holder.title.setText(item.getTitle());
        holder.image.setImageBitmap(item.getImage());
        return row;
    }

    static class ViewHolder {
        TextView title;
        ImageView image;
    }
}
