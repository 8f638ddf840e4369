// Stand-in for Firebase JobDispatcher's retry strategy: the platform's back-off policy and delay.
package com.firebase.jobdispatcher;

import android.app.job.JobInfo;

public final class RetryStrategy {

	public static final RetryStrategy DEFAULT_LINEAR = new RetryStrategy(JobInfo.BACKOFF_POLICY_LINEAR, 30000);

	final int policy;
	final long initialBackoffMillis;

	private RetryStrategy(int policy, long initialBackoffMillis) {
		this.policy = policy;
		this.initialBackoffMillis = initialBackoffMillis;
	}
}
