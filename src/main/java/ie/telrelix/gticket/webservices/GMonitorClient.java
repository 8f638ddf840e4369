/*
 * Sends apps, location and battery monitoring updates to the web API through one shared OkHttp
 * client, with every call enqueued so results arrive on OkHttp background threads rather than the
 * caller's. The single-update senders take a request built by the caller and, on a transport
 * failure or any reply other than 200, store the update through the application data source. The
 * bulk senders read stored records from that data source (10 apps, 20 location, 20 battery), turn
 * them into JSON with Utils and POST them to a path under the preference base URL. A bulk call
 * deletes stored records only on a 200 reply and otherwise only logs, so the records stay stored
 * for the next bulk call.
 */
package ie.telrelix.gticket.webservices;

import android.content.Context;
import android.util.Log;

import com.bugfender.sdk.Bugfender;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.corebean.GTAppsUpdate;
import ie.telrelix.gticket.models.corebean.GTBatteryUpdate;
import ie.telrelix.gticket.models.corebean.GTLocationUpdate;
import ie.telrelix.gticket.utility.Utils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GMonitorClient {

    private static final Logger logger = LoggerFactory.getLogger(GMonitorClient.class);

    /**
     * Content type for the JSON bodies the bulk senders build; the single-update senders use
     * whatever body their caller put in the request.
     */
    public static MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Public and mutable, and shared by every call here: 10 s to connect, 10 s to write, 30 s to
     * read, with Stetho as a network interceptor.
     */
    public static OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addNetworkInterceptor(new StethoInterceptor())
            .build();

    /**
     * Read once when the class loads; if it is null, getCacheDir in the static block throws and
     * the catch below logs it.
     */
    private static final Context context = GApplication.getContext();

    static {
        // Any exception while building the cache is logged under the RetroFit tag, so class
        // loading still completes and the client above stays usable.
        try {
            // 10485760 bytes is 10 × 1024 × 1024, a 10 MiB cache limit.
            Integer MAX_CACHE_SIZE = 10485760;
            File cacheDirectory = new File(context.getCacheDir(), "http-cache");
            int cacheSize = MAX_CACHE_SIZE;
            Cache cache = new Cache(cacheDirectory, cacheSize);
        } catch (Exception e) {
            Log.e("RetroFit", "Could not create cache directory for HTTP client: " + e.getMessage(), e);
        }
    }


    /**
     * Sends one apps update. Works like the location call: a failure or a non-200 reply saves the
     * update to the data source, for the bulk call to send later.
     */
    public static void CallAppsUpdate(final Request request, final GTAppsUpdate hhAppsUpdate) {

        // Returns at once; both callbacks run later on an OkHttp thread, so the data source is
        // written from that thread.
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Bugfender.e("DEBUG", "OnApps send Failure error: " + e.getMessage());
                // Storing the update here makes it one of the records CallOlderAppsUpdate reads
                // and resends.
                GApplication.getDataSource().InsertHHUAppsRecord(hhAppsUpdate);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it, so the body cannot be
                // read a second time.
                String responseBody = response.body().string();
                Bugfender.d("DEBUG", "Response HHAppsUpdate " + responseBody);
                // Only an exact 200 counts as success: a 201 or 204 reply also stores the update
                // for a later resend.
                if (response.code() != 200) {
                    GApplication.getDataSource().InsertHHUAppsRecord(hhAppsUpdate);
                    Bugfender.e("DEBUG", "Response HHAppsUpdate failed " + responseBody + " code: " + response.code());
                }
            }
        });
    }

    public static void CallOlderAppsUpdate() {

        // Takes at most 10 stored apps updates per call, so a larger backlog needs several calls
        // to drain.
        List<GTAppsUpdate> listOfAppsUpdates = GApplication.getDataSource().getAppsUpdates(10);
        // The id list is read before sending and captured as final, so the delete in the callback
        // uses the ids read at this point, not any read after the reply.
        final List _Ids = GApplication.getDataSource().getIdList();
        // With no stored records nothing is sent and the callback never runs.
        if (listOfAppsUpdates.size() > 0) {
            String json;
            RequestBody body;
            Request request;
            String URL;

            URL = PreferencesHelper.getWebApiBaseURL() + "/HHUpdates/gtappsbulk";
            logger.debug("URL: " + URL);
            // Utils turns the batch of records into the JSON body for the gtappsbulk path.
            json = Utils.prepareRequestOlderAppsUpdate(listOfAppsUpdates);

            body = RequestBody.create(JSON, json);
            request = new Request.Builder()
                    .url(URL)
                    .post(body)
                    .build();

            // Unlike the single-update senders, a bulk failure only logs: the records are still
            // stored, so a later call sends them again.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Bugfender.e("DEBUG", "OnAppsBulk send Failure error: " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseBody = response.body().string();

                    // Stored records are deleted only after a 200; any other code leaves them for
                    // the next bulk call.
                    if (response.code() == 200) {
                        GApplication.getDataSource().DeleteUpdateRecords("HHUGTApps", _Ids);
                    } else {
                        Bugfender.e("DEBUG", "Response Older HHAppsBulkUpdate Update " + responseBody + " code: " + response.code());
                    }
                }


            });
        }
    }

    /***
     * Call function for location update in background
     */
    public static void CallLocationUpdate(Request request, final GTLocationUpdate tempUpdate) {

        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Bugfender.e("DEBUG", "OnLocation send Failure error: " + e.getMessage());
                // Saved locally on a transport failure so CallLocationOlderUpdate can resend it
                // later.
                GApplication.getDataSource().InsertHHULocationRecord(tempUpdate);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();

                Bugfender.d("DEBUG", "Response HHLocationUpdate " + responseBody);
                // Any code other than 200 stores the update, the same as a transport failure.
                if (response.code() != 200) {
                    Bugfender.e("DEBUG", "Response HHLocationUpdate failed" + responseBody + " code: " + response.code());
                    GApplication.getDataSource().InsertHHULocationRecord(tempUpdate);
                }
            }
        });
    }

    /***
     * Call function for bulk location update
     */
    public static void CallLocationOlderUpdate() {

        // Takes at most 20 stored location updates per call.
        List listOfLocationUpdates = GApplication.getDataSource().getLocationUpdates(20);
        logger.debug("older records list size: " + listOfLocationUpdates.size());
        // Captured before the request so the success callback deletes by this list.
        final List _Ids = GApplication.getDataSource().getIdList();
        if (listOfLocationUpdates.size() > 0) {
            String json;
            RequestBody body;
            Request request;
            String URL;


            URL = PreferencesHelper.getWebApiBaseURL() + "/HHUpdates/LocationBulk";
            logger.debug("URL: " + URL);


            // Utils turns the location batch into the JSON body for the LocationBulk path.
            json = Utils.prepareRequestOlderLocationUpdate(listOfLocationUpdates);


            body = RequestBody.create(JSON, json);
            request = new Request.Builder()
                    .url(URL)
                    .post(body)
                    .build();


            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Only logged; the stored location records are left in place for a retry.
                    Bugfender.e("DEBUG", "OnLocationBulk send Failure error: " + e.getMessage());

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseBody = response.body().string();
                    Bugfender.d("DEBUG", "Response HHLocationBulkUpdate " + responseBody);

                    // A non-200 reply is logged at debug level here, while the apps and battery
                    // bulk calls log it as an error.
                    if (response.code() == 200)
                        GApplication.getDataSource().DeleteUpdateRecords("HHULocation", _Ids);
                    else
                        Bugfender.d("DEBUG", "Response HHLocationBulkUpdate failed: " + responseBody + " code: " + response.code());
                }


            });
        }
    }


    /***
     * Call function for battery update in background
     */
    public static void CallBatteryUpdate(Request request, final GTBatteryUpdate tempUpdate) {

        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Bugfender.e("DEBUG", "OnBattery send Failure error: " + e.getMessage());
                // Saved locally on a transport failure so CallBatteryOlderUpdate can resend it
                // later.
                GApplication.getDataSource().InsertHHUBatteryRecord(tempUpdate);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                Bugfender.d("DEBUG", "Response HHBatteryUpdate " + responseBody);
                // Any code other than 200 stores the battery update for the bulk call.
                if (response.code() != 200) {
                    Bugfender.e("DEBUG", "Response HHBatteryUpdate failed: " + responseBody + " code: " + response.code());
                    GApplication.getDataSource().InsertHHUBatteryRecord(tempUpdate);
                }
            }
        });
    }

    /***
     * Call function for bulk battery update
     */
    public static void CallBatteryOlderUpdate() {

        // Takes at most 20 stored battery updates per call.
        List listOfBatteryUpdates = GApplication.getDataSource().getBatteryUpdates(20);
        logger.debug("older records list size: " + listOfBatteryUpdates.size());
        // Unlike the apps and location bulk calls, which use getIdList, the ids here come from
        // getIdList2.
        final List _Ids = GApplication.getDataSource().getIdList2();
        if (listOfBatteryUpdates.size() > 0) {
            String json;
            RequestBody body;
            Request request;
            String URL;

            URL = PreferencesHelper.getWebApiBaseURL() + "/HHUpdates/BatteryBulk";
            logger.debug("URL: " + URL);

            json = Utils.prepareRequestOlderBatteryUpdate(listOfBatteryUpdates);

            body = RequestBody.create(JSON, json);
            request = new Request.Builder()
                    .url(URL)
                    .post(body)
                    .build();


            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Bugfender.e("DEBUG", "OnBatteryBulk send Failure error: " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseBody = response.body().string();
                    Bugfender.d("DEBUG", "Response HHBatteryBulkUpdate " + responseBody);
                    // Deletes the stored battery records by the ids captured before sending, and
                    // only on a 200.
                    if (response.code() == 200)
                        GApplication.getDataSource().DeleteUpdateRecords("HHUBattery", _Ids);
                    else
                        Bugfender.e("DEBUG", "Response HHBatteryBulkUpdate failed: " + responseBody + " code: " + response.code());

                }
            });
        }
    }


}
