package ie.telrelix.gticket.services.webapi.contracts;

import ie.telrelix.clientlib.webservices.retrofit.RetrofitGMonitorResponse;
import ie.telrelix.gticket.models.corebean.GTAppsUpdate;
import ie.telrelix.gticket.models.corebean.GTBatteryUpdate;
import ie.telrelix.gticket.models.corebean.GTLocationUpdate;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit contract for the monitor service. Every call is a POST whose body Gson serialises. The
 * Bulk variants send their whole list as one JSON array, so an empty list still makes a request.
 */
public interface IGMonitorServices {

    // region Monitor

    // region [POST] Battery Update
    @POST("HHUpdates/Battery")
    Call<RetrofitGMonitorResponse> updateHHUBattery(@Body GTBatteryUpdate gtBatteryUpdate);
    // endregion

    // region [POST] Battery Bulk Update
    @POST("HHUpdates/BatteryBulk")
    Call<RetrofitGMonitorResponse> updateBulkHHUBattery(@Body List<GTBatteryUpdate> lstGtBatteryUpdate);
    // endregion

    // region [POST] Location Update
    @POST("HHUpdates/Location")
    Call<RetrofitGMonitorResponse> updateHHULocation(@Body GTLocationUpdate gtLocationUpdate);
    // endregion

    // region [POST] Location Bulk Update
    @POST("HHUpdates/LocationBulk")
    Call<RetrofitGMonitorResponse> updateBulkHHULocation(@Body List<GTLocationUpdate> lstGtLocationUpdate);
    // endregion

    // region [POST] App Update
    @POST("HHUpdates/gtapps")
    Call<RetrofitGMonitorResponse> updateHHUApps(@Body GTAppsUpdate gtAppsUpdate);
    // endregion

    // endregion
}
