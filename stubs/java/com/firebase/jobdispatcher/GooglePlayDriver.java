// Stand-in for Firebase JobDispatcher's Play services driver: here the platform JobScheduler
// runs the jobs.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver implements Driver {

	private final Context context;

	public GooglePlayDriver(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	@Override
	public Context getContext() {
		return context;
	}
}
