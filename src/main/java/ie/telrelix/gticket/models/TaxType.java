/*
 * Holds a tax type's id, its organisation's id and its name, all fixed at construction with no
 * setters.
 */
package ie.telrelix.gticket.models;

/**
 * A tax type of an organisation (tbl_TaxTypes).
 */
public class TaxType {
    private int taxTypeId;
    private int organisationId;
    private String taxTypeName;

    public TaxType(int taxTypeId, int organisationId, String taxTypeName) {
        this.taxTypeId = taxTypeId;
        this.organisationId = organisationId;
        this.taxTypeName = taxTypeName;
    }
}
