/*
 * Names four dialog kinds as plain constants with no numeric codes.
 */
package ie.telrelix.models.enums;

public enum ActiveDialogType {
    POST_OPERATION, PRE_DISPLAY, PRE_SINGLE_TOUCH, TAG_INACTIVE_DIALOG
}
