/*
 * Describes one plate number style: its country, type, display name, flag drawable resource,
 * display order, enabled flag and a pattern string. The single constructor sets every field, so
 * the initial values given to isEnabled and regEx are always overwritten.
 */
package ie.telrelix.gticket.models;

import ie.telrelix.clientlib.enums.PlateNumberCountry;
import ie.telrelix.clientlib.enums.PlateNumberType;

public class PlateNumberStyle {

    private PlateNumberCountry plateNumberCountry;
    private PlateNumberType plateNumberType;
    private String typeName;
    private int countryFlagResourceId;
    private  int displayOrder;
    /**
     * Boxed Boolean, so a null passed to the constructor or setEnabled is stored as is; it has to
     * stay non-null because PlateNumberStyles.getSortedEnabled unboxes it in an if test.
     */
    private  Boolean isEnabled=true;
    private String regEx="";

    public PlateNumberStyle(PlateNumberCountry country, PlateNumberType styleId,String styleName, int flagResourceId, Boolean enabled, int displayIndex, String plateNumberRegEx){
        //pre assigned values
        this.plateNumberCountry=country;
        this.plateNumberType =styleId;
        this.typeName = styleName;
        this.isEnabled=enabled;
        this.displayOrder=displayIndex;
        this.countryFlagResourceId=flagResourceId;
        this.regEx=plateNumberRegEx;

    }

    /**
     * Reads the same field as getEnabled.
     */
    public Boolean getIsEnabled() {
        return isEnabled;
    }

    public PlateNumberCountry getPlateNumberCountry() {
        return plateNumberCountry;
    }

    public void setPlateNumberCountry(PlateNumberCountry plateNumberCountry) {
        this.plateNumberCountry = plateNumberCountry;
    }

    public PlateNumberType getPlateNumberType() {
        return plateNumberType;
    }

    public void setPlateNumberType(PlateNumberType plateNumberType) {
        this.plateNumberType = plateNumberType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public Boolean getEnabled() {
        return isEnabled;
    }

    public void setEnabled(Boolean enabled) {
        isEnabled = enabled;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public int getCountryFlagResourceId() {
        return countryFlagResourceId;
    }

    public void setCountryFlagResourceId(int countryFlagResourceId) {
        this.countryFlagResourceId = countryFlagResourceId;
    }

    /**
     * Builds a new char array from regEx on each call, so callers can change the array without
     * touching the style; the pattern has no setter.
     */
    public char[] getPlateNumberRegEx() {
        return regEx.toCharArray();
    }
}
