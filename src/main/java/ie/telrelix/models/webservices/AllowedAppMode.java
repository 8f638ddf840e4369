/*
 * Pairs a numeric configuration id with an app mode name. Both fields carry @Expose, so either
 * Gson setup reads and writes them under their Java names.
 */
package ie.telrelix.models.webservices;

import com.google.gson.annotations.Expose;

public class AllowedAppMode {
    @Expose
    private int configID;

    @Expose
    private String appMode;

    public AllowedAppMode(int configID, String appMode) {
        this.configID = configID;
        this.appMode = appMode;
    }
    public int getConfigID() {
        return configID;
    }

    public void setConfigID(int configID) {
        this.configID = configID;
    }

    public String getAppMode() {
        return appMode;
    }

    public void setAppMode(String appMode) {
        this.appMode = appMode;
    }

    @Override
    public String toString() {
        return appMode;
    }
}
