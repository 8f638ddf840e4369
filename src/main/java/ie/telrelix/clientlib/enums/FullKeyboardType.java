/*
 * Lists three keyboard input kinds, by name only, with no codes.
 */
package ie.telrelix.clientlib.enums;

public enum FullKeyboardType {
    NUMBERS,
    ALPHANUMERIC,
    PHONENUMBERS
}
