/*
 * Carries one battery reading as a JSON body keyed by the short @SerializedName names; the
 * constructor sets only the handheld id, and the caller fills the time, level, power source and
 * charging flag.
 */
package ie.telrelix.gticket.services.webapi.models;

import com.google.gson.annotations.SerializedName;

import java.sql.Timestamp;

public class HHUBatteryInfo {
    // region Handheld Battery Details
    @SerializedName("hhid")
    public String handheldId;
    @SerializedName("hhtime")
    public Timestamp hhDateTime;
    @SerializedName("batlvl")
    public Integer batteryLevel;
    @SerializedName("src")
    public String powerSource;
    @SerializedName("batchrg")
    public Boolean isCharging;
    // endregion

    public HHUBatteryInfo(String handheldId) {
        this.handheldId = handheldId;
    }
}
