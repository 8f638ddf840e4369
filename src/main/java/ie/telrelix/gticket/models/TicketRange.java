/*
 * Describes one allocated block of ticket numbers through setters and getters. The prefix and both
 * bounds can be read back; the id and the active flag can only be set.
 */
package ie.telrelix.gticket.models;

/**
 * A block of ticket numbers allocated to a handheld: prefix plus numbers from start to end,
 * both inclusive.
 */
public class TicketRange {
    private int ticketRangeID;
    private String ticketPrefix;
    /**
     * Both bounds count, so the block holds endNumber - startNumber + 1 numbers; for example, 1000
     * to 1099 gives 100 tickets.
     */
    private int startNumber;
    private int endNumber;
    /**
     * Whether the range is in use; false until set.
     */
    private boolean active;

    public void setTicketRangeID(int ticketRangeID) {
        this.ticketRangeID = ticketRangeID;
    }

    public String getTicketPrefix() {
        return ticketPrefix;
    }

    public void setTicketPrefix(String ticketPrefix) {
        this.ticketPrefix = ticketPrefix;
    }

    public int getStartNumber() {
        return startNumber;
    }

    public void setStartNumber(int startNumber) {
        this.startNumber = startNumber;
    }

    public int getEndNumber() {
        return endNumber;
    }

    public void setEndNumber(int endNumber) {
        this.endNumber = endNumber;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
