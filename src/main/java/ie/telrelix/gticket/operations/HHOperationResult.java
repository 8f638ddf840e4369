package ie.telrelix.gticket.operations;

/**
 * Overall outcome of a handheld operation. Warning means nothing was changed and the operation may
 * be sent again with override allowed.
 */
public enum HHOperationResult {
    Success,
    Warning,
    Error
}
