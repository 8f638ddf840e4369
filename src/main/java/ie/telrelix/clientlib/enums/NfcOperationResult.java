/*
 * Lists the possible outcomes of an NFC card operation and turns each one into a message for the
 * user.
 */
package ie.telrelix.clientlib.enums;

public enum NfcOperationResult {

    SUCCESS,
    IO_EXCEPTION,
    TAG_LOST,
    MALFORMED_MESSAGE,
    TAG_NOT_READABLE,
    TAG_NOT_WRITABLE,
    TAG_SIZE_TOO_SMALL,
    NOT_NDEF_FORMATTABLE,
    UNSUPPORTED_TECH,
    NOT_MIFARE_CLASSIC,
    UNKNOWN;

    @Override
    public String toString() {
       // UNKNOWN has no case, so it falls out of the switch to "No result". IO_EXCEPTION and
       // TAG_LOST both report the card being taken away, in different words.
       switch (this) {
            case SUCCESS:
                return "Data written to the card successfully";
            case IO_EXCEPTION:
                return "The card was removed before your phone could write to it";
            case TAG_NOT_READABLE:
                return "Error while reading from the card";
            case TAG_LOST:
                return "Card was removed from the field before the operation completion";
            case MALFORMED_MESSAGE:
                return "NDEF Message is malformed";
            case TAG_NOT_WRITABLE:
                return "Card is read-only";
            case TAG_SIZE_TOO_SMALL:
                return "Payload was larger than the the available memory size";
            case NOT_NDEF_FORMATTABLE:
                return "Card does not support NDEF.";
            case NOT_MIFARE_CLASSIC:
                return "Not a Mifare Classic card.";
            case UNSUPPORTED_TECH:
                return "Unsupported NFC technology";
        }
        return "No result";
    }
}
