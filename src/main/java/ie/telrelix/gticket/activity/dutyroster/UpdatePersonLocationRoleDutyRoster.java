/*
 * Runs a two-step picker: it reads the event, zone, location, role type and person ids from the
 * launching intent and first shows a location fragment. Choosing a location stores it and slides
 * in a role-type fragment on the back stack. Choosing a role type, or pressing back while the
 * location fragment is showing, finishes with RESULT_OK carrying the current location and role
 * type ids. Only the location id is kept across recreation through the saved state.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.fragments.PersonCurrentLocationFragment;
import ie.telrelix.gticket.fragments.PersonCurrentRoleTypeFragment;

public class UpdatePersonLocationRoleDutyRoster extends FragmentActivity implements PersonCurrentLocationFragment.OnChangeLocationListener, PersonCurrentRoleTypeFragment.OnChangeRoleTypeListener {

    /**
     * These keys are read from the launching intent and written to the result intent, and the
     * location key also names the saved-state entry.
     */
    public static final String EXTRA_EVENT_ID = "EventID";
    public static final String EXTRA_LOCATION_ID = "EnforcementLocationID";
    public static final String EXTRA_ZONE_ID = "EnforcementZoneID";
    public static final String EXTRA_ROLE_TYPE_ID = "RoleTypeID";
    public static final String EXTRA_PERSON_ID = "PersonID";
    public static final int REQUEST_CODE = 15718;

    private int eventId;
    private int locationId;
    private int zoneId;
    private int roleTypeId;
    private long personId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_current_role_location_duty_roster);
        loadExtras();
        // The saved location overrides the value loadExtras just read, so a location chosen before
        // recreation is not lost.
        if (savedInstanceState != null) {
            locationId = savedInstanceState.getInt(EXTRA_LOCATION_ID, locationId);
        }
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing fragment and back stack, and adding it again would stack a
        // second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.fragment_container_person_roles_locations,
                    PersonCurrentLocationFragment.newInstance(zoneId, locationId)).commit();

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_LOCATION_ID, locationId);
    }

    private void loadExtras() {
        Bundle bundle = getIntent().getExtras();
        // With no extras every id keeps its default of 0.
        if (bundle == null) {
            return;
        }
        eventId = bundle.getInt(EXTRA_EVENT_ID);
        locationId = bundle.getInt(EXTRA_LOCATION_ID);
        zoneId = bundle.getInt(EXTRA_ZONE_ID);
        personId = bundle.getLong(EXTRA_PERSON_ID);
        roleTypeId = bundle.getInt(EXTRA_ROLE_TYPE_ID);
    }

    @Override
    public void onBackPressed() {
        // A count of 0 means the location fragment is showing, so back returns the result at once
        // with the role type unchanged; otherwise back pops to the location step.
        int backStackCount = getFragmentManager().getBackStackEntryCount();
        if (backStackCount == 0) {
            returnToCallingActivity();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onLocationChanged(int locationId) {
        this.locationId = locationId;
        PersonCurrentRoleTypeFragment fragment = PersonCurrentRoleTypeFragment.newInstance(personId, roleTypeId);
        // addToBackStack lets back return to the location step, and the four animations cover
        // enter, exit, pop-enter and pop-exit in that order.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.view_slide_in_right, R.animator.view_slide_out_right, R.animator.view_slide_in_left, R.animator.view_slide_out_left)
                .replace(R.id.fragment_container_person_roles_locations, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onRoleTypeChanged(int roleTypeId) {
        this.roleTypeId = roleTypeId;
        returnToCallingActivity();
    }

    /**
     * Both the back path and the role choice end here with RESULT_OK, so the caller gets whatever
     * ids are current, e.g. the intent's role type id if back was pressed before a role was
     * picked.
     */
    private void returnToCallingActivity() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_LOCATION_ID, locationId);
        intent.putExtra(EXTRA_ROLE_TYPE_ID, roleTypeId);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
    }
}
