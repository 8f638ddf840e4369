/*
 * Shows a full-screen view inflated from the ANPR scan layout, with no logic of its own.
 */
package ie.telrelix.gticket.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ie.telrelix.gticket.R;

public class CameraPreviewFragment extends Fragment {


    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_anpr_scan,container,false);
    }
}
