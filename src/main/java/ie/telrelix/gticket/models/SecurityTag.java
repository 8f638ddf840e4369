/*
 * Holds one tag row: its id, its text, its status and type codes, the id and type of its target,
 * and a primary flag. Only the target id can be read back.
 */
package ie.telrelix.gticket.models;

/**
 * A SecurityTag row: a tag (NFC card, QR code, ...) and the target, usually a person, it
 * identifies.
 */
public class SecurityTag {
    private int tagId;
    private String tagText;
    /**
     * Status and type as raw int codes; SecurityTagInfo holds the same values as TagStatus and
     * TagType enums.
     */
    private int tagStatus;
    private int tagType;
    private long targetId;
    private int targetTypeId;
    private boolean isPrimary;

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public void setTagStatus(int tagStatus) {
        this.tagStatus = tagStatus;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public long getTargetId() {
        return targetId;
    }

    /**
     * Setter for targetId; the target type is set through setTargeType.
     */
    public void setTarget(long targetId) {
        this.targetId = targetId;
    }

    public void setTargeType(int targetTypeId) {
        this.targetTypeId = targetTypeId;
    }

    public void setIsPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }
}
