package ie.telrelix.gticket.application;

/**
 * Base of the GPS check screens of the live QA and road survey flows; they need nothing beyond
 * GActivity.
 */
public class GTicketActivity extends GActivity {
}
