/*
 * Binds a list of route steps to rows that show each step's instruction text, distance, duration
 * and a direction icon chosen from the step's maneuver string. getView builds a fresh row for each
 * position and hides an empty distance or duration field. Steps already reached are painted with
 * the colour given to the constructor and get black text. A separate next-step index is kept, and
 * its setter asks the list to redraw.
 */
package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ie.telrelix.clientui.graphics.FontsHelper;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.models.WayPointStep;
import ie.telrelix.gticket.utility.Utils;

import java.util.List;

public class RouteStepAdapter extends ArrayAdapter<WayPointStep> {

    private Context context;
    private int layoutResourceId;
    private List<WayPointStep> steps = null;
    /**
     * Stays -1 until setnextIndex is called.
     */
    private int nextIndex=-1;
    private LayoutInflater layoutInflater;
    /**
     * Background for reached steps, supplied by the caller rather than read from resources.
     */
    private int highlightColour;
    private int darkredColour;


    public RouteStepAdapter(Context context, int layoutResourceId, List<WayPointStep> objects,int mHightlightColour) {
        super(context, layoutResourceId, objects);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        // The inflater is fetched once here and used by every getView call.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.steps = objects;
        this.highlightColour = mHightlightColour;
    }

    public int getnextndex()
    {
        return nextIndex;
    }

    /**
     * Stores the index and calls notifyDataSetChanged so that visible rows are rebuilt.
     */
    public void setnextIndex(int index){
        this.nextIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts from the list passed to the constructor, which is the same reference getItem
        // reads.
        return steps.size();
    }

    @Override
    public WayPointStep getItem(int position) {
        if (steps == null) return null;
        return steps.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every row is inflated fresh and starts from the layout's
        // defaults. Because of this, the visibility and colour branches below never need an else
        // that resets them.
        View row = layoutInflater.inflate(layoutResourceId, parent, false);
        final ViewHolder vholder = new ViewHolder();
        vholder.txt_duration = (TextView) row.findViewById(R.id.txt_duration);
        vholder.txt_distance = (TextView) row.findViewById(R.id.txt_distance);
        vholder.txt_html = (TextView) row.findViewById(R.id.txt_stepName);
        vholder.img = (ImageView) row.findViewById(R.id.step_img);
        row.setTag(vholder);

        WayPointStep wayPointStep = getItem(position);
        // The instruction text passes through Utils.makeFinalInfoStr before it is shown.
        vholder.txt_html.setText(Utils.makeFinalInfoStr(wayPointStep.getHtml_instructions().toString()));
        //typeFace
        Typeface font = FontsHelper.loadFont(context, "calibril.ttf");
        vholder.txt_distance.setTypeface(font);
        vholder.txt_duration.setTypeface(font);
        vholder.txt_html.setTypeface(font);

        // A null or empty distance hides its field with GONE, so it takes no space in the row. The
        // duration below follows the same rule.
        if (TextUtils.isEmpty(wayPointStep.getDistance())) {
            vholder.txt_distance.setVisibility(View.GONE);
        } else
        vholder.txt_distance.setText(wayPointStep.getDistance().toString());

        if (TextUtils.isEmpty(wayPointStep.getDuration())) {
            vholder.txt_duration.setVisibility(View.GONE);
        } else
        vholder.txt_duration.setText(wayPointStep.getDuration().toString());

        // The maneuver string picks the icon, so "roundabout-uturn-right" selects
        // big_directions_roundabout_uk. An empty maneuver shows the current-location icon at
        // position 0 and the destination icon on the last row. Position 0 is tested first, so a
        // one-step list shows the current-location icon. Any other value keeps the layout's image.
        if (wayPointStep.getManeuver().equals("turn-left"))
            vholder.img.setImageResource(R.drawable.big_direction_left);
        else if (wayPointStep.getManeuver().equals("turn-right"))
            vholder.img.setImageResource(R.drawable.big_direction_right);
        else if (wayPointStep.getManeuver().equals("roundabout-left"))
            vholder.img.setImageResource(R.drawable.big_directions_roundabout_l);
        else if (wayPointStep.getManeuver().equals("roundabout-uturn-left"))
            vholder.img.setImageResource(R.drawable.big_directions_roundabout_u);
        else if (wayPointStep.getManeuver().equals("roundabout-uturn-right"))
            vholder.img.setImageResource(R.drawable.big_directions_roundabout_uk);
        else if (wayPointStep.getManeuver().equals("roundabout-right"))
            vholder.img.setImageResource(R.drawable.big_directions_roundabout_r);
        else if (wayPointStep.getManeuver().equals("roundabout"))
            vholder.img.setImageResource(R.drawable.big_directions_roundabout);
        else if (wayPointStep.getManeuver().equals("uturn-left"))
            vholder.img.setImageResource(R.drawable.big_directions_uturn);
        else if (wayPointStep.getManeuver().equals("uturn-right"))
            vholder.img.setImageResource(R.drawable.big_directions_uturn_uk);
        else if (wayPointStep.getManeuver().equals("turn-slight-left"))
            vholder.img.setImageResource(R.drawable.big_direction_exit_left);
        else if (wayPointStep.getManeuver().equals("turn-slight-right"))
            vholder.img.setImageResource(R.drawable.big_direction_exit_right);
        else if (wayPointStep.getManeuver().equals("straight"))
            vholder.img.setImageResource(R.drawable.big_direction_forward);
        else if (wayPointStep.getManeuver().equals("keep-right"))
            vholder.img.setImageResource(R.drawable.big_direction_keep_right);
        else if (wayPointStep.getManeuver().equals("keep-left"))
            vholder.img.setImageResource(R.drawable.big_direction_keep_left);
        else if (wayPointStep.getManeuver().isEmpty() && position == 0)
            vholder.img.setImageResource(R.drawable.send_icon_current);
        else if (wayPointStep.getManeuver().isEmpty() && position == steps.size()-1)
            vholder.img.setImageResource(R.drawable.send_icon_destination);

        // A reached step gets the highlight background and black text on all three fields; other
        // rows keep the layout colours.
        if(wayPointStep.is_reached())
        {
            row.setBackgroundColor(highlightColour);
            vholder.txt_html.setTextColor(context.getResources().getColor(R.color.black));
            vholder.txt_distance.setTextColor(context.getResources().getColor(R.color.black));
            vholder.txt_duration.setTextColor(context.getResources().getColor(R.color.black));
        }

        return row;
    }

    /**
     * The holder is stored as the row's tag and filled right after inflation.
     */
    static class ViewHolder {
        TextView txt_html;
        TextView txt_distance;
        TextView txt_duration;
        ImageView img;
    }
}
