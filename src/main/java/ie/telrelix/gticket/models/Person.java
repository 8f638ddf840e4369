package ie.telrelix.gticket.models;

/**
 * A Person row read by id alone: its id and names, held in the PersonInfo fields.
 */
public class Person extends PersonInfo {
}
