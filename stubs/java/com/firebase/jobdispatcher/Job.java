// Stand-in for Firebase JobDispatcher's job description, built as the app builds it.
package com.firebase.jobdispatcher;

public class Job {

	Class<? extends JobService> service;
	String tag;
	boolean recurring;
	JobTrigger trigger;
	RetryStrategy retryStrategy;
	int[] constraints = new int[0];

	public static class Builder {

		private final Job job = new Job();

		public Builder setService(Class<? extends JobService> service) {
			job.service = service;
			return this;
		}

		public Builder setTag(String tag) {
			job.tag = tag;
			return this;
		}

		public Builder setRecurring(boolean recurring) {
			job.recurring = recurring;
			return this;
		}

		public Builder setTrigger(JobTrigger trigger) {
			job.trigger = trigger;
			return this;
		}

		public Builder setRetryStrategy(RetryStrategy retryStrategy) {
			job.retryStrategy = retryStrategy;
			return this;
		}

		public Builder setConstraints(int... constraints) {
			job.constraints = constraints;
			return this;
		}

		/**
		 * Unlike the library, build() validates nothing, and an unset trigger stays null rather
		 * than immediate.
		 */
		public Job build() {
			return job;
		}
	}
}
