/*
 * Shows QA type names in a spinner, drawing the closed and drop-down views with one layout. For
 * drivers the count drops the final type, so it can never be seen or selected. Everyone else sees
 * the whole list.
 */
package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.models.liveqa.QAType;

import java.util.List;

public class LiveQaTypeAdapter extends ArrayAdapter<QAType> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Set once in the constructor; it decides whether getCount hides the last type.
     */
    private boolean isDriver = false;

    private List<QAType> qaTypes;

    public LiveQaTypeAdapter(Context context, List<QAType> objects, boolean isdriver) {
        super(context, R.layout.spinner_item_person_role, objects);

        this.context = context;
        this.qaTypes = objects;
        this.isDriver = isdriver;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // With four types, a driver sees positions 0 to 2 and everyone else 0 to 3.
        if(isDriver)
        {
            return super.getCount()-1;
        }else{
            return super.getCount();
        }
    }

    @Override
    public QAType getItem(int position) {
        return super.getItem(position);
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


        // A fresh row is made on every call; convertView is not reused.
        View row = inflater.inflate(R.layout.spinner_layout_tdf_status, parent, false);


        // Exceptions are printed and the row is returned with no type name. A null entry also
        // leaves it blank.
        try {
            QAType model = qaTypes.get(position);

            if (model != null) {

                TextView txtStatus = (TextView) row.findViewById(R.id.textStatus);
                txtStatus.setText(model.getTypeName());


            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return row;
    }
}
