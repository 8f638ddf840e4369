/*
 * Draws each language as a row with its name and a flag icon, for both the spinner and its
 * drop-down. Names come from the given array and icons from a fixed table, matched by position.
 */
package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ie.telrelix.gticket.R;

public class LanguagesAdapter extends ArrayAdapter<String> {

    private String[] languages;
    private Context context;

    /**
     * Entry i of the languages array is drawn with icon i. That array must therefore list
     * languages in this order and hold no more than three entries, or icons[position] throws.
     */
    private static final Integer[] icons = {R.drawable.flag_irl_24, R.drawable.flag_uae_24, R.drawable.flag_ru_24, };

    public LanguagesAdapter(Context context, int resource, String[] languages) {
        super(context, resource, languages);

        this.context = context;
        this.languages = languages;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        // A new inflater and row are made on every call; convertView is not reused.
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View row = inflater.inflate(R.layout.spinner_item_language, parent, false);

        TextView tv = (TextView) row.findViewById(R.id.languageName);
        tv.setText(languages[position]);

        ImageView iv = (ImageView) row.findViewById(R.id.flagImage);
        iv.setImageResource(icons[position]);

        return row;
    }

}
