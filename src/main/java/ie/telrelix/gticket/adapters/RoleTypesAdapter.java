/*
 * Shows person role types in a spinner, each label tinted with its type's colour, for both the
 * closed and drop-down views. The whole roles list is shown, last entry included.
 */
package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ie.telrelix.clientlib.graphics.ColourHelper;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.models.PersonRoleType;

import java.util.List;

public class RoleTypesAdapter extends ArrayAdapter<PersonRoleType> {

    private LayoutInflater inflater;
    private Context context;

    private List<PersonRoleType> roles;

    public RoleTypesAdapter(Context context, List<PersonRoleType> objects) {
        super(context, R.layout.spinner_item_person_role_type, objects);

        this.context = context;
        this.roles = objects;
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

    private View getCustomView(int position, View convertView, ViewGroup parent){

        // A fresh row is made on every call. There is no try here, so a bad position throws to the
        // caller.
        View row = inflater.inflate(R.layout.spinner_item_person_role_type, parent, false);
        PersonRoleType role = roles.get(position);

        if (role != null) {

            TextView tv = (TextView) row.findViewById(R.id.textView_person_role_type_item);
            tv.setText(role.toString());
            // The role's colour is a hex string that ColourHelper converts for the text colour.
            tv.setTextColor(ColourHelper.hexStringToColour(role.getTypeColour()));

        }

        return row;
    }

    @Override
    public int getCount() {
        // Counts from the list's own size, so every role appears and roles must be non-null.
        return roles.size();
    }
}
