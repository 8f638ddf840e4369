/*
 * Shows a title and a line of top information in a header fragment. newInstance stores both
 * strings in the arguments, and onCreate copies them into fields. onCreateView binds the two text
 * views with ButterKnife and fills them, and onDestroyView releases the binding.
 */
package ie.telrelix.gticket.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.widgets.PrettyTextView;

public class MenuTopFragment extends Fragment {
    private static final String ARG_TITLE = "MenuTitle";
    private static final String ARG_TOP_INFO = "MenuTopInfo";
    /**
     * Set by bind in onCreateView and released in onDestroyView, so the text view fields are valid
     * only between those two calls.
     */
    private Unbinder unbinder;

    @BindView(R.id.text_menu_top_title)
    PrettyTextView textTitle;

    @BindView(R.id.text_menu_top_info)
    TextView textTopInfo;

    private String title;
    private String topInfo;

    public MenuTopFragment() {
        // Required empty public constructor
    }

    public static MenuTopFragment newInstance(String title, String topInfo) {
        MenuTopFragment fragment = new MenuTopFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TOP_INFO, topInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both fields stay null, and that null is what onCreateView then passes
        // to setText.
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            topInfo = getArguments().getString(ARG_TOP_INFO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.fragment_menu_top, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Runs after bind, because the bound fields are null before it; the values come from
        // onCreate, which the lifecycle calls before onCreateView.
        textTitle.setText(title);
        textTopInfo.setText(topInfo);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
