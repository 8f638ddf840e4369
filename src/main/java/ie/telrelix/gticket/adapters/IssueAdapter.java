/*
 * Fills a list or spinner with property issue names from the given list, drawing the closed view
 * and the drop-down the same way. The count reports one fewer than the list holds, so the final
 * entry is never shown.
 */
package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.models.PropertyIssues;

import java.util.List;

public class IssueAdapter extends ArrayAdapter<PropertyIssues> {

    private LayoutInflater inflater;
    private Context context;
    private List<PropertyIssues> propertyIssues;

    public IssueAdapter(Context context, List<PropertyIssues> propertyIssues) {
        super(context,R.layout.list_item_severity, propertyIssues);
        this.context=context;
        this.propertyIssues = propertyIssues;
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
        // Hides the last entry: with 5 issues, positions 0 to 3 are shown.
        return super.getCount() - 1;
    }

    @Override
    public PropertyIssues getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    private View getCustomView(int position, View convertView, ViewGroup parent) {


        // A new row is inflated on every call and convertView is ignored, so nothing recycled
        // carries over.
        View row = inflater.inflate(R.layout.list_item_severity, parent, false);

        // Any exception while reading or binding is printed, and the row comes back with its
        // layout's default text. A null entry likewise leaves the row unbound.
        try {
            PropertyIssues model = propertyIssues.get(position);

            if (model != null) {

                TextView textSeverity = (TextView) row.findViewById(R.id.textSevrity);
                textSeverity.setText(model.getProperty());


            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return row;
    }
}
