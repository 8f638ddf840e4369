// Stand-in for Firebase JobDispatcher's JobService: a platform JobService that hands each run on
// to the dispatcher-style onStartJob/onStopJob of the app's service.
package com.firebase.jobdispatcher;

public abstract class JobService extends android.app.job.JobService {

	public abstract boolean onStartJob(JobParameters job);

	public abstract boolean onStopJob(JobParameters job);

	/** Marks a recurring job in its platform extras. */
	static final String RECURRING = "recurring";

	@Override
	public final boolean onStartJob(android.app.job.JobParameters params) {
		android.app.job.JobScheduler scheduler = getSystemService(android.app.job.JobScheduler.class);
		android.app.job.JobInfo job = scheduler.getPendingJob(params.getJobId());
		if (job != null && job.getExtras().getBoolean(RECURRING)) {
			scheduler.schedule(job);
		}
		return onStartJob(new JobParameters(params));
	}

	@Override
	public final boolean onStopJob(android.app.job.JobParameters params) {
		return onStopJob(new JobParameters(params));
	}

	public final void jobFinished(JobParameters job, boolean needsReschedule) {
		jobFinished(job.platform, needsReschedule);
	}
}
