/*
 * Spinner adapter that shows allowed app modes by name. The closed spinner and its drop-down list
 * use the same row layout, built by getCustomView.
 */
package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.models.webservices.AllowedAppMode;

import java.util.List;

public class AppModeAdapter extends ArrayAdapter<AllowedAppMode> {

    private Context context;
    private List<AllowedAppMode> appAppModes;
    private LayoutInflater inflater;

    public AppModeAdapter(Context context, List<AllowedAppMode> appAppModes) {
        super(context, R.layout.spinner_item_person_role, appAppModes);
        this.context = context;
        this.appAppModes = appAppModes;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Reports one fewer item than the list holds, so the last entry is never offered: a list of
     * three modes shows only the first two.
     */
    @Override
    public int getCount() {
        return super.getCount() - 1;
    }

    @Override
    public AllowedAppMode getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Inflates a new row on every call without reusing convertView. The shown name has every
     * "_TEST" removed, so "X_TEST" appears as "X". A null entry or any exception leaves the
     * layout's own text, and exceptions are only printed.
     */
    private View getCustomView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.spinner_item_person_role, parent, false);

        try {
            AllowedAppMode appmode = appAppModes.get(position);
            if (appmode != null) {
                TextView lblPersonRole = (TextView) view.findViewById(R.id.textPersonRole);
                lblPersonRole.setText(appmode.getAppMode().replace("_TEST", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


}
