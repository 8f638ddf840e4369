/*
 * Spinner adapter that shows each status's name in one text field, building the same row for the
 * closed spinner and for the drop-down.
 */
package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.models.TdfStatus;

import java.util.List;

public class TdfStatusAdapter extends ArrayAdapter<TdfStatus> {

    private List<TdfStatus> Tdfstatus;
    private LayoutInflater inflater;
    private Context context;


    public TdfStatusAdapter(Context context,List<TdfStatus> items) {
        // This layout only goes to the superclass; getCustomView inflates
        // spinner_layout_tdf_status for both views.
        super(context,R.layout.spinner_item_person_role, items);
        this.context = context;
        this.Tdfstatus = items;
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


    private View getCustomView(int position, View convertView, ViewGroup parent) {
        View row = inflater.inflate(R.layout.spinner_layout_tdf_status, parent, false);
        TdfStatus item = Tdfstatus.get(position);
        // A null entry leaves the text field at the layout's default.
        if(item!=null) {
            TextView tdfStatusName = (TextView) (row.findViewById(R.id.textStatus));
            tdfStatusName.setText(item.getStatusName());

        }
            return row;
    }

}
