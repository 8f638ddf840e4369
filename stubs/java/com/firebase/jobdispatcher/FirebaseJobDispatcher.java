// Stand-in for Firebase JobDispatcher: each job is handed to the platform JobScheduler, with its
// window, network constraint and back-off; a job's id comes from its tag.
package com.firebase.jobdispatcher;

import android.app.job.JobInfo;
import android.content.ComponentName;

public class FirebaseJobDispatcher {

	private final Driver driver;

	public FirebaseJobDispatcher(Driver driver) {
		this.driver = driver;
	}

	public Job.Builder newJobBuilder() {
		return new Job.Builder();
	}

	public void mustSchedule(Job job) {
		JobInfo.Builder info = new JobInfo.Builder(job.tag.hashCode(), new ComponentName(driver.getContext(), job.service));
		// Each run has the job's own window (the platform's periodic jobs would stretch it to 15 minutes);
		// a recurring job is put back for its next window when a run starts (see JobService).
		info.setMinimumLatency(job.trigger.windowStart * 1000L).setOverrideDeadline(job.trigger.windowEnd * 1000L);
		if (job.recurring) {
			android.os.PersistableBundle extras = new android.os.PersistableBundle();
			extras.putBoolean(JobService.RECURRING, true);
			info.setExtras(extras);
		}
		for (int constraint : job.constraints) {
			if (constraint == Constraint.ON_ANY_NETWORK) {
				info.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
			}
		}
		if (job.retryStrategy != null) {
			info.setBackoffCriteria(job.retryStrategy.initialBackoffMillis, job.retryStrategy.policy);
		}
		if (driver.getScheduler().schedule(info.build()) != android.app.job.JobScheduler.RESULT_SUCCESS) {
			throw new IllegalStateException("The job " + job.tag + " could not be scheduled");
		}
	}

	public void cancelAll() {
		driver.getScheduler().cancelAll();
	}
}
