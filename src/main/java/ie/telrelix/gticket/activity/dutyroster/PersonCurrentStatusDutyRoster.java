/*
 * Shows one person's name, photo, current role, location and status, plus a call button when a
 * phone number is stored. onCreate looks up the views in setupUi first, then getExtras reads the
 * person id from the intent and fills those views. With no extras, or a person id of -1, the
 * screen keeps its layout defaults. The role, location and status are each coloured and stacked on
 * three lines, with fixed fallback text when no current status record exists or an id is -1. A
 * right swipe closes the screen.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ie.telrelix.clientlib.gestures.SwipeDetection;
import ie.telrelix.clientlib.graphics.BitmapHelper;
import ie.telrelix.clientui.graphics.ImageTransformation;
import ie.telrelix.clientui.images.CircleImageTranformation;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.models.PersonPhone;
import ie.telrelix.gticket.models.PersonPhoto;
import ie.telrelix.models.PersonCurrentStatus;

public class PersonCurrentStatusDutyRoster extends GActivity implements SwipeDetection
{
    /**
     * Intent extra keys for the person id, read as a long, and the duty id, read as an int.
     */
    public final static String EXTRA_PERSON_ID = "PersonId";
    public final static String EXTRA_DUTY_ID = "DutyID";
    private LinearLayout layoutScrollable;
    private TextView textPersonFullName;
    private TextView tvPersonCurrentStatus;
    /**
     * -1 means no person was supplied; it stays -1 when the extra is absent.
     */
    private long personId = -1;
    private Button buttonPhoneNumber;
    private ImageView imageViewPersonPhoto;
    private int dutyId;
    private int locationId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_current_status_duty_roster);
        // The views must be looked up before getExtras runs, because getExtras writes into them.
        setupUi();
        getExtras();
    }

    private void setupUi()
    {
        layoutScrollable = (LinearLayout) findView(R.id.layout_person_details_duty_roster_scrollable);
        textPersonFullName = (TextView) findView(R.id.textview_generic_title);
        tvPersonCurrentStatus = (TextView) findView(R.id.textview_person_details_duty_roster_current_status);
        imageViewPersonPhoto = (ImageView) findView(R.id.image_person_details_duty_roster_photo);
    }

    private void getExtras()
    {
        if (getIntent().getExtras() == null)
        {
            return;
        }

        // A missing person extra yields -1, which returns before any data lookups.
        personId = getIntent().getLongExtra(EXTRA_PERSON_ID, -1);
        dutyId = getIntent().getIntExtra(EXTRA_DUTY_ID, -1);
        // if we got an ID then try get the data and display it
        if (personId == -1)
        {
            return;
        }
        else
        {
            // The details are shown first, then the first stored phone number is fetched; the call
            // button is only set up when that number is non-empty.
            displayPersonDetails(GApplication.getDataSource().getPersonInfoByPersonId(personId));
            // now display the contact number
            PersonPhone phone = GApplication.getDataSource().getPersonPhoneNumberFirst(personId);
            if (phone != null && !TextUtils.isEmpty(phone.getPhoneNumber()))
            {
                enablePhoneButton(phone.getPhoneNumber());
            }

        }
    }

    /**
     * Display the persons details on screen
     * 
     * @param info
     */
    private void displayPersonDetails(PersonInfo info)
    {

        // The photo lookup below uses the personId field rather than info's id, so both must refer
        // to the same person.
        textPersonFullName.setText(info.getFullName());

        PersonPhoto photo = GApplication.getDataSource().getPersonPhoto(personId, false);
        // Photos of 15 bytes or fewer are not decoded and the image view keeps its layout content;
        // longer ones are decoded and drawn through a circular transformation.
        if (photo != null && photo.getPhoto().length > 15)
        {
            Bitmap img = BitmapHelper.convertToBitmap(photo.getPhoto());
            ImageTransformation it = new CircleImageTranformation(2);
            Bitmap imgTransformed = it.transform(img);

            imageViewPersonPhoto.setImageBitmap(imgTransformed);
        }

        // Fallback texts are shown when there is no current status record or the matching id is
        // -1. For example, a record with role 4, location -1 and status -1 shows the role name, NO
        // LOCATION and NOT STARTED.
        String role = "NO ROLE";
        String loc = "NO LOCATION";
        String status = "NOT STARTED";
        PersonCurrentStatus currentStatus = GApplication.getDataSource().getPersonCurrentStatusUploadCopyLocal(info.getPersonId());
        if (currentStatus != null)
        {
            int roleId = currentStatus.getCurrentRoleId();
            int locId = currentStatus.getCurrentLocationId();
            int statusId = currentStatus.getCurrentStatusId();

            if (-1 != roleId)
            {
                role = GApplication.getDataSource().getPersonRoleType(roleId).getTypeName();
            }
            if (locId != -1)
            {
                loc = GApplication.getDataSource().getEnforcementLocationName(locId);
            }
            if (statusId != -1)
            {
                // The status name is resolved for the signed-in user's organisation.
                status = GApplication.getDataSource().getPersonStatusName(statusId, GApplication.getCurrentUser().getOrganisationId());
            }
        }
        // Each value gets its own foreground colour over its full length, then the three are
        // joined with newlines into one spannable text.
        SpannableString roleText = new SpannableString(role);
        roleText.setSpan(new ForegroundColorSpan(Color.rgb(204, 153, 0)), 0, role.length(), 0);

        SpannableString locText = new SpannableString(loc);
        locText.setSpan(new ForegroundColorSpan(Color.rgb(0, 212, 254)), 0, locText.length(), 0);

        SpannableString statusText = new SpannableString(status);
        statusText.setSpan(new ForegroundColorSpan(Color.rgb(126, 255, 0)), 0, status.length(), 0);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(roleText).append("\n").append(locText).append("\n").append(statusText);
        tvPersonCurrentStatus.setText(builder, TextView.BufferType.SPANNABLE);

    }

    private void enablePhoneButton(final String phoneNumber)
    {
        // The button is only looked up once a number exists, and is then made visible with that
        // number as its label.
        buttonPhoneNumber = (Button) findView(R.id.button_person_details_duty_roster_phone_number);
        buttonPhoneNumber.setText(phoneNumber);
        buttonPhoneNumber.setVisibility(View.VISIBLE);

        buttonPhoneNumber.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // ACTION_CALL places the call directly rather than opening the dialer, which on
                // Android requires the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
            }
        });

    }

    @Override
    public void swipeRight(View v)
    {
        // Closes the screen with the slide-left animation when the user swipes right.
        finish();
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);

    }

    /**
     * Left swipes are ignored.
     */
    @Override
    public void swipeLeft(View v)
    {
    }
}
