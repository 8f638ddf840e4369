/*
 * Activity screen where an operator looks up a vehicle permit and advances that vehicle's
 * schedule. A lookup starts from a plate typed on a full-screen keyboard, from a QR code read by
 * an embedded reader fragment, or from ANPR in a separate activity. Each path ends in
 * oneTouchPlateNumberCheck or manualPlateNumberCheck, which point the VehicleStatusController at
 * the plate, show a StatusDetails dialog and message, and refresh the status display; the
 * one-touch path also steps the schedule forward at once and saves it. The controller holds the
 * shared state (permit fields, operation-layout visibility, vehicle state, pending-upload flag),
 * and a pending upload is flushed before each new lookup and when leaving by Back. One container
 * holds either the photo fragment or the QR reader, and dialog button callbacks dispatch on
 * dialogType.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.clientui.widgets.FloatingActionButton;
import ie.telrelix.clientui.widgets.LockableScrollView;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.VehicleStatusChecking.StatusDetails.StatusDetails;
import ie.telrelix.gticket.VehicleStatusChecking.VehicleStatusController;
import ie.telrelix.gticket.activity.anpr.ANPRActivity;
import ie.telrelix.gticket.activity.keyboards.FullScreenKeyboardVehicleSearch;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.activity.menu.SearchMenu;
import ie.telrelix.gticket.adapters.OneLineArrayAdapter;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.LocationAwareActivity;
import ie.telrelix.gticket.contracts.OnOneButtonDialogClickListener;
import ie.telrelix.gticket.contracts.OnTwoButtonDialogClickListener;
import ie.telrelix.gticket.fragments.PersonPhotoFragment;
import ie.telrelix.gticket.fragments.QRReaderFragment;
import ie.telrelix.gticket.models.PersonOperation;
import ie.telrelix.gticket.objectmodels.HandheldEventAdditionalNotes;
import ie.telrelix.gticket.objectmodels.HandheldEventInfo;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehiclePermit;
import ie.telrelix.gticket.operations.OperationResult;
import ie.telrelix.gticket.widgets.ToastManager;
import ie.telrelix.models.enums.ActiveDialogType;

import java.util.List;

import javax.crypto.SecretKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles touches on the two entry fields, button clicks from one- and two-button dialogs, and
 * decoded QR text from the reader fragment.
 */
public class CheckVehiclePermit extends LocationAwareActivity implements View.OnTouchListener,
        OnOneButtonDialogClickListener, OnTwoButtonDialogClickListener, QRReaderFragment.OnQRCodeReadSuccessListener {
    /**
     * Intent extra keys. loadExtras reads the plate, permit and vehicle id keys; a missing vehicle
     * id reads as 0, because Bundle.getLong defaults to 0.
     */
    public static final String EXTRA_PLATE_NUMBER = "VehicleReg";
    public static final String EXTRA_PERMIT_NUMBER = "PermitNumber";
    public static final String EXTRA_VEHICLE_ID = "VehicleID";
    public static final String EXTRA_ORIGINATOR = "Originator";
    /**
     * Passed to startActivityForResult for ANPRActivity and matched in onActivityResult, so the
     * recognised plate is routed to the one-touch check.
     */
    public static final int REQUEST_PLATE_NUMBER_SCAN = 80002;
    private static final Logger logger = LoggerFactory.getLogger(CheckVehiclePermit.class);
    /**
     * Tags for the fragments in the shared container; the QR tag lets requestQRCodeScan reuse a
     * reader that is already attached instead of creating another.
     */
    private static final String FRAGMENT_PERSON_PHOTO = "PersonPhotoFragment";
    private static final String FRAGMENT_QR_SCANNER = "QRScannerFragment";
    private static final String FRAGMENT_ANPR_SCANNER = "ANPRScannerFragment";
    private static SecretKey secretKey;
    /**
     * Set to PRE_DISPLAY only when a StatusDetails dialog is actually shown; the confirm and
     * cancel callbacks switch on it, so it must be non-null before either callback runs.
     */
    protected ActiveDialogType dialogType;
    protected LockableScrollView scrollPermitDetails;
    protected StatusDisplay statusDisplay;
    protected EditText textVehiclePlateNumber, textVehiclePermitNumber;
    /**
     * -1 after resetUi; the value is passed to PersonPhotoFragment.newInstance whenever the photo
     * is redisplayed.
     */
    protected long vehicleId;
    protected String plateNumber;
    protected String permitNumber;
    protected TextView textPermitDetails;
    protected String statusMessage;
    protected String permitTypeName, permitStatusName;
    protected VehicleStatusController controller;
    /**
     * Holds at most one status dialog; the display-details methods dismiss the previous one before
     * showing a new one.
     */
    protected DialogFragment driDialog = null;
    /**
     * Cleared when a one-touch check gets a plate that is too short.
     */
    protected boolean oneClickActive = false;
    protected OperationResult currentOperationResult;
    /**
     * Feeds the operations popup, which does nothing while this is null; selectedOperation is set
     * from the popup's item clicks.
     */
    protected List<PersonOperation> operations;
    protected PersonOperation selectedOperation;
    private Button buttonOperation;
    private ImageButton buttonAvailableOperations;
    private RelativeLayout layoutOperations;
    private FloatingActionButton buttonQRCodeScan, buttonANPRScan, buttonSearch;
    /**
     * True while the QR reader occupies the photo container; onBackPressed uses it to close the
     * reader instead of leaving the screen.
     */
    private boolean isQRScannerVisible = false;
    private boolean isANPRScannerVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_vehicle_flexible);

        // The controller must exist before loadExtras runs a lookup, and setupUi must run before
        // resetUi, which writes to the views it finds.
        controller = new VehicleStatusController();
        setupUi();
        // resetUi already replaces the container with a photo fragment for vehicleId -1, so a
        // screen opened without extras starts blank.
        resetUi();

        // Only a fresh start adds the tagged photo fragment; after recreation the fragment manager
        // restores the fragments itself.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.container_vehicle_photo_qr_code_flex, new PersonPhotoFragment(), FRAGMENT_PERSON_PHOTO)
                    .commit();
        }

        // Runs last so extras override the blank state set by resetUi.
        loadExtras();
    }

    @Override
    public void onBackPressed() {
        // Popping the back stack undoes the reader transaction, which was added with
        // addToBackStack. The operations layout then goes back to what the controller says, and
        // the floating buttons reappear.
        if (isQRScannerVisible) {
            getFragmentManager().popBackStack();

            showOperationsLayout(controller.isOperationLayoutVisible());
            enableFloatingButtons(true);

            this.isQRScannerVisible = false;
        }else {
            // Pending controller changes are written before the screen finishes, so leaving by
            // Back does not drop them.
            if (controller.isUploadPending()) {
                completePendingUpload();
            }

            // finish removes this screen from the stack, so Back from the main menu does not
            // return here.
            startActivity(new Intent(this, MainMenuActivity.class));
            finish();
            overrideTransitionReverse();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the up event opens the keyboard and is consumed; other actions return false, so the
        // view's own handling still gets them. The view must carry a non-null tag, and a tag other
        // than PLATE or PERMIT consumes the up event without opening anything.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            String caller = ((TextView) v).getTag().toString();
            if (caller.equalsIgnoreCase("PLATE") || caller.equalsIgnoreCase("PERMIT")) {
                showFullKeyboard(v);
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result returns before the request code is checked.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == REQUEST_PLATE_NUMBER_SCAN && data != null) {
            // plate number recognised by ANPR; run the one-touch check on it
            plateNumber = data.getStringExtra("ocr_result");
            logger.debug("plateNumber: " + plateNumber);

            // The event is logged as a success as soon as ANPR returns text, whether or not the
            // lookup then finds a vehicle.
            insertHandheldEvent("ANPR", plateNumber, "Plate number has been recognised successfully", true);

            // If the result has no "ocr_result" extra, the plate is null and the check resets the
            // screen.
            oneTouchPlateNumberCheck(plateNumber);
        }
    }

    private void setupUi() {
        // Created first because resetUi and every display update write through it.
        statusDisplay = new StatusDisplay(CheckVehiclePermit.this);
        textVehiclePlateNumber = (EditText) findView(R.id.text_check_vehicle_plate_number);
        textVehiclePermitNumber = (EditText) findView(R.id.text_check_vehicle_permit_number);
        textVehiclePlateNumber.setOnTouchListener(this);
        textVehiclePermitNumber.setOnTouchListener(this);

        textPermitDetails = (TextView) findView(R.id.text_dri_details_check_vehicle_duty_roster_flex);
        layoutOperations = (RelativeLayout) findView(R.id.layout_operations_check_vehicle_duty_roster_flex);

        buttonOperation = (Button) findView(R.id.button_operation_check_vehicle_duty_roster_flex);
        buttonAvailableOperations = (ImageButton) findView(R.id.button_operations_list_menu_check_vehicle_duty_roster_flex);

        scrollPermitDetails = (LockableScrollView) findView(R.id.scroll_dri_details_check_vehicle_duty_roster_flex);
        // Scrolling starts enabled; updateDriDisplayVisibility later locks or unlocks it to match
        // the operations layout.
        scrollPermitDetails.setScrollingEnabled(true);
        scrollPermitDetails.setOnLockedScrollViewListener(new LockableScrollView.OnLockedScrollViewListener() {
            @Override
            public void onScrollChanged(LockableScrollView scrollView, int x, int y, int old_x, int old_y) {

            }
        });


        // Three floating buttons are built in code. QR and search both anchor top-right and are
        // kept apart by their top margins (10 and 200), while ANPR anchors top-left.
        // enableFloatingButtons hides or shows all three together.
        buttonQRCodeScan = new FloatingActionButton.Builder(this)
                .withDrawable(getResources().getDrawable(R.drawable.ic_barcode_scanner))
                .withButtonSize(92)
                .withButtonColor(Color.WHITE)
                .withGravity(Gravity.TOP | Gravity.RIGHT)
                .withMargins(0, 10, 8, 0)
                .create();

        buttonQRCodeScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestQRCodeScan();
            }
        });

        buttonANPRScan = new FloatingActionButton.Builder(this)
                .withDrawable(getResources().getDrawable(R.drawable.anpr_icon))
                .withButtonSize(92)
                .withButtonColor(Color.DKGRAY)
                .withGravity(Gravity.TOP | Gravity.LEFT)
                .withMargins(0, 10, 8, 0)
                .create();

        buttonANPRScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestANPRScan();
            }
        });

        buttonSearch = new FloatingActionButton.Builder(this)
                .withDrawable(getResources().getDrawable(R.drawable.ic_search_yellowish))
                .withButtonSize(92)
                .withButtonColor(Color.DKGRAY)
                .withGravity(Gravity.TOP | Gravity.RIGHT)
                .withMargins(0, 200, 8, 0)
                .create();

        buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSearch();
            }
        });

    }

    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }

        // Values from the extras replace the blanks set by resetUi. A missing vehicle id becomes
        // 0, not -1.
        plateNumber = extras.getString(EXTRA_PLATE_NUMBER);
        permitNumber = extras.getString(EXTRA_PERMIT_NUMBER);
        vehicleId = extras.getLong(EXTRA_VEHICLE_ID);

        if (plateNumber != null) {
            textVehiclePlateNumber.setText(plateNumber);
        }
        if (permitNumber != null) {
            textVehiclePermitNumber.setText(permitNumber);
        }

        // Runs even when no plate extra was given. A null or one-character plate sends this to
        // resetUi, which also clears the permit number just filled in and sets vehicleId back to
        // -1.
        oneTouchPlateNumberCheck(plateNumber);
    }

    private void resetUi() {
        textVehiclePlateNumber.setText("");
        textVehiclePermitNumber.setText("");
        textPermitDetails.setText("");

        // Fields are cleared before the status lines are drawn, so both lines show empty strings.
        plateNumber = "";
        permitNumber = "";
        permitStatusName =  "";
        permitTypeName = "";
        statusDisplay.setSTatusLine1(permitTypeName);
        statusDisplay.setStatusLine2(permitStatusName);
        statusDisplay.updateStatus();
        // Set before displayVehiclePhoto, which builds the photo fragment from this id.
        vehicleId = -1;

        displayVehiclePhoto();
        showOperationsLayout(false);
    }

    private void requestQRCodeScan() {
        // Buttons, scrolling and the operations layout are disabled while the reader is up.
        // onBackPressed and displayVehiclePhoto restore the buttons and the layout.
        enableFloatingButtons(false);
        scrollPermitDetails.setScrollingEnabled(false);

        showOperationsLayout(false);

        QRReaderFragment fragment = (QRReaderFragment) getFragmentManager()
                .findFragmentByTag(FRAGMENT_QR_SCANNER);

        if (fragment == null) {
            fragment = new QRReaderFragment();
        }

        // addToBackStack makes the replace reversible, so popBackStack in onBackPressed puts the
        // previous photo fragment back.
        getFragmentManager().beginTransaction()
                .replace(R.id.container_vehicle_photo_qr_code_flex, fragment, FRAGMENT_QR_SCANNER)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(null)
                .commit();

        this.isQRScannerVisible = true;
    }

    private void requestANPRScan() {
        // ANPR needs the device camera, so on an emulator only a toast is shown and no activity
        // starts.
        if (HardwareHelper.runsInEmulator()) {
            ToastManager.showToast(GApplication.getContext(), "Sorry, cannot use ANPR on your emulator");
        } else {
            // The plate comes back through onActivityResult under REQUEST_PLATE_NUMBER_SCAN.
            startActivityForResult(new Intent(this, ANPRActivity.class), REQUEST_PLATE_NUMBER_SCAN);
            overridePendingTransition(R.anim.slide_activity_in_up, R.anim.slide_activity_out_up);
        }
    }

    public void handleCheckVehicleButtonClick(View v) {}

    private void updateOperationList() {
    }

    protected void updateDisplay() {
        statusDisplay.setSTatusLine1(controller.getPermitTypeName());

        if (controller.getPermitStatusName().equalsIgnoreCase("VALID"))
            statusDisplay.setStatusLine2(controller.getOwnerName());
        else
            statusDisplay.setStatusLine2(controller.getPermitStatusName());
        // The permit field is overwritten from the controller, replacing anything typed or
        // scanned.
        textVehiclePermitNumber.setText(controller.getPermitNumber());
        statusDisplay.updateStatus();
        updateOperationList();
        // Both the operations layout and the details text follow the controller's visibility flag,
        // which the display-details methods set before calling here.
        showOperationsLayout(controller.isOperationLayoutVisible());
        updateDriDisplayVisibility(controller.isOperationLayoutVisible());
    }

    protected void updateDisplay(String message) {
        // A non-empty message replaces the status lines, but layout visibility is still refreshed.
        // A null or empty message falls back to the full update.
        if (!TextUtils.isEmpty(message)) {
            statusDisplay.showMessage(message);

            updateOperationList();
            showOperationsLayout(controller.isOperationLayoutVisible());
            updateDriDisplayVisibility(controller.isOperationLayoutVisible());
        } else {
            updateDisplay();
        }
    }

    @Override
    public void onAcceptButtonClick() { }

    @Override
    public void onConfirmButtonClick() {
        // PRE_DISPLAY reopens the operations layout, POST_OPERATION saves and redraws, and
        // PRE_SINGLE_TOUCH runs the schedule step; other dialog types do nothing.
        switch (dialogType) {
            case PRE_DISPLAY:
                resetCurrentStatus();
                break;
            case POST_OPERATION:
                saveState();

                updateDisplay();
                currentOperationResult = null;
                break;
            case PRE_SINGLE_TOUCH:
                completeSingleTouchAction();
                break;
        }
    }

    @Override
    public void onCancelButtonClick() {
        // Only a declined single-touch dialog does anything: the layout is hidden and the display
        // redrawn without changing the schedule.
        switch (dialogType) {
            case PRE_SINGLE_TOUCH:
                controller.setOperationLayoutVisible(false);

                updateDisplay();
                currentOperationResult = null;
                break;
        }
    }

    private void displayVehiclePhoto() {

        // Popping the whole back stack inclusively removes any reader transaction before the photo
        // goes in, so at most one photo entry stays on the stack.
        getFragmentManager().popBackStack((String) null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // create an instance of a vehicle photo and display it

        PersonPhotoFragment personPhotoFragment = PersonPhotoFragment.newInstance(vehicleId);
        // The four animations are enter, exit, pop-enter and pop-exit, so popping this entry
        // slides the photo out the other way.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.view_slide_in_right,  R.animator.view_slide_out_right,
                        R.animator.view_slide_in_left, R.animator.view_slide_out_left)
                .replace(R.id.container_vehicle_photo_qr_code_flex, personPhotoFragment)
                .addToBackStack(null)
                .commit();

        // The reader is gone after this, so the flag and the buttons are reset here; every caller
        // gets that without doing it itself.
        isQRScannerVisible = false;
        enableFloatingButtons(true);
    }

    private void updateDriDisplayVisibility(boolean isVisible) {
        // Scrolls to the top before locking, so a locked view is not left part-way through the
        // details text.
        scrollPermitDetails.fullScroll( ScrollView.FOCUS_UP );
        scrollPermitDetails.setScrollingEnabled(isVisible);

        if (isVisible) {
            textPermitDetails.setVisibility(View.VISIBLE);
        } else {
            textPermitDetails.setVisibility(View.INVISIBLE);
        }
    }

    public void showAvailableOperationsPopupList(View v) {
        // The popup opens only when operations are loaded and the controller marks the layout
        // visible.
        if (operations == null || !controller.isOperationLayoutVisible()) {
            return;
        }

        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);

        listPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        // The content width is in pixels, and the popup anchors under the operations list button.
        listPopupWindow.setContentWidth(700);
        listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setVerticalOffset(12);
        listPopupWindow.setAnchorView(buttonAvailableOperations);
        listPopupWindow.setModal(true);
        listPopupWindow.setAdapter(new OneLineArrayAdapter<>(this, R.layout.list_item_darkred_generic, operations));
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen operation and shows its name on the operation button; no
                // operation runs until that button is used.
                selectedOperation = (PersonOperation) parent.getItemAtPosition(position);
                buttonOperation.setText(selectedOperation.getOperationName());
                listPopupWindow.dismiss();
            }
        });
        // Don't show the listPopupWindow list if its already visible...
        if (listPopupWindow.isShowing()) {
            listPopupWindow.dismiss();
        } else {
            listPopupWindow.show();
        }
    }

    public void resetCurrentStatus() {
        updateOperationList();
        // Shows the layout without checking the controller's flag, which manualDisplayDetails has
        // already set to true.
        showOperationsLayout(true);
    }

    protected void manualDisplayDetails() {
        // The flag is set before StatusDetails is built from the controller, so the dialog, the
        // message and updateDisplay all see the layout as visible.
        controller.setOperationLayoutVisible(true);

        if (driDialog != null) {
            driDialog.dismiss();
            driDialog = null;
        }

        StatusDetails entryMessage = StatusDetails.newInstance(controller);
        driDialog = entryMessage.getDialog();
        // StatusDetails may return no dialog; dialogType then keeps its previous value and only
        // the message path runs.
        if (driDialog != null) {
            dialogType = ActiveDialogType.PRE_DISPLAY;
            driDialog.show(getFragmentManager(), "DutyStatusFragment");
        }
        updateDisplay(entryMessage.getMessage());
        currentOperationResult = null;
    }

    private void oneTouchDisplayDetails() {
        // Same steps as manualDisplayDetails, but with the layout hidden. The schedule step then
        // runs immediately instead of waiting for the dialog's confirm button.
        controller.setOperationLayoutVisible(false);

        if (driDialog != null) {
            driDialog.dismiss();
            driDialog = null;
        }

        StatusDetails entryMessage = StatusDetails.newInstance(controller);
        driDialog = entryMessage.getDialog();
        if (driDialog != null) {
            dialogType = ActiveDialogType.PRE_DISPLAY;
            driDialog.show(getFragmentManager(), "DutyStatusFragment");
        }
        updateDisplay(entryMessage.getMessage());
        currentOperationResult = null;
        completeSingleTouchAction();

    }

    protected void completeSingleTouchAction() {
        // Maps the vehicle state to a schedule step: BOOKED starts, ADMITTED and READMITTED
        // complete, and DEPARTED restarts. For example, an ADMITTED vehicle has its schedule
        // completed, saved, and the layout hidden. Any other state returns here, so nothing is
        // saved and the display is not redrawn.
        switch (controller.getVehicleState()) {
            case BOOKED:
                controller.startCurrentSchedule();
                break;
            case ADMITTED:
                controller.completeCurrentSchedule();
                break;
            case DEPARTED:
                controller.restartCurrentSchedule();
                break;
            case READMITTED:
                controller.completeCurrentSchedule();
                break;
            default:
                return;
        }

        saveState();

        controller.setOperationLayoutVisible(false);

        updateDisplay();
        currentOperationResult = null;
    }

    protected void saveState() {
        // The database is written before replication is requested, so the upload request sees the
        // new record.
        controller.updateToDatabase();
        controller.requestReplicationUpload();
    }

    private void completePendingUpload() {
        controller.updateToDatabase();
        controller.requestReplicationUpload();
        // Clearing the flag stops the same changes being written again on the next lookup or Back.
        controller.setIsUploadPending(false);
    }

    private void showOperationsLayout(boolean isVisible) {
        // The fade-in or fade-out animation is chosen by the flag. The details text and the
        // operation button follow the same flag, so a hidden layout cannot be operated.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), (isVisible ? R.anim.view_fade_in : R.anim.view_fade_out));
        layoutOperations.startAnimation(animation);
        layoutOperations.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        textPermitDetails.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        buttonOperation.setEnabled(isVisible);
    }

    private void enableFloatingButtons(boolean isEnabled) {
        if (isEnabled) {
            buttonQRCodeScan.showFloatingActionButton();
            buttonANPRScan.showFloatingActionButton();
            buttonSearch.showFloatingActionButton();
        } else {
            buttonQRCodeScan.hideFloatingActionButton();
            buttonANPRScan.hideFloatingActionButton();
            buttonSearch.hideFloatingActionButton();
        }
    }

    private void manualPlateNumberCheck(String enteredPlateNumber) {
        // Plates under two characters count as no input: "A" resets the screen, while "AB" goes to
        // the controller.
        if (enteredPlateNumber == null || enteredPlateNumber.length() < 2) {
            resetUi();
            showOperationsLayout(false);
        } else {
            // Earlier changes are flushed before the controller is pointed at the new plate.
            if (controller.isUploadPending()) {
                completePendingUpload();
            }

            textVehiclePlateNumber.setText(enteredPlateNumber);

            controller.onPlateNumberChanged(enteredPlateNumber);

            manualDisplayDetails();
        }
    }

    private void oneTouchPlateNumberCheck(String enteredPlateNumber) {
        // Same checks and order as manualPlateNumberCheck; a short plate also clears
        // oneClickActive.
        if (enteredPlateNumber == null || enteredPlateNumber.length() < 2) {
            resetUi();
            showOperationsLayout(false);
            oneClickActive = false;
        } else {
            if (controller.isUploadPending()) {
                completePendingUpload();
            }

            textVehiclePlateNumber.setText(enteredPlateNumber);

            controller.onPlateNumberChanged(enteredPlateNumber);
            oneTouchDisplayDetails();
        }
    }

    @Override
    public void onQRCodeReadSuccess(String result) {

        // remove QR Reader fragment
        displayVehiclePhoto();
        showOperationsLayout(controller.isOperationLayoutVisible());

        String[] items = result.trim().split("\n");
        if ( items == null) {
            ToastManager.showError(this, "QR code does not contain a valid booking reference");
            return;
        }

        // Only the first line of the trimmed text is used; for "ABC123\nextra" the reference is
        // "ABC123".
        String bookingRef = items[0];

        if ( ! TextUtils.isEmpty(bookingRef)) {

            // use the bookingRef to get the match vehicle permit
            VehiclePermit permit = GApplication.getDataSource().getVehiclePermitByPermitNumber(bookingRef);
            if (permit != null)
            {
                String searchResult = "Found a booking reference matching the scanned QR code" + bookingRef;
                insertHandheldEvent("QRCODE", bookingRef, searchResult, true);

                // do a one click search on the plate number
                permitNumber = bookingRef;
                textVehiclePermitNumber.setText(bookingRef);
                plateNumber = permit.getPlateNumber();
                oneTouchPlateNumberCheck(plateNumber);
            }else
            {
                String errMess = "No valid booking reference " + bookingRef + " was found on the system for this event.";
                ToastManager.showWarning(this, errMess);

                // All readings are logged regardless of success or failure
                insertHandheldEvent("QRCODE", bookingRef, errMess, false);
            }
        } else{
            // the QR code gave no booking reference
            ToastManager.showWarning(this, "QR Code could not be read!");
        }
    }

    private void showFullKeyboard(View v) {
        Intent intent = new Intent(this, FullScreenKeyboardVehicleSearch.class);
        EditText targetEntry = (EditText) v;
        // The tag is upper-cased to pick the keyboard setup: PLATE gets alphanumeric entry, PERMIT
        // gets digits. Any other tag sends only the Caller extra.
        String caller = targetEntry.getTag().toString().toUpperCase();
        targetEntry.getText().toString();
        intent.putExtra("Caller", caller);
        switch (caller) {
            case "PLATE":
                intent.putExtra("Hint", "NUMBER PLATE");
                intent.putExtra("SearchByTitle", "REG");
                intent.putExtra("SearchTopInformation","Enter the first 2 or 3 characters");
                intent.putExtra("AlphaMode", true);
                break;
            case "PERMIT":
                intent.putExtra("Hint", "PERMIT ID");
                intent.putExtra("SearchByTitle", "PERMIT");
                intent.putExtra("SearchTopInformation","Enter any digits");
                intent.putExtra("AlphaMode", false);
                break;
        }
        // Started without a result code, so onActivityResult never receives the keyboard's input.
        startActivity(intent);
        overrideTransition();
    }

    private void startSearch() {
        // finish removes this screen, so returning from search starts a fresh instance.
        startActivity(new Intent(this, SearchMenu.class));
        finish();
        overrideTransition();
    }

    /**
     * Synchronized on the activity instance while it reads oneClickActive.
     */
    private synchronized boolean isOneClickActionActive() {
        if (oneClickActive) {
            return true;
        }
        return false;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    private void insertHandheldEvent(String search_method, String searchTerm, String searchResult, boolean isSuccesOrFailure) {
        MobileEventDesc eventDescription = MobileEventDesc.VEHICLE_SEARCH_ANPR;
        String originator = "SEARCH";

        // The method name is matched ignoring case. "ANPR" and "QRCODE" pick their description and
        // originator; any other value keeps the ANPR description with originator "SEARCH".
        switch (search_method.toUpperCase()) {
            case "ANPR":
                eventDescription = MobileEventDesc.VEHICLE_SEARCH_ANPR;
                originator = "ANPR SEARCH";
                break;

            case "QRCODE":
                eventDescription = MobileEventDesc.VEHICLE_SEARCH_QR_CODE;
                originator = "SEARCH BY QR CODE";
                break;

            default:
                break;
        }

        HandheldEventAdditionalNotes additionalNotes =
                new HandheldEventAdditionalNotes(originator, isSuccesOrFailure);

        additionalNotes.setSearchTerm(searchTerm);
        additionalNotes.setSearchResult(searchResult);

        // A location is attached only when one is known; otherwise the notes carry none.
        if (getLastLocation() != null)
            additionalNotes.setGeoLocation(getLastLocation());

        HandheldEventInfo event = new HandheldEventInfoFactory().createEventInfo(
                eventDescription,  "User performed search", additionalNotes);

        // Replication is requested only when the event was saved to the database.
        if (event.saveToDatabase())
            event.requestReplicationUpload();

    }
}
