/*
 * Shows an HtmlContentFragment built from the launching intent's CONTENT_FILE_NAME string extra.
 * The fragment is added only when the container is empty, so a recreated activity keeps the one
 * the framework restored.
 */
package ie.telrelix.gticket.activity.info;

import android.app.Activity;
import android.os.Bundle;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.fragments.HtmlContentFragment;

public class AboutUs extends Activity {
    /**
     * Intent extra key whose string value is passed to HtmlContentFragment.newInstance; a missing
     * extra passes null.
     */
    public static final String CONTENT_FILE_NAME = "contents";

    protected static final String FRAGMENT_TAG = "HtmlContentFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_content);

        if (getFragmentManager().findFragmentById(R.id.layoutHtmlContent) == null) {
            final HtmlContentFragment list = HtmlContentFragment.newInstance(getIntent().getStringExtra(CONTENT_FILE_NAME));
            getFragmentManager().beginTransaction().add(R.id.layoutHtmlContent, list, FRAGMENT_TAG).commit();
        }
    }
}
