package ie.telrelix.gticket.services.webapi.models;

/**
 * Body type of the hhupdates location call. Nothing in the app sends it yet, so it carries no
 * fields.
 */
public class HHULocationInfo {
}
