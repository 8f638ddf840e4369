/*
 * Fills a header layout with a title and a line of top information passed as arguments, following
 * the same steps as MenuTopFragment except that it inflates fragment_menu_top2. newInstance stores
 * the strings, and onCreate copies them into fields. onCreateView binds and fills the two views,
 * and onDestroyView releases the binding.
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

public class MenuTopFragment2 extends Fragment {
    private static final String ARG_TITLE = "MenuTitle";
    private static final String ARG_TOP_INFO = "MenuTopInfo";
    /**
     * Holds the ButterKnife binding from onCreateView until onDestroyView, the only span in which
     * textTitle and textTopInfo can be used.
     */
    private Unbinder unbinder;

    @BindView(R.id.text_menu_top_title)
    PrettyTextView textTitle;

    @BindView(R.id.text_menu_top_info)
    TextView textTopInfo;

    private String title;
    private String topInfo;

    public MenuTopFragment2() {
        // Required empty public constructor
    }

    public static MenuTopFragment2 newInstance(String title, String topInfo) {
        MenuTopFragment2 fragment = new MenuTopFragment2();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TOP_INFO, topInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no arguments were set, title and topInfo remain null and are passed to setText as
        // they are.
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            topInfo = getArguments().getString(ARG_TOP_INFO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout must contain views with the ids text_menu_top_title and text_menu_top_info,
        // since the same binding ids are used, and the title view must be a PrettyTextView.
        View rootView =  inflater.inflate(R.layout.fragment_menu_top2, container, false);
        unbinder = ButterKnife.bind(this, rootView);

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
