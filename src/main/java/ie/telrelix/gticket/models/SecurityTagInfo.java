/*
 * Pairs a target's tag with the person's first and last names. The tag type and status are held as
 * TagType and TagStatus enums rather than raw codes, and each value is set through a setter.
 */
package ie.telrelix.gticket.models;

import ie.telrelix.clientlib.enums.TagStatus;
import ie.telrelix.clientlib.enums.TagType;

/**
 * A target's tag together with the person's names.
 */
public class SecurityTagInfo {
    /**
     * targetId and targetTypeId together identify what the tag belongs to; the names describe that
     * target as a person.
     */
    private long targetId;
    private int targetTypeId;
    private String tagText;
    private TagType tagType;
    private TagStatus tagStatus;
    private String firstName;
    private String lastName;
    /**
     * Whether this is the target's primary tag; false until set.
     */
    private boolean isPrimary;

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setTargetTypeId(int targetTypeId) {
        this.targetTypeId = targetTypeId;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public void setTagType(TagType tagType) {
        this.tagType = tagType;
    }

    public void setTagStatus(TagStatus tagStatus) {
        this.tagStatus = tagStatus;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setIsPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }
}
