/*
 * Lists alert dialog kinds as plain constants with no attached codes.
 */
package ie.telrelix.models.enums;

public enum AlertDialogType {
    INFORMATION,LIVETRACK_INFORMATION,ALERT, ERROR, AC_CONFIRM,REVERSE,PROGRESS_ANIMATED,PROGRESS
}
