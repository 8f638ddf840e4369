package ie.telrelix.gticket.operations;

/**
 * An operation that runs with everything it needs given up front; its outcome is kept by the
 * command itself.
 */
public interface ICommand {
    void execute();
}
