/*
 * Declares the Retrofit contract for the phone-home service, which answers with a
 * PhoneHomeStartupResponse both when fetching startup configuration and when activating a
 * handheld; each Call must be executed or enqueued to send its request.
 */
package ie.telrelix.gticket.services.webapi.contracts;

import ie.telrelix.models.webservices.HandheldActivationRequest;
import ie.telrelix.models.webservices.PhoneHomeStartupRequest;
import ie.telrelix.models.webservices.PhoneHomeStartupResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IPhoneHomeServices {
    // region PhoneHome & Startup Services
    @POST("phonehome/startupconfig/activeconnex")
    Call<PhoneHomeStartupResponse> getStartupConfiguration(@Body PhoneHomeStartupRequest startupConfigurationRequest);

    /**
     * The handheld id goes into the path, separate from the activation request body.
     */
    @POST("activation/{handheldId}/activate/mobile")
    Call<PhoneHomeStartupResponse> activateHandheld(@Path("handheldId") String handheldId, @Body HandheldActivationRequest request);

    // endregion
}
