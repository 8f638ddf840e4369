/*
 * Schedules a recurring job through Firebase JobDispatcher with the Google Play driver, and can
 * cancel it. The job starts MyJobService about once per replication period whenever any network is
 * available. scheduleJob stores the dispatcher it builds in a static field so cancel can reach it;
 * until scheduleJob has run, cancel does nothing.
 */
package ie.telrelix.gticket.services.firebase;

import android.content.Context;

import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobTrigger;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;

import ie.telrelix.gticket.Consts;

public class FirebaseNetworkManager {


    public static final String TASK_TAG_PERIODIC = "periodic_task";

    /**
     * Replaced with a new dispatcher on every scheduleJob call.
     */
    public static FirebaseJobDispatcher dispatcher;

    public static void scheduleJob(Context context) {
        dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        // The period is the replication duration divided by 1000, which converts milliseconds to
        // the seconds the trigger expects.
        Job myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class) // the JobService that will be called
                .setTag(TASK_TAG_PERIODIC)        // uniquely identifies the job
                .setRecurring(true)
                .setTrigger(periodicTrigger(Consts.REPLICATION_DURATION / 1000, 1))    // periodic task
                .setRetryStrategy(RetryStrategy.DEFAULT_LINEAR)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .build();
        // mustSchedule throws when scheduling fails instead of returning a result code.
        dispatcher.mustSchedule(myJob);

    }

    /**
     * The window opens flex seconds before period and closes at period; for example, period 60
     * with flex 1 gives a window of 59 to 60 seconds.
     */
    public static JobTrigger periodicTrigger(int period, int flex) {
        return Trigger.executionWindow(period - flex, period);
    }

    public static void cancel() {
        if (dispatcher != null) {
            dispatcher.cancelAll();
        }
    }

}
