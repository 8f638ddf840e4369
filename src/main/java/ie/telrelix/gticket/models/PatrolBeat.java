/*
 * Holds a patrol beat's id and name and the id of its enforcement zone, all fixed at construction.
 */
package ie.telrelix.gticket.models;

/**
 * A patrol beat of an enforcement zone.
 */
public class PatrolBeat {
    private int beatId;
    private String beatName;
    private int enforcementZoneId;

    public PatrolBeat(int beatId, String beatName, int enforcementZoneId) {
        this.beatId = beatId;
        this.beatName = beatName;
        this.enforcementZoneId = enforcementZoneId;
    }
}
