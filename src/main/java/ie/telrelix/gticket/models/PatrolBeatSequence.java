/*
 * Describes one stop in a patrol beat: the location, its name and tag, its place in the beat's
 * order, and whether it has been scanned. The class stores sequenceOrder but does no sorting, so
 * ordering the stops is up to the caller.
 */
package ie.telrelix.gticket.models;

public class PatrolBeatSequence {

    private int beatId;
    private int locationId;
    private String locationName;
    private int sequenceOrder;
    private String locationTag;
    /**
     * Starts false and changes only through setLocationScanned.
     */
    private boolean locationScanned;

    public int getBeatId() {
        return beatId;
    }

    public void setBeatId(int beatId) {
        this.beatId = beatId;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public int getSequenceOrder() {
        return sequenceOrder;
    }

    public void setSequenceOrder(int sequenceOrder) {
        this.sequenceOrder = sequenceOrder;
    }

    public String getLocationTag() {
        return locationTag;
    }

    public void setLocationTag(String locationTag) {
        this.locationTag = locationTag;
    }

    public boolean getLocationScanned() {
        return locationScanned;
    }

    public void setLocationScanned(boolean locationScanned) {
        this.locationScanned = locationScanned;
    }

    /**
     * String conversion returns the location name alone, or null if it is unset.
     */
    @Override
    public String toString () {
        return this.locationName;
    }
}
