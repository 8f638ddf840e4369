// Stand-in for Firebase JobDispatcher's driver type: the platform JobScheduler of a context.
package com.firebase.jobdispatcher;

import android.app.job.JobScheduler;
import android.content.Context;

public interface Driver {

	Context getContext();

	default JobScheduler getScheduler() {
		return (JobScheduler) getContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
	}
}
