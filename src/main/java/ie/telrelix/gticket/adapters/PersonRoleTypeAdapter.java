/*
 * Shows person role types in a spinner, each label tinted with its type's colour, in both the
 * closed and drop-down views. The count hides the final role in the list.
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

public class PersonRoleTypeAdapter extends ArrayAdapter<PersonRoleType> {

    private LayoutInflater inflater;
    private Context context;

    private List<PersonRoleType> roles;

    public PersonRoleTypeAdapter(Context context, List<PersonRoleType> objects) {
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

        View row = inflater.inflate(R.layout.spinner_item_person_role_type, parent, false);
        // Not wrapped in a try, so a position outside roles throws to the caller.
        PersonRoleType role = roles.get(position);

        if (role != null) {

            TextView tv = (TextView) row.findViewById(R.id.textView_person_role_type_item);
            tv.setText(role.toString());
            // The role's colour is a hex string that ColourHelper turns into a colour value for
            // the text.
            tv.setTextColor(ColourHelper.hexStringToColour(role.getTypeColour()));

        }

        return row;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // With 5 roles, positions 0 to 3 are shown. An empty list stays at 0 instead of going
        // negative.
        return count > 0 ? count - 1 : count; // Don't show last item
    }
}
