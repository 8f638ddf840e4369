/*
 * Shows the search menu: a header fragment naming the selected event, zone, location and position,
 * plus four search buttons and a back button, all handled by one onClick. Each search button opens
 * the full-screen keyboard search with a title, a hint, a help line and a flag saying whether
 * letters are allowed. Going back, from the button or the system back key, restarts the check
 * vehicle permit screen with the activities above it cleared and finishes this menu.
 */
package ie.telrelix.gticket.activity.menu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.dutyroster.CheckVehiclePermit;
import ie.telrelix.gticket.activity.keyboards.FullScreenKeyboardVehicleSearch;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.fragments.MenuTopFragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchMenu extends BaseMenu implements View.OnClickListener {

    private final static Logger logger = LoggerFactory.getLogger(SearchMenu.class);

    /*************************** Fragment Tags *********************************/
    private static final String FRAGMENT_TOP_INFO = "MenuTopFragment";

    /**
     * These can only be found after setupUI has inflated the button stub, because before that the
     * buttons are not in the view hierarchy.
     */
    private Button searchByPlate, searchByPermit, searchByPhone, searchByName, buttonGoBack;


    //--------------------------------- Android overrides -------------------------------//
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_menu);
        updateTopInfo(savedInstanceState);
        setupUI();
    }

    @Override
    public void onBackPressed() {
        // System back takes the same path as the back button before the default back handling
        // runs.
        goBackToCheckVehicle();
        super.onBackPressed();
    }

    //-------------------------------- General ----------------------------------------------//

    private void setupUI() {
        // The stub must be inflated before the findView calls below, since all five buttons live
        // in the inflated layout.
        ViewStub stub = findView(R.id.stub_search_menu_buttons);
        stub.setLayoutResource(R.layout.stub_search_menu_buttons);
        stub.inflate();

        searchByPlate = findView(R.id.button_search_menu_by_reg);
        searchByPermit = findView(R.id.button_search_menu_by_permit);
        searchByPhone = findView(R.id.button_search_menu_by_phone);
        searchByName = findView(R.id.button_search_menu_by_name);
        buttonGoBack = findView(R.id.button_search_menu_back);
        searchByPlate.setOnClickListener(this);
        searchByPermit.setOnClickListener(this);
        searchByPhone.setOnClickListener(this);
        searchByName.setOnClickListener(this);
        buttonGoBack.setOnClickListener(this);

    }

    private void updateTopInfo(Bundle savedInstanceState) {
        // The header is added only on first creation. After recreation the fragment manager
        // restores the existing one, and adding it again would stack a second header.
        if (savedInstanceState == null) { //add fragment on creation
            String eventName = PreferencesHelper.getEnforcementEventName();
            String zoneName = PreferencesHelper.getEnforcementZoneName();
            String locationName = PreferencesHelper.getEnforcementLocationName();
            String positionName = PreferencesHelper.getLocationPositionName();
            // Kept as the header text when the zone or the location name is empty.
            String locationInfo = "Select Location first";
            if (locationSelected()) {//show details of location only when location data is available
                // With an event name the header uses event_zone_location, otherwise zone_location.
                // For example, with no event, zone "North", location "Gate 3" and position "Bay
                // 2", the zone_location text gets " | Bay 2" appended.
                locationInfo = !TextUtils.isEmpty(eventName) ?
                        String.format(getString(R.string.event_zone_location),
                                eventName, zoneName, locationName) :
                        String.format(getString(R.string.zone_location), zoneName, locationName);
                if (!TextUtils.isEmpty(positionName)) {
                    locationInfo = locationInfo + " | " + positionName;
                }
            }
            getFragmentManager().beginTransaction()
                    .add(R.id.container_search_menu_top, MenuTopFragment.newInstance(
                            "SEARCH", locationInfo), FRAGMENT_TOP_INFO).commit();

        }
    }

    /**
     * True only when both the zone and the location names are non-empty. The event and position
     * names are optional.
     */
    private boolean locationSelected() {
        String zoneName = PreferencesHelper.getEnforcementZoneName();
        String locationName = PreferencesHelper.getEnforcementLocationName();
        return !TextUtils.isEmpty(zoneName) && !TextUtils.isEmpty(locationName);
    }


    //--------------------------------- Button clicks from the UI -------------------------------//

    @Override
    public void onClick(View v) {
        // Back has its own path. Every other click is treated as a search and opens the keyboard
        // screen.
        if (v.getId() == R.id.button_search_menu_back) {
            goBackToCheckVehicle();
        } else {
            Intent intent = new Intent(SearchMenu.this, FullScreenKeyboardVehicleSearch.class);
            // These defaults apply to a click from a view not matched below: it would search by
            // PLATE with an empty hint and empty help text, letters allowed.
            String searchByTitle = "PLATE", topInformation = "", hint = "";
            // Letters are allowed unless a case below turns them off. The permit and phone
            // searches do this because they take digits.
            intent.putExtra("AlphaMode", true);//default alpha mode. Overwrite if necessary
            switch (v.getId()) {
                case R.id.button_search_menu_by_reg:
                    searchByTitle = "PLATE";
                    hint = "NUMBER PLATE";
                    topInformation = "Enter the first 2 or 3 characters.";
                    break;
                case R.id.button_search_menu_by_permit:
                    searchByTitle = "PERMIT";
                    hint = "PERMIT ID";
                    topInformation = "Enter any digits.";
                    intent.putExtra("AlphaMode", false);// RESET alpha mode for digits here
                    break;
                case R.id.button_search_menu_by_phone:
                    searchByTitle = "PHONE";
                    hint = "LAST 4 DIGITS";
                    topInformation = "Enter last 4 digits.";
                    intent.putExtra("AlphaMode", false); // RESET alpha mode for digits here
                    break;
                case R.id.button_search_menu_by_name:
                    searchByTitle = "NAME";
                    hint = "LAST NAME";
                    topInformation = "Enter person's last name.";
                    break;
            }
            // These keys, together with AlphaMode, carry the chosen search settings to the
            // keyboard screen.
            intent.putExtra("Hint", hint);
            intent.putExtra("SearchByTitle", searchByTitle);
            intent.putExtra("SearchTopInformation", topInformation);
            startActivity(intent);
            overrideTransition();
        }
    }

    /**
     * NEW_TASK together with CLEAR_TOP brings back an existing check vehicle permit screen and
     * removes the activities above it, if that screen is already in the task. This menu then
     * finishes and plays the reverse transition.
     */
    private void goBackToCheckVehicle() {
        Intent in = new Intent(this, CheckVehiclePermit.class);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
        finish();
        overrideTransitionReverse();
    }

}
