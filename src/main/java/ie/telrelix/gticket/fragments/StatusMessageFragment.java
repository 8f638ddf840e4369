/*
 * Shows a status line supplied by the host activity. onActivityCreated looks up the text view once
 * the inflated layout exists, and updateDisplay, called through IDisplayUpdate, copies
 * CheckPersonBase.getStatusMessage into it.
 */
package ie.telrelix.gticket.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.dutyroster.CheckPersonBase;

public class StatusMessageFragment extends Fragment implements IDisplayUpdate {

    private TextView textStatusMessage;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_roster_text_block, container, false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        textStatusMessage = (TextView)getView().findViewById(R.id.text_fragment_roster_status);
    }


    @Override
    public void updateDisplay() {
        // The host must be a CheckPersonBase or this cast throws. updateDisplay must also come
        // after onActivityCreated, since textStatusMessage is null until then.
        CheckPersonBase activity = ((CheckPersonBase)getActivity());
        this.textStatusMessage.setText(activity.getStatusMessage());
    }
}
