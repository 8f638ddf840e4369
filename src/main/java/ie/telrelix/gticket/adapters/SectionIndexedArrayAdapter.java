package ie.telrelix.gticket.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One line per item showing its toString(), with a section for each first character so a fast
 * scroll list can jump by letter. The items are expected in the order they should be shown (the
 * queries sort them); a section is made for each run of the same upper-cased first character, in
 * the order the runs appear. Example: "Audi", "BMW", "bmw i3", "Citroen" give sections A, B, C
 * starting at rows 0, 1 and 3.
 */
public class SectionIndexedArrayAdapter<T> extends ArrayAdapter<T> implements SectionIndexer {

    /**
     * The adapter reads this list itself, so a caller that edits its list in place only has to
     * call notifyDataSetChanged.
     */
    protected List<T> items;
    private LayoutInflater inflater;
    private int layoutResourceId;

    private String[] sections;
    /**
     * First row of each section, by section index.
     */
    private int[] sectionStarts;
    /**
     * Section index of each row.
     */
    private int[] rowSections;

    public SectionIndexedArrayAdapter(Context context, int layoutResourceId, List<T> items) {
        super(context, layoutResourceId, items);
        this.items = items;
        this.layoutResourceId = layoutResourceId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        buildSections();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * Sections are worked out again on every change, so they always match the rows.
     */
    @Override
    public void notifyDataSetChanged() {
        buildSections();
        super.notifyDataSetChanged();
    }

    private void buildSections() {
        List<String> names = new ArrayList<>();
        List<Integer> starts = new ArrayList<>();
        rowSections = new int[items.size()];

        for (int i = 0; i < items.size(); i++) {
            String text = String.valueOf(items.get(i));
            String key = text.isEmpty() ? " " : text.substring(0, 1).toUpperCase();
            if (names.isEmpty() || !names.get(names.size() - 1).equals(key)) {
                names.add(key);
                starts.add(i);
            }
            rowSections[i] = names.size() - 1;
        }

        sections = names.toArray(new String[0]);
        sectionStarts = new int[starts.size()];
        for (int i = 0; i < sectionStarts.length; i++) {
            sectionStarts[i] = starts.get(i);
        }
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    /**
     * A section past the last one gives the last section's first row; with no rows it gives 0.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionStarts.length == 0) {
            return 0;
        }
        if (sectionIndex >= sectionStarts.length) {
            sectionIndex = sectionStarts.length - 1;
        }
        if (sectionIndex < 0) {
            sectionIndex = 0;
        }
        return sectionStarts[sectionIndex];
    }

    /**
     * A row past the last one gives the last section; with no rows it gives 0.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (rowSections.length == 0) {
            return 0;
        }
        if (position >= rowSections.length) {
            position = rowSections.length - 1;
        }
        if (position < 0) {
            position = 0;
        }
        return rowSections[position];
    }

    /**
     * The row layout's root must be a TextView. convertView is reused when given.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row;
        if (convertView == null) {
            row = (TextView) inflater.inflate(layoutResourceId, parent, false);
        } else {
            row = (TextView) convertView;
        }
        row.setText(String.valueOf(getItem(position)));
        return row;
    }
}
