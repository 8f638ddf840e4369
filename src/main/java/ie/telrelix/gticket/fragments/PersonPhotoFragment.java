/*
 * Shows the latest stored photo of one person, or a placeholder image. newInstance puts the person
 * id in the arguments and onCreate reads it back. onCreateView fetches the photo from the data
 * source, decodes its bytes, and replaces the contents of the inflated layout with a full-size
 * ImageView.
 */
package ie.telrelix.gticket.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ie.telrelix.clientlib.graphics.BitmapHelper;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.PersonPhoto;

public class PersonPhotoFragment extends Fragment {

    /**
     * Stays 0 when no arguments were given, which skips the photo lookup.
     */
    private long personId;
    private static final String PERSON_ID = "PersonPhoto";

    public static PersonPhotoFragment newInstance(long personId) {
        PersonPhotoFragment fragment = new PersonPhotoFragment();
        Bundle args = new Bundle();
        args.putLong(PERSON_ID, personId);
        fragment.setArguments(args);
        return fragment;
    }

    public PersonPhotoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            personId = getArguments().getLong(PERSON_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_photo, container, false);
        /*Create an ImageView and populate it with the latest photo if there is one*/
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        /* Check for photo */
        if(personId > 0){
            PersonPhoto photo = GApplication.getDataSource().getPersonLatestPhoto(personId);
            // Byte arrays with 15 or fewer entries are treated as no photo and get the placeholder
            // instead.
            if(photo != null && photo.getPhoto().length > 15){
                imageView.setImageBitmap(BitmapHelper.convertToBitmap(photo.getPhoto()));
            }else{
                imageView.setImageResource(R.drawable.placeholder_man_yellow);
            }
            // The layout root must be a FrameLayout, and its children are removed so the image is
            // its only child.
            FrameLayout frameLayout = (FrameLayout)view;
            frameLayout.removeAllViews();
            frameLayout.addView(imageView);
        }
        return view;
    }
}
