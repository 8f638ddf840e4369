package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.models.LiveQADetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Lists live QA records with a pin-colour background, the ID, type and status, a sync marker and a
 * reformatted date.
 */
public class LiveQaDetailAdapter  extends ArrayAdapter<LiveQADetail> {
    private Context context;
    private int layoutResourceId;
    private List<LiveQADetail> Alltypes = null;
    private LayoutInflater layoutInflater;

    public LiveQaDetailAdapter(Context context, int layoutResourceId, List<LiveQADetail> Types) {

        super(context, layoutResourceId, Types);

        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.Alltypes = Types;

    }

    @Override
    public int getCount() {
        return Alltypes.size();
    }

    @Override
    public LiveQADetail getItem(int position) {
        if(Alltypes == null) {
            return null;
        }

        return Alltypes.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The ViewHolder is stored as the row tag, so a recycled row skips the findViewById
        // lookups.
        View row = convertView;
        ViewHolder holder = null;

        final LiveQADetail item = getItem(position);
        if (row == null) {

            row = layoutInflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();

            holder.QAID = (TextView) row.findViewById(R.id.textqaid);
            holder.DateTime = (TextView) row.findViewById(R.id.textdatetime);
            holder.textIsSync = (TextView) row.findViewById(R.id.textIsSync);
            holder.textStatus = (TextView) row.findViewById(R.id.textStatus);

            row.setTag(holder);

        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Red, Yellow and Green map to colour resources. Any other value containing "#", such as
        // "#FF8800", goes to Color.parseColor, which throws IllegalArgumentException if it is
        // malformed. Values matching none of these clear the row's background to transparent.
        // A null pin colour throws.
        if(item.getPincolor().equals("Red"))
        {
            row.setBackgroundColor(context.getResources().getColor(R.color.red));
        }else if(item.getPincolor().equals("Yellow")){
            row.setBackgroundColor(context.getResources().getColor(R.color.yellow));
        }else if(item.getPincolor().equals("Green")){
            row.setBackgroundColor(context.getResources().getColor(R.color.green));
        }else if(item.getPincolor().contains("#")){
            row.setBackgroundColor(Color.parseColor(item.getPincolor().toString()));
        }else{
            row.setBackgroundColor(Color.TRANSPARENT);
        }


        // Concatenation turns the value into a String, so a numeric ID is never read as a string
        // resource id.
        holder.QAID.setText("" + item.getQaID());

        holder.textStatus.setText(item.getTypeName() +" / "+ item.getStatusName());

        // Only an empty or null change state sets this text. Otherwise the text is cleared.
        if (item.getChangeState() == null || item.getChangeState().equals("")) {
            holder.textIsSync.setText("NOT SYNCED");
        } else {
            holder.textIsSync.setText("");
        }

        // Reformats "yyyy-MM-dd HH:mm:ss" text as day, abbreviated month, year, hours and minutes,
        // dropping the seconds. The month name follows the default locale. If parsing fails, the
        // date view shows the unformatted text.
        SimpleDateFormat storedFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy HH:mm");
        try {
            Date date = storedFormat.parse(item.getDateTime().toString());
            String formattedDate = displayFormat.format(date);
            holder.DateTime.setText("" + formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
            holder.DateTime.setText(item.getDateTime().toString());
        }

        return row;

    }

    static class ViewHolder {

        TextView QAID;
        TextView DateTime;
        TextView textIsSync;
        TextView textStatus;

    }
}
