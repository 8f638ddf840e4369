/*
 * Base class for operation builders: it defines the operation key strings and, once at class
 * initialisation, maps each recognised key to the PersonOperation fetched from the data service
 * for the current user's organisation. Subclasses such as DutyRosterOperations call addOperation
 * with these keys to build the list of offered operations, so the data service decides which
 * operations can appear at all. The current user must be available before any static member of
 * this class or a subclass is first used, since that use triggers the load.
 */
package ie.telrelix.gticket.operations;

import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.models.PersonOperation;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class HHOperations
{
    // Operation Key's for each operation we need to implement.
    public static final String VIEW_DETAILS = "VIEW DETAILS";
    public static final String ATTEND_SESSION = "ATTEND SESSION";
    public static final String LEAVE_SESSION = "LEAVE SESSION";
    public static final String SET_LOCATION_ROLE = "SET LOCATION/ROLE";
    public static final String SET_TO_MY_LOCATION = "SET TO MY LOCATION";
    public static final String RESET = "RESET";
    public static final String REGISTER = "REGISTER";

    // Duty roster operation keys.
    public static final String START_SHIFT = "START SHIFT";
    public static final String END_SHIFT = "END SHIFT";
    public static final String END_BREAK = "END BREAK";
    public static final String START_BREAK = "START BREAK";
    /**
     * The logger is registered under DutyRosterOperations, so errors from the static block appear
     * under that name.
     */
    private static final Logger logger = LoggerFactory.getLogger(DutyRosterOperations.class);
    public static final String RESTART_SHIFT = "RESTART SHIFT";
    public static final String CHOOSE_SCHEDULE = "CHOOSE SCHEDULE";
    public static final String SWITCH_SCHEDULE = "SWITCH SCHEDULE";
    public static final String SET_TAG_PHOTO = "SET TAG/PHOTO";
    /**
     * Written only in the static block; its keys are the constants above, and a second operation
     * with the same key replaces the first.
     */
    private static HashMap<String, PersonOperation> operationsMap;

    /**
     * Runs once when the class is initialised; an exception here fails initialisation, and later
     * uses of the class then throw NoClassDefFoundError.
     */
    static
    {
        // Get full list of Person Operations and map the known ones by key.
        GApplication.getDataSource();
        // The map reflects this organisation as loaded at that moment; nothing in this class
        // rebuilds it if the current user changes later.
        List<PersonOperation> operationsList = DataService.getPersonOperationList(GApplication.getCurrentUser().getOrganisationId());
        operationsMap = new HashMap<String, PersonOperation>();

        for (PersonOperation operation: operationsList)
        {
            // Each case stores the operation under its own key, so the switch acts as a filter
            // that admits only the keys declared above.
            switch (operation.getOperationKey())
            {
                case START_SHIFT:
                    operationsMap.put(START_SHIFT, operation);
                    break;

                case END_SHIFT:
                    operationsMap.put(END_SHIFT, operation);
                    break;

                case START_BREAK:
                    operationsMap.put(START_BREAK, operation);
                    break;

                case END_BREAK:
                    operationsMap.put(END_BREAK, operation);
                    break;

                // DUTY ROSTER ONES HERE.
                case RESTART_SHIFT:
                    operationsMap.put(RESTART_SHIFT, operation);
                    break;
                case SET_TAG_PHOTO:
                    operationsMap.put(SET_TAG_PHOTO, operation);
                    break;
                case CHOOSE_SCHEDULE:
                    operationsMap.put(CHOOSE_SCHEDULE, operation);
                    break;
                case SWITCH_SCHEDULE:
                    operationsMap.put(SWITCH_SCHEDULE, operation);
                    break;
                // DUTY ROSTER ONES FINISH HERE.

                case ATTEND_SESSION:
                    operationsMap.put(ATTEND_SESSION, operation);
                    break;

                case LEAVE_SESSION:
                    operationsMap.put(LEAVE_SESSION, operation);
                    break;

                case REGISTER:
                    operationsMap.put(REGISTER, operation);
                    break;

                case VIEW_DETAILS:
                    operationsMap.put(VIEW_DETAILS, operation);
                    break;

                case SET_TO_MY_LOCATION:
                    operationsMap.put(SET_TO_MY_LOCATION, operation);
                    break;

                case SET_LOCATION_ROLE:
                    operationsMap.put(SET_LOCATION_ROLE, operation);
                    break;

                case RESET:
                    operationsMap.put(RESET, operation);
                    break;

                // Unrecognised keys are logged and left out of the map.
                default:
                    logger.error("Invalid Operation Key: " + operation.getOperationKey());
            }
        }
    }

    /**
     * Add a PersonOperation instance to a given list, if the operation key is known.
     *
     * @param operationList  List of operations to add to.
     * @param operationKey  String key of the operation to be added.
     */
    protected static void addOperation(List<PersonOperation> operationList, String operationKey)
    {
        // Keys missing from the map add nothing, so no null enters the list, and list order
        // follows call order. Example: if CHOOSE_SCHEDULE was not loaded, a not-started person
        // scheduled here gets START_SHIFT then SET_TAG_PHOTO.
        if (operationsMap.containsKey(operationKey))
            operationList.add(operationsMap.get(operationKey));
    }
}
