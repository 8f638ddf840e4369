/*
 * Declares a Retrofit contract for the ActiveConnex web API: a Retrofit instance builds the
 * implementation, and each method returns a Call that the caller must execute or enqueue before
 * any request is sent. Two methods take a full @Url, so their address is chosen on each call
 * instead of being resolved against the base URL. The rest use relative paths, with the handheld,
 * organisation or configuration id substituted into the path. Most endpoints reply with the shared
 * RetrofitResponse wrapper, so decoding the payload is left to the caller, and
 * updateHandheldDetails is overloaded to send either an HHDetailedInfo or a HandheldDetail body to
 * the same hhstart path.
 */
package ie.telrelix.gticket.services.webapi.contracts;

import ie.telrelix.clientlib.webservices.retrofit.RetrofitResponse;
import ie.telrelix.gticket.objectmodels.HandheldEventInfo;
import ie.telrelix.gticket.services.startup.StartupConfigurationRequest;
import ie.telrelix.gticket.services.startup.StartupConfigurationResponse;
import ie.telrelix.gticket.services.webapi.models.HHDetailedInfo;
import ie.telrelix.gticket.services.webapi.models.HHUAppInfo;
import ie.telrelix.gticket.services.webapi.models.HHUBatteryInfo;
import ie.telrelix.gticket.services.webapi.models.HHULocationInfo;
import ie.telrelix.models.webapi.HandheldDetail;
import ie.telrelix.models.webservices.DeviceUser;
import ie.telrelix.models.webservices.MobileUser;
import ie.telrelix.models.webservices.PasswordResetTokenRequest;
import ie.telrelix.models.webservices.PasswordResetTokenResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * Relative paths here have no leading slash, so Retrofit appends them to the base URL's path
 * instead of replacing it, which means the base URL must end in a slash.
 */
public interface IActiveConnexServices {
    // region --Sync Services
    // region Authenticate User
    @POST
    Call<MobileUser> authenticateUser(@Url String url, @Body DeviceUser objDevice);
    // endregion

    // region FORGOT Password Services
    @POST("mobileusers/forgotpassword/sendsms")
    Call<PasswordResetTokenResponse> sendActivationCodeBySmsAsync(@Body PasswordResetTokenRequest objRequest);
    // endregion

    // region PhoneHome & Startup Services
    @POST
    Call<StartupConfigurationResponse> getStartupConfiguration(@Url String url, @Body StartupConfigurationRequest startupConfigurationRequest);

    /**
     * configId is an int written straight into the path, so 7 requests
     * handhelds/startup/7/details; the reply comes back as the generic RetrofitResponse, not as a
     * typed model.
     */
    @GET("handhelds/startup/{configId}/details")
    Call<RetrofitResponse> getStartupDetails(@Path("configId") int configId);

    // region [GET] Get the Organisation's Logo
    @GET("organisations/{organisationId}/logo/base64")
    Call<RetrofitResponse> getLogo(@Path("organisationId") int organisationId);
    // endregion

    // region [POST] Handheld Event
    @POST("hhupdates/{handheldId}/hhevent")
    Call<RetrofitResponse> addHandheldEvent(@Path("handheldId") String handheldId, @Body HandheldEventInfo handheldEventInfo);
    // endregion

    // region [POST] Handheld Events
    @POST("hhupdates/{handheldId}/hhevents")
    Call<RetrofitResponse> addHandheldEvents
            (@Path("handheldId") String handheldId, @Body List<HandheldEventInfo> lstHandheldEventInfo);
    // endregion
    // endregion

    // region Handheld Information Updates

    // region [PUT] HHU Start (DETAILED)
    @PUT("hhupdates/{handheldId}/hhstart")
    Call<RetrofitResponse> updateHandheldDetails(
            @Path("handheldId") String handheldId,
            @Body HHDetailedInfo handheldDetail);
    // endregion

    // region [PUT] Handheld Details
    @PUT("hhupdates/{handheldId}/hhstart")
    Call<RetrofitResponse> updateHandheldDetails(
            @Path("handheldId") String handheldId,
            @Body HandheldDetail handheldDetail);
    // endregion

    // region [PUT] Location
    @PUT("hhupdates/{handheldId}/location")
    Call<RetrofitResponse> updateHHULocation(@Path("handheldId") String handheldId, @Body HHULocationInfo hhuLocationInfo);
    // endregion

    // region [PUT] Battery Information
    @PUT("hhupdates/{handheldId}/battery")
    Call<RetrofitResponse> updateHHUBattery(@Path("handheldId") String handheldId, @Body HHUBatteryInfo hhuBatteryInfo);
    // endregion

    // region [PUT] App Information
    @PUT("hhupdates/{handheldId}/battery")
    Call<RetrofitResponse> updateHHUApps(@Path("handheldId") String handheldId, @Body HHUAppInfo hhuAppInfo);
    // endregion

    // endregion
}
