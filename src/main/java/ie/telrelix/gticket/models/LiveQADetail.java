/*
 * Carries one live QA entry: its ID, a numeric status with its name, a type name, a change state,
 * a date-time string, a photo count, a position and a pin colour. The ten-argument constructor
 * sets every field at once. The date and the coordinates are kept as strings, so any parsing falls
 * to the caller.
 */
package ie.telrelix.gticket.models;

public class LiveQADetail {

    private long qaID;

    private int statusID;

    private String DateTime;

    private String ChangeState;

    private String StatusName;

    private String TypeName;

    public void setPinColor(String pinColor) {
        PinColor = pinColor;
    }

    private String PinColor;

    private int PhotoTaken;

    private  String Latitude;

    private  String Longitude;


    /**
     * The argument order matters: PhotoTaken comes before Latitude and Longitude, and PinColor
     * comes last. The latitude and longitude are both Strings, so swapping them at a call site
     * still compiles.
     */
    public LiveQADetail(long qaID,int statusID, String DateTime,String ChangeState, String StatusName,String TypeName,int PhotoTaken,String Latitude,String Longitude,String PinColor){

        this.qaID = qaID;
        this.statusID = statusID;
        this.DateTime = DateTime;
        this.ChangeState = ChangeState;
        this.StatusName = StatusName;
        this.TypeName = TypeName;
        this.PhotoTaken = PhotoTaken;
        this.Latitude = Latitude;
        this.Longitude = Longitude;
        this.PinColor = PinColor;
    }
    public long getQaID() {
        return qaID;
    }

    public void setQaID(long qaID) {
        this.qaID = qaID;
    }

    public int getstatusID() {
        return statusID;
    }

    public void setstatusID(int statusID) {
        this.statusID = statusID;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public String getChangeState() {
        return ChangeState;
    }

    public void setChangeState(String changeState) {
        ChangeState = changeState;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    public String getTypeName() {
        return TypeName;
    }


    /**
     * The pin colour is a plain string, read through getPincolor and written through setPinColor.
     * No format is checked.
     */
    public String getPincolor() {
        return PinColor;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    /**
     * PhotoTaken is exposed under the PhotoTakenCount name. The stored value is whatever int the
     * constructor or setter was given.
     */
    public int getPhotoTakenCount() {
        return PhotoTaken;
    }

    public void setPhotoTakenCount(int photoTaken) {
        PhotoTaken = photoTaken;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }
}
