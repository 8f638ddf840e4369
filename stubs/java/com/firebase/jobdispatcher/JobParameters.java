// Stand-in for Firebase JobDispatcher's job parameters: the platform's parameters of the run.
package com.firebase.jobdispatcher;

public class JobParameters {

	final android.app.job.JobParameters platform;

	JobParameters(android.app.job.JobParameters platform) {
		this.platform = platform;
	}
}
