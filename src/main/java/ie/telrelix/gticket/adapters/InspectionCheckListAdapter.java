/*
 * Adapter over a list of inspection checklists that inflates one row per position from the layout
 * id it was given. Each row is tagged with a VehicleAdapter.ViewHolder, and no item fields are
 * written into it.
 */
package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ie.telrelix.gticket.models.InspectionCheckList;

import java.util.List;

public class InspectionCheckListAdapter extends ArrayAdapter<InspectionCheckList> {

    private List<InspectionCheckList> inspectionCheckLists = null;
    private Context context;
    private int layoutResourceId;
    private LayoutInflater layoutInflater;

    public InspectionCheckListAdapter(Context context, int layoutResource, List<InspectionCheckList> inspectionCheckLists) {
        super(context, layoutResource, inspectionCheckLists);
        this.context = context;
        this.layoutResourceId = layoutResource;
        this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inspectionCheckLists = inspectionCheckLists;
    }

    /**
     * The count comes straight from the list passed in; getItem also guards against that list
     * being null.
     */
    @Override
    public int getCount() {
        return inspectionCheckLists.size();
    }

    @Override
    public InspectionCheckList getItem(int position) {
        return (inspectionCheckLists == null) ? null : inspectionCheckLists.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call; convertView is not reused.
        View view = layoutInflater.inflate(layoutResourceId, parent, false);
        view.setTag(new VehicleAdapter.ViewHolder());

        getItem(position);

        return view;
    }

    static class ViewHolder {
        TextView textName;
    }
}
