package ie.telrelix.gticket.services.startup;

import com.google.gson.annotations.SerializedName;

import ie.telrelix.models.webservices.PhoneHomeStartupRequest;

/**
 * Body of the startup configuration call: the phone-home request (handheld, app name, version and
 * platform) plus the configuration the handheld holds now.
 */
public class StartupConfigurationRequest extends PhoneHomeStartupRequest {

    @SerializedName("configurationId")
    private int configurationId;

    public void setConfigurationId(int configurationId) {
        this.configurationId = configurationId;
    }
}
