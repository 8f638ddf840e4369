/*
 * Pairs an alarm type id with its name. toString returns only the name, so anything that displays
 * items through toString shows that name.
 */
package ie.telrelix.gticket.models;

public class AlarmType {
    private int TypeID;
    private String TypeName;

    public AlarmType(int typeID, String typeName) {
        this.TypeID = typeID;
        this.TypeName = typeName;
    }

    public int getTypeID() {
        return TypeID;
    }

    public void setTypeID(int typeID) {
        TypeID = typeID;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    @Override
    public String toString() {
        return this.TypeName;
    }
}
