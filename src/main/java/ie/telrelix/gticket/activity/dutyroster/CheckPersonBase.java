/*
 * Base screen for checking a person against a duty roster and applying roster operations to them.
 * A person is found from launch extras, an NFC card or a QR code, loaded as PersonInfo, and passed
 * to manualPersonCheck or oneTouchPersonCheck, which hand off to the subclass display hooks. The
 * chosen operation runs through DutyRosterController; its result opens an activity, shows a dialog
 * whose buttons dialogType routes, or completes at once. saveState persists the result, may write
 * a status record back to the touched card, and requests an upload; the controller's
 * upload-pending flag makes sure earlier changes are flushed before a new person is loaded or the
 * screen is left.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ie.telrelix.clientlib.enums.PersonPersonStatus;
import ie.telrelix.clientlib.enums.SecurityTagType;
import ie.telrelix.clientlib.enums.TagStatus;
import ie.telrelix.clientlib.enums.TagType;
import ie.telrelix.clientlib.enums.VibratorPattern;
import ie.telrelix.clientlib.nfc.DetectedCard;
import ie.telrelix.clientlib.nfc.MifareClassicHelper;
import ie.telrelix.clientlib.nfc.MifareUltralightHelper;
import ie.telrelix.clientlib.os.VibratorHelper;
import ie.telrelix.clientlib.security.cryptography.EncryptionHelper;
import ie.telrelix.clientui.widgets.FloatingActionButton;
import ie.telrelix.clientui.widgets.LockableScrollView;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.keyboards.FullScreenKeyboardVehicleSearch;
import ie.telrelix.gticket.adapters.OneLineArrayAdapter;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.NfcActivity;
import ie.telrelix.gticket.contracts.OnOneButtonDialogClickListener;
import ie.telrelix.gticket.contracts.OnTwoButtonDialogClickListener;
import ie.telrelix.gticket.controller.DutyRosterController;
import ie.telrelix.gticket.events.EventBusProvider;
import ie.telrelix.gticket.fragments.DutyRosterStatusFragment;
import ie.telrelix.gticket.fragments.PersonPhotoFragment;
import ie.telrelix.gticket.fragments.QRReaderFragment;
import ie.telrelix.gticket.models.DutyRosterIndividual;
import ie.telrelix.gticket.models.DutyRosterInfo;
import ie.telrelix.gticket.models.Person;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.models.PersonOperation;
import ie.telrelix.gticket.models.PersonTag;
import ie.telrelix.gticket.models.SecurityTag;
import ie.telrelix.gticket.models.offline.OfflineStatusRecord;
import ie.telrelix.gticket.models.offline.OfflineStatusRecordClassic;
import ie.telrelix.gticket.models.offline.OfflineStatusRecordUltralight;
import ie.telrelix.gticket.objectmodels.HandheldEventInfo;
import ie.telrelix.gticket.operations.ConferenceOperations;
import ie.telrelix.gticket.operations.DutyRosterOperations;
import ie.telrelix.gticket.operations.OperationResult;
import ie.telrelix.gticket.widgets.ToastManager;
import ie.telrelix.models.enums.ActiveDialogType;

import java.util.List;

import javax.crypto.SecretKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract activity; a subclass must supply the two detail-display hooks and may override
 * completeSingleTouchAction, while this class owns identification, card I/O, operation execution
 * and dialog routing.
 */
public abstract class CheckPersonBase extends NfcActivity
        implements OnOneButtonDialogClickListener,
        OnTwoButtonDialogClickListener,
        QRReaderFragment.OnQRCodeReadSuccessListener

{

    // Interface
    protected abstract void manualDisplayDetails(PersonInfo personInfo);
    /**
     * Called from oneTouchPersonCheck in SINGLE TOUCH mode; the manual hook above is called from
     * manualPersonCheck, in both cases after the name, tag status and photo have been set.
     */
    protected abstract void oneTouchDisplayDetails(PersonInfo personInfo);
    /**
     * Empty by default; invoked after a roster is picked in MANUAL_NO_DIALOGS mode and when a
     * PRE_SINGLE_TOUCH dialog is confirmed.
     */
    protected void completeSingleTouchAction(){};

    private static final Logger logger = LoggerFactory.getLogger(CheckPersonBase.class);

    /**
     * Fragment tags; the QR tag lets the scan button reuse a scanner fragment that is already in
     * the fragment manager instead of creating another.
     */
    private static final String FRAGMENT_PERSON_PHOTO = "PersonPhotoFragment";
    private static final String FRAGMENT_QR_SCANNER = "QRScannerFragment";

    /**
     * Read both from the launching intent and from the UpdatePersonPhotoTagDutyRoster result; a
     * value of -1 means no person is selected.
     */
    public static final String EXTRA_PERSON_ID = "PersonId";
    public static final String EXTRA_WRIST_BAND_ID = "WristBandId";

    private FloatingActionButton buttonQRCodeScan;

    // Controller
    protected DutyRosterController controller;

    // Operations Objects and Variables
    protected PersonOperation selectedOperation;
    protected List<PersonOperation> operations;
    protected OperationResult currentOperationResult;
    /**
     * Set just before a dialog is shown; onAcceptButtonClick, onConfirmButtonClick and
     * onCancelButtonClick switch on it to decide what the button does.
     */
    protected ActiveDialogType dialogType;

    // User Details
    protected long personId;

    // User Status Display Variables
    protected StatusDisplay statusDisplay;
    private String WristBandId;
    protected String personStatus;
    protected String personLocation;
    protected String personRole;
    protected String statusMessage;
    protected TextView textDriDetails;
    protected LockableScrollView scrollDriDetails;

    // User Basic details or reference details
    protected TextView textPersonFullName;

    /**
     * Lets a back press close the scanner and restore the screen instead of leaving the activity.
     */
    private boolean isQRScannerVisible;

    // Operations list layout
    private RelativeLayout layoutOperations;
    private Button buttonOperation;
    private ImageButton buttonAvailableOperations;

    // Security Details Variables
    protected TagStatus tagStatus;
    private String attachedTag;
    private SecurityTagType securityTagType;
    /**
     * True only after an NFC card has identified the person; it gates card writes in
     * writeDriOffline and the tag-inactive dialog in checkTagStatus.
     */
    private boolean tagTouched;
    /**
     * Static, so one key is shared by all instances; it is replaced on every card detection and
     * used to decrypt and encrypt Classic card payloads.
     */
    private static SecretKey secretKey;

    // NFC Variables and Objects
    private OfflineStatusRecord offlineStatus = null;
    /**
     * Set on card detection and cleared on QR identification; writeDriOffline does nothing while
     * it is null.
     */
    private Intent tagIntent = null;
    private boolean isNfcWriteable = false;
    private NfcAdapter nfcAdapter;
    private PendingIntent nfcPendingIntent;
    private IntentFilter[] nfcIntentFilters;
    private String[][] nfcTechLists;
    private boolean nfcEnabled;
    /**
     * When true, a card whose number differs from attachedTag is rejected instead of becoming the
     * new attached tag.
     */
    private boolean inWriteMode = false;

    // Dialogs
    protected DialogFragment driDialog = null;
    /**
     * While true onCardDetected ignores new cards; both person-check methods clear it when they
     * finish.
     */
    protected boolean oneClickActive = false;

    public String getPersonLocation() {
        return personLocation;
    }

    public String getPersonRole() {
        return personRole;
    }

    public String getPersonStatus() {
        return personStatus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The controller must exist before setupUi and loadExtras, because loadExtras may run
        // manualPersonCheck, which uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_person_duty_roster_flexible);

        controller = new DutyRosterController();

        setupUi();

        // The photo fragment is added only on first creation; on recreation the fragment manager
        // restores the existing one, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentManager fm = getFragmentManager();
            fm.beginTransaction()
                    .add(R.id.container_person_photo_qr_code_flex, new PersonPhotoFragment(), FRAGMENT_PERSON_PHOTO)
                    .commit();
        }

        loadExtras();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is tied to onStart/onStop, so bus events are delivered only while the
        // activity is started.
        EventBusProvider.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        EventBusProvider.getInstance().unregister(this);
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored, leaving the current person and roster state
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Duty roster selection
                case SelectDutyActivity.REQUEST_CODE:
                    // The operation key decides whether the roster is chosen fresh or switched;
                    // both mark the upload pending so completePendingUpload saves it later, on
                    // back press or when the next person is loaded.
                    if(selectedOperation.getOperationKey().equalsIgnoreCase("CHOOSE SCHEDULE"))
                    {
                        DutyRosterInfo duty_roster_info = (DutyRosterInfo) data.getSerializableExtra("DutyRosterInfo");
                        controller.setUploadPending(true);
                        controller.selectNewRoster(duty_roster_info);
                    }
                    else if(selectedOperation.getOperationKey().equalsIgnoreCase("SWITCH SCHEDULE"))
                    {
                        DutyRosterInfo duty_roster_info = (DutyRosterInfo) data.getSerializableExtra("DutyRosterInfo");
                        controller.setUploadPending(true);
                        controller.switchRoster(duty_roster_info);
                    }

                    // Without dialogs there is no confirmation step, so the single-touch
                    // completion runs right after the roster change.
                    if(Consts.AC_CHECK_OPERATION_MODE.equalsIgnoreCase("MANUAL_NO_DIALOGS"))
                                completeSingleTouchAction();

                    updateDisplay();

                    break;
                // Result of the tag/photo update screen: re-check the person it returns
                case UpdatePersonPhotoTagDutyRoster.REQUEST_CODE:
                    // Reloads the person whose id the update screen returns and re-checks them as
                    // if they came from the launch extras.
                    personId = data.getExtras().getLong(EXTRA_PERSON_ID);
                    PersonInfo personInfo = GApplication.getDataSource().getPersonInfoFromUploadAndLocal(personId);
                    manualPersonCheck(personInfo,true);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {

        // With the scanner on top, back pops it from the back stack, which brings the photo back,
        // and restores the operations layout and scan button.
        if (isQRScannerVisible) {
            getFragmentManager().popBackStack();

            showOperationsLayout(controller.isOperationLayoutVisible());

            buttonQRCodeScan.showFloatingActionButton();

            isQRScannerVisible = false;
        } else {
            super.onBackPressed();

            // Runs after the activity starts finishing so a roster change still waiting is saved
            // and queued for upload.
            if (controller.isUploadPending()) {
                completePendingUpload();
            }
        }
    }

    private void setupUi() {
        // Identification defaults to NFC card; only onQRCodeReadSuccess switches it to QR_CODE.
        securityTagType = SecurityTagType.NFC_CARD;
        tagTouched = false;

        textPersonFullName = (TextView) findView(R.id.text_person_full_name_check_person_duty_roster_flex);

        statusDisplay = new StatusDisplay(this);

        textDriDetails = (TextView) findView(R.id.text_dri_details_check_person_duty_roster_flex);

        layoutOperations = (RelativeLayout) findView(R.id.layout_operations_check_person_duty_roster_flex);

        buttonOperation = (Button) findView(R.id.button_operation_check_person_duty_roster_flex);
        buttonAvailableOperations = (ImageButton) findView(R.id.button_operations_list_menu_check_person_duty_roster_flex);

        scrollDriDetails = (LockableScrollView) findView(R.id.scroll_dri_details_check_person_duty_roster_flex);
        scrollDriDetails.setScrollingEnabled(true);
        scrollDriDetails.setOnLockedScrollViewListener(new LockableScrollView.OnLockedScrollViewListener() {
            @Override
            public void onScrollChanged(LockableScrollView scrollview, int l, int t, int oldl, int oldt) {
            }
        });


        // Scan button built in code: 92 size, white, pinned to the top-right with small top and
        // right margins.
        buttonQRCodeScan = new FloatingActionButton.Builder(this)
                .withDrawable(getResources().getDrawable(R.drawable.ic_barcode_scanner))
                .withButtonSize(92)
                .withButtonColor(Color.WHITE)
                .withGravity(Gravity.TOP | Gravity.RIGHT)
                .withMargins(0, 10, 8, 0)
                .create();
        buttonQRCodeScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the scan button, locks scrolling and hides operations while scanning; back
                // press or a successful scan reverses this.
                buttonQRCodeScan.hideFloatingActionButton();
                scrollDriDetails.setScrollingEnabled(false);
                showOperationsLayout(false);

                QRReaderFragment qrscanner = (QRReaderFragment) getFragmentManager().findFragmentByTag(FRAGMENT_QR_SCANNER);
                if (qrscanner == null) {
                    qrscanner = new QRReaderFragment();
                }

                // Replaces the photo with the scanner and adds the change to the back stack, so
                // popBackStack brings the photo back.
                getFragmentManager().beginTransaction()
                        .replace(R.id.container_person_photo_qr_code_flex, qrscanner, FRAGMENT_QR_SCANNER)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack(null)
                        .commit();

                isQRScannerVisible = true;
            }
        });
    }

    private void loadExtras() {

        Bundle bundle = getIntent().getExtras();
        // With no extras nothing is loaded and personId keeps its previous value.
        if (bundle != null) {
            personId = bundle.getLong(EXTRA_PERSON_ID);

            tagTouched = false;

            // A real id loads and checks the person and shows the operations; -1 shows an unknown
            // person with operations hidden.
            if (personId != -1L) {
                PersonInfo personInfo = GApplication.getDataSource().getPersonInfoFromUploadAndLocal(personId);
                manualPersonCheck(personInfo, true);

                showOperationsLayout(true);
            } else {
                textPersonFullName.setText("UNKNOWN PERSON");
                personStatus = PersonPersonStatus.UNKNOWN.toString();

                showOperationsLayout(false);
            }
        }
    }

    private void manualPersonCheck(PersonInfo personInfo, boolean reading_from_extras) {
        // A missing person clears the screen and identity state so the action button only prompts
        // for a selection.
        if (personInfo == null) {
            resetUi();
            showOperationsLayout(false);
            return;
        }

        // Any pending change for the previous person is saved before the controller is used for
        // the new one.
        if (controller.isUploadPending()) {
            completePendingUpload();
        }

        // Hands the controller the current card record, which is null when the person came from a
        // QR code.
        controller.setOfflineStatus(offlineStatus);

        logger.debug("FullName: " + personInfo.getFullName());
        textPersonFullName.setText(personInfo.getFullName().toUpperCase());

        // A person without a tag number keeps the previously attached tag, such as a card number
        // just read.
        if (personInfo.getTagNumber() != null) {
            attachedTag = personInfo.getTagNumber();
        }

        if (reading_from_extras)
            tagStatus = TagStatus.ACTIVE;
        else
            tagStatus = TagStatus.fromInt(personInfo.getTagStatusId());


        tagStatus = TagStatus.fromInt(personInfo.getTagStatusId());

        // Photo first, then the subclass hook, which receives the same PersonInfo.
        displayPersonPhoto();
        manualDisplayDetails(personInfo);


        oneClickActive = false;
    }

    private void oneTouchPersonCheck(PersonInfo personInfo, boolean newRegistration) {
        // Also clears oneClickActive on the empty path so the next card is not ignored.
        if (personInfo == null) {
            resetUi();
            showOperationsLayout(false);

            oneClickActive = false;
            return;
        }

        if (controller.isUploadPending()) {
            completePendingUpload();
        }

        controller.setOfflineStatus(offlineStatus);
        // Tells the controller whether the person was found only through the card record, which
        // makes saveState create a person entry later.
        controller.setNewPersonRegistration(newRegistration);

        textPersonFullName.setText(personInfo.getFullName().toUpperCase());

        // For an existing person the tag data comes from the database; for a new registration
        // attachedTag stays as the card's number and the tag counts as active.
        if (!newRegistration) {
            attachedTag = personInfo.getTagNumber();
            tagStatus = TagStatus.fromInt(personInfo.getTagStatusId());
        } else {
            tagStatus = TagStatus.ACTIVE;
        }
        displayPersonPhoto();
        oneTouchDisplayDetails(personInfo);


        oneClickActive = false;
    }

    /**
     * Read under the activity's lock; onCardDetected consults it before handling a card.
     */
    private synchronized boolean isOneClickActionActive(){
        if(oneClickActive)
            return true;
        return false;
    }

    private void displayPersonPhoto() {
        // Builds a fresh photo fragment for the current personId; resetUi calls this after setting
        // personId to -1.
        PersonPhotoFragment fragment = PersonPhotoFragment.newInstance(personId);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(
                        R.animator.view_slide_in_right,
                        R.animator.view_slide_out_right,
                        R.animator.view_slide_in_left,
                        R.animator.view_slide_out_left
                )
                .replace(R.id.container_person_photo_qr_code_flex, fragment)
                .commit();

        // The replace also removes a visible scanner, so the flag is cleared and the scan button
        // shown again.
        isQRScannerVisible = false;

        buttonQRCodeScan.showFloatingActionButton();
    }

    // Utility functions
    private void updateOperationList() {

        // The list source depends on a configuration constant; the first operation becomes the
        // default. A null or empty list leaves the previous selection and button text.
        if (Consts.AC_OPERATIONS_LIST.equalsIgnoreCase("CONFERENCE")) {
            operations = ConferenceOperations.getConferenceOperations(controller, controller.getRosterState());
        } else {
            operations = DutyRosterOperations.getDutyRosterOperations(controller, controller.getRosterState());
        }
        if (operations != null && !operations.isEmpty()) {
            selectedOperation = operations.get(0);
            buttonOperation.setText(selectedOperation.getOperationName());
        }
    }

    private void showOperationsLayout(boolean show) {
        // INVISIBLE rather than GONE keeps the layout's space, so the screen does not shift when
        // operations appear.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), (show ? R.anim.view_fade_in : R.anim.view_fade_out));
        layoutOperations.startAnimation(animation);
        layoutOperations.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        textDriDetails.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        // Disabling the button as well keeps a hidden operation from being run.
        buttonOperation.setEnabled(show);
    }

    private void resetUi() {
        // Fills all three status lines with placeholder strings and clears identity state, so the
        // action button shows the prompt toast until a new person is found.
        textPersonFullName.setText(getString(R.string.not_registered_caps));
        personRole = getString(R.string.no_role_caps);
        statusDisplay.setSTatusLine1(personRole);
        personStatus = PersonPersonStatus.UNKNOWN.toString();
        statusDisplay.setStatusLine2(personStatus);
        personLocation = getString(R.string.no_location_caps);
        statusDisplay.setStatusLine3(personLocation);
        statusDisplay.updateStatus();
        textDriDetails.setText("");

        personId = -1L;
        tagStatus = TagStatus.UNKNOWN;
        attachedTag = null;
        tagTouched = false;

        displayPersonPhoto();
        showOperationsLayout(false);
    }

    /**
     * Called from the layout; the result branches in order: next activity, then dialog (skipped in
     * MANUAL_NO_DIALOGS mode), then immediate completion.
     */
    public void handleCheckPersonActionButtonClick(View view) {
        //Check if the user has pressed the action button without picking a schedule first
        if (personId == -1L) {
            ToastManager.showToast(this, "Please select a user in Duty Roster or attach a badge to the back of the phone");
        } else {
            //Obtain results of the operation the user has chosen
            currentOperationResult = controller.executeOperation(selectedOperation);

            if (currentOperationResult.nextActivity != null) {
                // The request code comes back through onActivityResult, which applies the roster
                // choice.
                startActivityForResult(currentOperationResult.nextActivity, currentOperationResult.activityRequestCode);
                overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
            } else if(currentOperationResult.dialog !=null && !Consts.AC_CHECK_OPERATION_MODE.equalsIgnoreCase("MANUAL_NO_DIALOGS")){


                // Dismisses any dialog still open so only one is showing.
                if (driDialog != null) {
                    driDialog.dismiss();
                    driDialog = null;
                }

                driDialog = currentOperationResult.dialog;

                // POST_OPERATION makes the confirm button save the result and refresh the display.
                dialogType = ActiveDialogType.POST_OPERATION;
                driDialog.show(getFragmentManager(), "DutyStatusFragment");

            }else if(controller.IsCommandComplete()){

                // Immediate completion saves first, then shows the operation's status message.
                saveState();
                updateDisplay(currentOperationResult.statusMessage);
            }
        }
    }

    protected void saveState() {
        // Steps run in order: stamp the modification date, create the person entry for a card-only
        // registration, write the card, save and queue the upload, then record the handheld event.
        // currentOperationResult must be set, as both callers ensure.
        controller.getDutyRosterInfo().getDri().setDateModified();
        if (controller.isNewPersonRegistration()) {
            controller.createNewPersonEntry(attachedTag);
        }

        if (Consts.USE_OFFLINE_STATUS) {
            writeDriOffline(controller.getOfflineStatus());
        }

        completePendingUpload();
        addHandheldEvent(currentOperationResult.event);
    }

    private void addHandheldEvent(HandheldEventInfo info){
        // The event is queued for upload only if saving it to the database succeeds.
        if(info.saveToDatabase())
            info.requestReplicationUpload();
    }

    private void completePendingUpload() {

        // Saves the status, requests an upload and clears the flag, so later checks do not save
        // the same change again.
        controller.saveStatus();
        controller.requestReplicationUpload();
        controller.setUploadPending(false);
    }

    protected void updateDisplay() {
        statusDisplay.setStatusLine2(controller.getPersonStatusName());
        statusDisplay.setSTatusLine1(controller.getPersonRole());
        statusDisplay.setStatusLine3(controller.getRosterLocation());
        statusDisplay.updateStatus();

        updateOperationList();
        showOperationsLayout(controller.isOperationLayoutVisible());

        updateDriDisplayVisibility(controller.isOperationLayoutVisible());
    }

    protected void updateDisplay(String message) {
        // A message of 0 or 1 character falls back to the full status refresh; a longer one is
        // shown instead of the three status lines.
        if (message != null && message.length() > 1) {
            statusDisplay.showMessage(message);
            updateOperationList();
            showOperationsLayout(controller.isOperationLayoutVisible());

            updateDriDisplayVisibility(controller.isOperationLayoutVisible());
        }else {
            updateDisplay();
        }
    }

    private void updateDriDisplayVisibility(boolean visibility){
        // Scrolls back to the top each time so new details start at their first line.
        scrollDriDetails.fullScroll(View.FOCUS_UP);
        scrollDriDetails.setScrollingEnabled(visibility);

        if (visibility)
            textDriDetails.setVisibility(View.VISIBLE);
        else
            textDriDetails.setVisibility(View.INVISIBLE);
    }

    // Methods given access via XML layout
    public void showAvailableOperationsPopupList(View selectedItemView) {
        // The popup opens only when operations are loaded and the controller allows the operations
        // layout; content width is fixed at 700.
        if (operations != null && controller.isOperationLayoutVisible()) {
            final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
            listPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            listPopupWindow.setContentWidth(700);
            listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            listPopupWindow.setVerticalOffset(12);
            listPopupWindow.setAnchorView(buttonAvailableOperations);
            listPopupWindow.setModal(true);
            listPopupWindow.setAdapter(new OneLineArrayAdapter<PersonOperation>(this, R.layout.list_item_darkred_generic, operations));
            listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking an item only changes the selection and button text; the action
                    // button runs it.
                    selectedOperation = (PersonOperation) parent.getItemAtPosition(position);
                    buttonOperation.setText(selectedOperation.getOperationName());
                    listPopupWindow.dismiss();
                }
            });
            if (listPopupWindow.isShowing()) {
                listPopupWindow.dismiss();
            } else {
                listPopupWindow.show();
            }
        }
    }

    @Override
    protected void onCardDetected(DetectedCard detectedCard) {

        // Vibrates as feedback before any check, even for an unsupported card.
        VibratorHelper.vibrate(this, VibratorPattern.NFC_TAG_READ_START);

        if (detectedCard.techNotSupported()) {
            ToastManager.showError(this, "This card type is not supported");
            return;
        }

        // Cards touched while a one-click action runs are dropped without feedback.
        if(isOneClickActionActive())
            return;

        // A different card is rejected in write mode; otherwise its number becomes the attached
        // tag. The same card keeps the current tag.
        if (!detectedCard.getTagNumber().equalsIgnoreCase(attachedTag)) {
            if (inWriteMode) {
                ToastManager.showError(this, "This is not the card that you wanted to update");
                return;
            }
            attachedTag = detectedCard.getTagNumber();
        }

        // The key is derived from the tag number, so each card has its own key.
        secretKey = EncryptionHelper.generateSecretKey(attachedTag);
        tagIntent = detectedCard.getIntent();
        // The record type follows the chip family, Classic or Ultralight.
        if (detectedCard.isClassic()) {
            offlineStatus = new OfflineStatusRecordClassic();
        } else if (detectedCard.isUltralight()) {
            offlineStatus = new OfflineStatusRecordUltralight();
        }
        offlineStatus.setTagNumber(detectedCard.getTagNumber());
        offlineStatus.setTag(detectedCard.getTag());

        // Fills the record from the card before any database lookup, so the person id stored on
        // the card can be used below.
        readFromCard(detectedCard);

        // The tag number is tried first; if no person has it, the person id read from the card is
        // used and the check is marked as a new registration.
        PersonInfo personInfo = GApplication.getDataSource().getPersonInfoFromUploadAndLocal(attachedTag);

        boolean newRegistration = false;
        if (personInfo == null && offlineStatus == null) {
            ToastManager.showWarning(this, "No match for person found in the system or on the card");
            resetUi();
            return;
        } else if (personInfo == null && offlineStatus != null) {
            Person p = GApplication.getDataSource().getPersonById(offlineStatus.getPersonId());
            if (p == null) {
                ToastManager.showWarning(this, "No match for person found in the system");
                resetUi();
                return;
            }
            personInfo = new PersonInfo(p.getPersonId(), p.getFirstName(), p.getLastName());
            newRegistration = true;
        }

        // tagTouched is set here, which later allows card writes and the tag-inactive dialog.
        personId = personInfo.getPersonId();
        securityTagType = SecurityTagType.NFC_CARD;
        tagTouched = true;

        // The configured mode picks manual or single-touch handling; an unknown mode is only
        // logged, while personId and attachedTag have already been updated.
        switch (Consts.AC_CHECK_OPERATION_MODE){
            case "MANUAL":
            case "MANUAL_NO_DIALOGS":
                manualPersonCheck(personInfo,false);
                break;
            case "SINGLE TOUCH":
                oneTouchPersonCheck(personInfo, newRegistration);
                break;
            default:
                logger.error("Check Person found Unknown Active Connex Operation Mode: " +Consts.AC_CHECK_OPERATION_MODE);
                break;
        }

    }

    private void readFromCard(DetectedCard detectedCard) {
        byte[] payload = null;
        // Classic payloads come from the detected card as encrypted text and are decrypted with
        // the tag key; Ultralight data is read straight from the tag.
        switch (offlineStatus.getCardType()) {
            case CLASSIC_1K:
                if (detectedCard.getPayload() != null) {
                    String s = EncryptionHelper.decryptText(new String(detectedCard.getPayload()), secretKey);
                    // A failed decryption shows its own error and returns, so the generic read
                    // error below is not shown as well.
                    if (s == null) {
                        ToastManager.showError(this, "Could not decrypt data on the card");
                        return;
                    } else {
                        payload = s.getBytes();
                    }
                }
                break;
            case ULTRALIGHT_EV1:
                payload = MifareUltralightHelper.readTag(detectedCard.getTag());
                break;
        }
        // A null payload, such as a Classic card carrying no data, leaves the record as
        // constructed and shows an error.
        if (payload == null) {
            ToastManager.showError(this, "Could not read the card data");
        } else {
            offlineStatus.deserialise(payload);
        }
    }

    public void writeDriOffline(OfflineStatusRecord status) {
        // Writes only for a card-identified person with a record and tag intent; after a QR or
        // extras check it does nothing.
        if (!tagTouched || status == null || tagIntent == null) {
            return;
        }

        // The record receives the person id, the roster entry with a fresh modification date, and
        // the current status before it is serialised.
        status.setPersonId(controller.getPersonId());
        DutyRosterIndividual dri = controller.getDutyRosterInfo().getDri();
        dri.setDateModified();
        status.setDri(dri);
        status.setPcs(controller.getPersonStatusInfo());

        Tag tag = status.getTag();
        byte[] payload = status.serialise();
        boolean result = false;
        switch (status.getCardType()) {
            case CLASSIC_1K:
                // Classic data is encrypted with the tag key before writing, matching the
                // decryption in readFromCard; Ultralight data is written as serialised.
                payload = EncryptionHelper.encryptText(new String(payload), secretKey).getBytes();
                result = MifareClassicHelper.writeTag(tag, payload);
                break;
            case ULTRALIGHT_EV1:
                result = MifareUltralightHelper.writeTag(tag, payload);
                break;
            // Other card types get a warning and nothing is written.
            default:
                ToastManager.showWarning(this, "Writing to this card type is not supported");
                return;
        }
        // Success vibrates; failure shows an error, and the database save in saveState still goes
        // ahead.
        if (result) {
            VibratorHelper.vibrate(this, VibratorPattern.NFC_TAG_READ);
        } else {
            ToastManager.showError(this, "Failed to write to the card");
        }
    }


    @Override
    public void onQRCodeReadSuccess(String QRCode) {
        // Pops the scanner first so the photo returns whatever the lookup finds.
        getFragmentManager().popBackStack();
        isQRScannerVisible = false;

        SecurityTag securityTag = GApplication.getDataSource().getSecurityTag(QRCode);
        // An unknown code, or a tag with target id -1, clears the screen.
        if (securityTag == null || securityTag.getTargetId() == -1L) {
            resetUi();
        } else {
            personId = securityTag.getTargetId();
            // Clears card state so saveState writes nothing to a card for a QR-identified person.
            tagTouched = false;
            tagIntent = null;
            offlineStatus = null;
            controller.setNewPersonRegistration(false);
            PersonInfo personInfo = GApplication.getDataSource().getPersonInfoBySecurityTag(personId, TagType.QR_CODE);
            securityTagType = SecurityTagType.QR_CODE;
            manualPersonCheck(personInfo, false);
        }
    }

    // Handle one and two button fragmentdialog clicks and actions
    @Override
    public void onAcceptButtonClick() {
        // Only PRE_DISPLAY is handled: accepting checks the tag and may chain into the
        // tag-inactive dialog.
        switch (dialogType) {
            case PRE_DISPLAY:
                driDialog = checkTagStatus();
                if (driDialog != null) {
                    dialogType = ActiveDialogType.TAG_INACTIVE_DIALOG;
                    driDialog.show(getFragmentManager(), "DutyStatusFragment");
                }
                break;
        }
    }

    @Override
    public void onConfirmButtonClick() {
        // Confirm behaviour depends on the dialog that was shown; types not listed do nothing.
        switch (dialogType) {
            case PRE_DISPLAY:
                resetPersonCurrentStatus();
                break;
            case POST_OPERATION:
                saveState();
                updateDisplay();
                // Cleared after saving so the same result cannot be saved twice.
                currentOperationResult = null;
                break;
            case PRE_SINGLE_TOUCH:
                completeSingleTouchAction();
                break;
            case TAG_INACTIVE_DIALOG:
                updateTagStatus();
                break;
        }
    }

    protected DialogFragment checkTagStatus() {
        // A dialog is built only for a card-identified person whose tag is not ACTIVE; QR and
        // extras checks never get one.
        return (isTagTouched() && tagStatus != TagStatus.ACTIVE) ?
                DutyRosterStatusFragment.buildTagInactiveDialog(tagStatus)
                : null;
    }

    protected void updateTagStatus() {
        // Reactivates the tag: marks it ACTIVE and saves a PersonTag for the current person, tag
        // number and tag type.
        tagStatus = TagStatus.ACTIVE;
        PersonTag personTag = new PersonTag(personId, attachedTag, securityTagType.getValue(), tagStatus.getValue());
        personTag.saveTagUpdates();
    }

    @Override
    public void onCancelButtonClick() {
        // Only PRE_SINGLE_TOUCH reacts: operations are hidden, the display refreshed and the
        // pending result dropped.
        switch (dialogType) {
            case PRE_SINGLE_TOUCH:
                controller.setOperationLayoutVisible(false);
                updateDisplay();
                currentOperationResult = null;
                break;
            default:
                break;
        }
    }

    public void resetPersonCurrentStatus() {
        controller.resetPersonCurrentStatus();

        statusDisplay.setStatusLine2(controller.getPersonStatusName());
        statusDisplay.setStatusLine3(controller.getPersonStatusInfo().getLocationName());
        statusDisplay.setSTatusLine1(controller.getPersonRole());
        statusDisplay.updateStatus();

        updateOperationList();
        showOperationsLayout(true);
    }

    // Utility Functions

    protected boolean isTagTouched() {
        // Lets subclasses find out whether the current person came from an NFC card.
        return tagTouched;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    private void showFullKeyboard(View v) {
        Intent i = new Intent(this, FullScreenKeyboardVehicleSearch.class);
        // The caller name is the EditText's tag in upper case; the keyboard opens in numeric mode
        // for a wrist band search, and no result is awaited.
        i.putExtra("Caller", ((EditText) v).getTag().toString().toUpperCase());

        i.putExtra("Hint", "WRIST BAND ID");
        i.putExtra("SearchByTitle", "WRIST BAND");
        i.putExtra("SearchTopInformation", "Enter any digits");
        i.putExtra("AlphaMode", false);

        startActivity(i);
        overrideTransition();
    }
}
