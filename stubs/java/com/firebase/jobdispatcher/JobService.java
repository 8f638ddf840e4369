// Stand-in for Firebase JobDispatcher's JobService: a platform JobService that hands each run on
// to the dispatcher-style onStartJob/onStopJob of the app's service.
package com.firebase.jobdispatcher;

public abstract class JobService extends android.app.job.JobService {

	public abstract boolean onStartJob(JobParameters job);

	public abstract boolean onStopJob(JobParameters job);

	@Override
	public final boolean onStartJob(android.app.job.JobParameters params) {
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
