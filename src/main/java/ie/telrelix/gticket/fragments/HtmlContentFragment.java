package ie.telrelix.gticket.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Shows one HTML page from the app's assets, e.g. newInstance("about.html") shows
 * assets/about.html.
 */
public class HtmlContentFragment extends Fragment {

    private static final String FILE_NAME = "FileName";
    private static final String ASSET_URL = "file:///android_asset/";

    /**
     * The name goes through the arguments bundle so that it survives when the framework recreates
     * the fragment.
     */
    public static HtmlContentFragment newInstance(String fileName) {
        HtmlContentFragment fragment = new HtmlContentFragment();
        Bundle args = new Bundle();
        args.putString(FILE_NAME, fileName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.loadUrl(ASSET_URL + getArguments().getString(FILE_NAME));
        return webView;
    }
}
