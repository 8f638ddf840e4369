/*
 * Renders inspection check pages as rows whose text and colour come from each page's status
 * string. Each row is a LinearLayout that wraps the given layout. The adapter reads its own items
 * list rather than the list ArrayAdapter holds. changeData swaps that list and redraws, while
 * setItems swaps it without a redraw.
 */
package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.models.InspectionCheckPage;

import java.util.List;

public class InspectionCheckPageAdapter extends ArrayAdapter<InspectionCheckPage> {


    private int layoutResourceId;
    private LayoutInflater inflater;
    /**
     * getCount, getItem and getView read this list. It starts as the constructor's list, but after
     * changeData or setItems it no longer matches the list ArrayAdapter itself holds.
     */
    private List<InspectionCheckPage> items;
    private int selectedIndex = -1;

    public InspectionCheckPageAdapter(Context context, int layoutResourceId, List<InspectionCheckPage> objects) {
        super(context, layoutResourceId, objects);

        this.items = objects;
        this.layoutResourceId = layoutResourceId;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        this.inflater = layoutInflater;
    }

    /**
     * Notifying makes the attached list view query getCount and getView again against the new
     * list.
     */
    public void changeData(List<InspectionCheckPage> newItems)
    {
        this.items = newItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.notifyDataSetChanged();
    }

    @Override
    public InspectionCheckPage getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    public List<InspectionCheckPage> getItems() {
        return this.items;
    }

    /**
     * Unlike changeData, this does not notify, so the new data appears only after a later
     * notifyDataSetChanged.
     */
    public void setItems(List<InspectionCheckPage> items) {
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        InspectionCheckPage item = getItem(position);

        LinearLayout linearLayout;

        // A fresh row is a new LinearLayout with the layout inflated into it (attachToRoot true),
        // so the wrapper is the returned view. A recycled row is cast back to LinearLayout, which
        // holds because this method built it.
        if (convertView == null) {
            // inflate the layout
            linearLayout = new LinearLayout(getContext());
            inflater.inflate(layoutResourceId, linearLayout, true);
        } else {
            // re-use the existing view
            linearLayout = (LinearLayout) convertView;
        }


        TextView txtCheckPage = (TextView) linearLayout.findViewById(R.id.txtCheckPage);

        // Status must be non-null. "Failed" appends the issue count, so a page "Brakes" with 3
        // issues shows "Brakes (3)" on dark red. "NotChecked" is medium blue and "Pass" dark
        // green. Any other status sets neither text nor background.
        if (item.getStatus().equals("NotChecked")) {
            txtCheckPage.setText(item.getCheckListName());
            txtCheckPage.setBackgroundResource(R.color.medblue);
        } else if (item.getStatus().equals("Failed")) {
            txtCheckPage.setText(item.getCheckListName() + " (" + item.getIssueItemCount() + ")" );
            txtCheckPage.setBackgroundResource(R.color.darkred);
        } else if (item.getStatus().equals("Pass")) {
            txtCheckPage.setText(item.getCheckListName());
            txtCheckPage.setBackgroundResource(R.color.darkgreen);
        }

        return linearLayout;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
