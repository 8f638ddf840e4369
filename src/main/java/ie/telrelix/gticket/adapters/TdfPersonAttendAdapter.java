/*
 * Spinner adapter for person-attend entries; both views are drawn by one method from
 * spinner_layout_tdf_status. The first position always shows the placeholder "Choose......", and
 * every later position shows its entry's person value as text.
 */
package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.models.TdfPersonAttend;

import java.util.List;

public class TdfPersonAttendAdapter extends ArrayAdapter<TdfPersonAttend> {

    private List<TdfPersonAttend> TdfPerson;
    private LayoutInflater inflater;
    private Context context;


    public TdfPersonAttendAdapter(Context context,List<TdfPersonAttend> items) {
        // The layout given to the superclass is not used for rows, because both view methods call
        // getCustomView, which inflates spinner_layout_tdf_status.
        super(context,R.layout.spinner_item_person_role, items);
        this.context = context;
        this.TdfPerson = items;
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
        TdfPersonAttend tdfPersonAttend = TdfPerson.get(position);

        // A null entry leaves the row with the layout's default text.
        if(tdfPersonAttend!=null) {
            TextView tdfPersonAttendName = (TextView) (row.findViewById(R.id.textStatus));
            // Position 0 shows the placeholder whatever its item holds, so the first list entry
            // acts as filler. With three entries, the rows read the placeholder, then the values
            // of entries 1 and 2.
            if(position==0){
                tdfPersonAttendName.setText("Choose......");

            }else {
                tdfPersonAttendName.setText(String.valueOf(tdfPersonAttend.getPersonValue()));
            }

        }

        return row;
    }

}
