/*
 * Lists observations from a fixed array as rows showing a plate number and the remaining time,
 * coloured by whether that time is negative. Rows are recycled through a ViewHolder stored as the
 * view tag, so the two TextViews are looked up once per inflated row. Count and items come
 * straight from the array.
 */
package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.models.Observation;

public class ObservationArrayAdapter extends ArrayAdapter<Observation> {

    private Context context;
    private int layoutResourceId;
    private Observation data[] = null;
    private LayoutInflater layoutInflater;

    public ObservationArrayAdapter(Context context, int layoutResourceId, Observation[] data) {

        super(context, layoutResourceId, data);

        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;

    }

    @Override
    public int getCount() {
        // Reads the array length directly, so data must be non-null when the list asks for its
        // count.
        return data.length;
    }

    @Override
    public Observation getItem(int position) {
        if(data == null) {
            return null;
        }

        return data[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        ViewHolder holder = null;

        // Only a new row is inflated and given a holder. A recycled row already carries one from
        // an earlier call, so the tag cast holds.
        if (row == null) {

            row = layoutInflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();

            holder.plateNumber = (TextView) row.findViewById(R.id.observationPlateNumberText);
            holder.displayTime = (TextView) row.findViewById(R.id.observationDisplayTimeText);

            row.setTag(holder);

        } else {
            holder = (ViewHolder) row.getTag();
        }

        Observation observation = getItem(position);

        long timeLeft = observation.getTimeLeft();

        // A negative time left gets a "-" before the helper's clock text and a medium green
        // background on both views. Zero or more is shown without a sign on dark red. Both
        // TextViews are recoloured on every call, so a recycled row never keeps its earlier
        // colour.
        if (timeLeft < 0) {

            holder.displayTime.setText("-" + TimeHelper.millisTo24HourClock(timeLeft));
            holder.displayTime.setBackgroundResource(R.color.mediumgreen);
            holder.plateNumber.setBackgroundResource(R.color.mediumgreen);

        } else {

            holder.displayTime.setText(TimeHelper.millisTo24HourClock(timeLeft));
            holder.displayTime.setBackgroundResource(R.color.darkred);
            holder.plateNumber.setBackgroundResource(R.color.darkred);
        }

        holder.plateNumber.setText(observation.getPlateNumber());


        return row;

    }

    static class ViewHolder {

        TextView plateNumber;
        TextView displayTime;

    }
}
